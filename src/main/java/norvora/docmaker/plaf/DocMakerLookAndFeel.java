/*
 * Swing Metal look and feel that swaps in custom delegates for trees, tooltips, tabbed panes and
 * scroll bars, narrows tabbed-pane insets and installs its own theme.
 */
package norvora.docmaker.plaf;

import java.awt.Insets;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Class DocMakerLookAndFeel.
 */
public class DocMakerLookAndFeel extends MetalLookAndFeel
{

  /**
   * initClassDefaults method.
   * 
   * @param table
   * the table
   */
  protected void initClassDefaults(UIDefaults table)
  {
    // The superclass runs first so these entries overwrite the Metal ones rather than being
    // overwritten.
    super.initClassDefaults(table);
    String packagePrefix = "norvora.docmaker.plaf.";
    // Alternating key and class-name pairs; Swing loads each named class and calls its static
    // createUI.
    Object[] uiDefaults =
      {"TreeUI", packagePrefix + "DocMakerTreeUI",
       "ToolTipUI", packagePrefix + "DocMakerToolTipUI",
       "TabbedPaneUI", packagePrefix + "DocMakerTabbedPaneUI",
       "ScrollBarUI", packagePrefix + "DocMakerScrollBarUI"};
    table.putDefaults(uiDefaults);
  }

  /**
   * initComponentDefaults method.
   * 
   * @param table
   * the table
   */
  protected void initComponentDefaults(UIDefaults table)
  {
    super.initComponentDefaults(table);
    // Insets run top, left, bottom, right, so the content border keeps only one pixel, on the
    // right.
    Object[] uiDefaults =
      {"TabbedPane.contentBorderInsets", new Insets(0, 0, 0, 1),
       "TabbedPane.tabInsets", new Insets(2, 7, 2, 8)};
    table.putDefaults(uiDefaults);
  }

  /**
   * createDefaultTheme method.
   */
  protected void createDefaultTheme()
  {
    setCurrentTheme(new DocMakerTheme());
  }
}
