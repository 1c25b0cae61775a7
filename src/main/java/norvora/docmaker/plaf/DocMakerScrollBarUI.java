package norvora.docmaker.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * Class DocMakerScrollBarUI.
 */
public class DocMakerScrollBarUI extends MetalScrollBarUI
{

    /**
     * createUI method.
     * 
     * @param component
     * the component
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent component)
    {
        // A fresh delegate is returned for every scroll bar, so none shares state with another.
        return new DocMakerScrollBarUI();
    }

    /**
     * paintTrack method.
     * 
     * @param g
     * the g
     * @param c
     * the c
     * @param trackBounds
     * the track bounds
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
        // Translating makes the rectangle calls relative to the track, and the reverse translate
        // restores the shared Graphics for later painting.
        g.translate(trackBounds.x, trackBounds.y);
        g.setColor(UIManager.getColor("ScrollBar.shadow"));
        // The one-pixel outline is drawn at width-1 and height-1 so it stays inside the track, and
        // the white fill starts one pixel in to keep the outline visible.
        g.drawRect(0, 0, trackBounds.width - 1, trackBounds.height - 1);
        g.setColor(Color.white);
        g.fillRect(1, 1, trackBounds.width - 2, trackBounds.height - 2);
        g.translate(-trackBounds.x, -trackBounds.y);
    }
}
