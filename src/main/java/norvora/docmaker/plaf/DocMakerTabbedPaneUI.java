package norvora.docmaker.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Class DocMakerTabbedPaneUI.
 */
public class DocMakerTabbedPaneUI extends MetalTabbedPaneUI
{

    /**
     * createUI method.
     * 
     * @param c
     * the c
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        // A new instance is returned for each tabbed pane, since the Metal delegate keeps the
        // pane's tab layout state.
        return new DocMakerTabbedPaneUI();
    }
}
