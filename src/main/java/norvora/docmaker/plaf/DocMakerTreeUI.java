package norvora.docmaker.plaf;

import norvora.docmaker.util.AppletResource;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;

/**
 * Class DocMakerTreeUI.
 */
public class DocMakerTreeUI extends MetalTreeUI
{
    /**
     * The icons are loaded once when the class initialises and are then shared by every tree
     * delegate.
     */
    private static final Icon COLLAPSED_ICON = AppletResource.loadIcon("/images/plus.gif");
    private static final Icon EXPANDED_ICON = AppletResource.loadIcon("/images/minus.gif");
    
    /**
     * createUI method.
     * 
     * @param c
     * the c
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new DocMakerTreeUI();
    }

    /**
     * getExpandedIcon method.
     * 
     * @return Icon
     */
    public Icon getExpandedIcon() {
        // Overriding the getter means this icon is used whatever the tree's UI defaults say.
        return EXPANDED_ICON;
    }
    
    /**
     * getCollapsedIcon method.
     * 
     * @return Icon
     */
    public Icon getCollapsedIcon() {
        return COLLAPSED_ICON;
    }
}
