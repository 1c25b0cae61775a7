package norvora.docmaker.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Class DocMakerToolTipUI.
 */
public class DocMakerToolTipUI extends MetalToolTipUI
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
        // A new instance is returned for each tooltip, which keeps the Metal tooltip behaviour
        // under this class's name.
        return new DocMakerToolTipUI();
    }
}
