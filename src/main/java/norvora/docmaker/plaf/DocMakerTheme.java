package norvora.docmaker.plaf;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Class DocMakerTheme.
 */
public class DocMakerTheme extends DefaultMetalTheme
{

    /**
     * getName method.
     * 
     * @return String
     */
    public String getName()
    {
        return "DocMaker Help";
    }

	/**
	 * 
	 * getPrimary1 method.
	 * 
	 * @return ColorUIResource
	 */
    protected ColorUIResource getPrimary1()
    {
        // The secondary colours return these same values, so changing a primary colour also
        // changes the matching secondary one.
        return new ColorUIResource(Color.decode("#759B8C"));
    }

	/**
	 * 
	 * getPrimary2 method.
	 * 
	 * @return ColorUIResource
	 */
    protected ColorUIResource getPrimary2()
    {
        return new ColorUIResource(Color.decode("#94B5A8"));
    }

	/**
	 * 
	 * getPrimary3 method.
	 * 
	 * @return ColorUIResource
	 */
    protected ColorUIResource getPrimary3()
    {
        return new ColorUIResource(Color.decode("#C1D5CD"));
    }

	/**
	 * 
	 * getSecondary1 method.
	 * 
	 * @return ColorUIResource
	 */
    protected ColorUIResource getSecondary1()
    {
        // Reusing the primary colours gives secondary surfaces the same palette instead of Metal's
        // grey.
        return getPrimary1();
    }

	/**
	 * getSecondary2 method.
	 * 
	 * @return ColorUIResource
	 */
    protected ColorUIResource getSecondary2()
    {
        return getPrimary2();
    }

	/**
	 * 
	 * getSecondary3 method.
	 * 
	 * @return ColorUIResource
	 */
    protected ColorUIResource getSecondary3()
    {
        return getPrimary3();
    }
}
