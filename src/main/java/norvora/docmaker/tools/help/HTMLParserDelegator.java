package norvora.docmaker.tools.help;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DTDConstants;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Class HTMLParserDelegator.
 */
public class HTMLParserDelegator extends ParserDelegator
{
    /**
     * The DTD is built once and then shared by all instances.
     */
    private static DTD htmlDTD;
    
    /**
     * parse method.
     * 
     * @param r
     * the r
     * @param cb
     * the cb
     * @param ignoreCharSet
     * the ignore char set
     * @exception IOException
     * the i o exception
     */
    public void parse(Reader r, HTMLEditorKit.ParserCallback cb,boolean ignoreCharSet)
        throws IOException
    {
        // A DocumentParser using the extended DTD lets the parser recognise the extra entity names
        // instead of the stock HTML 3.2 set.
        new DocumentParser(getEnhancedDTD()).parse(r, cb, ignoreCharSet);
    }

    /**
     * getEnhancedDTD method.
     * 
     * @return DTD
     * @exception IOException
     * the i o exception
     */
    protected DTD getEnhancedDTD() throws IOException
    {
        final String dtdName = "html32";

        // Without synchronisation two threads can both build the DTD at once; the shared value is
        // then whichever was assigned last.
        if (htmlDTD == null)
        {
            htmlDTD = DTD.getDTD(dtdName);
            // DTD.getDTD returns an empty DTD for the name, and createDTD fills it from the
            // bundled html32 definition before the entities are added.
            htmlDTD = createDTD(htmlDTD, dtdName);
            enhanceDTD(htmlDTD);
        }
        return htmlDTD;
    }

    /**
     * Defines additional character entities missing from the HTML 3.2 DTD.
     * 
     * @param dtd
     * the dtd
     */
    protected void enhanceDTD(DTD dtd)
    {
        // GENERAL marks these as general entities, which is what ampersand references in text
        // resolve against.
        final int cdata = DTDConstants.CDATA | DTDConstants.GENERAL;

        dtd.defEntity("ensp", cdata, 0x2002); // en space
        dtd.defEntity("emsp", cdata, 0x2003); // em space
        dtd.defEntity("thinsp", cdata, 0x2009); // thin space
        dtd.defEntity("zwnj", cdata, 0x200C); // zero width non-joiner
        dtd.defEntity("zwj", cdata, 0x200D); // zero width joiner
        dtd.defEntity("lrm", cdata, 0x200E); // left-to-right mark
        dtd.defEntity("rlm", cdata, 0x200F); // right-to-left mark
        dtd.defEntity("ndash", cdata, 0x2013); // en dash
        dtd.defEntity("mdash", cdata, 0x2014); // em dash
        dtd.defEntity("lsquo", cdata, 0x2018); // left single quotation mark
        dtd.defEntity("rsquo", cdata, 0x2019); // right single quotation mark
        dtd.defEntity("sbquo", cdata, 0x201A); // single low-9 quotation mark
        dtd.defEntity("ldquo", cdata, 0x201C); // left double quotation mark
        dtd.defEntity("rdquo", cdata, 0x201D); // right double quotation mark
        dtd.defEntity("bdquo", cdata, 0x201E); // double low-9 quotation mark
        dtd.defEntity("dagger", cdata, 0x2020); // dagger
        dtd.defEntity("Dagger", cdata, 0x2021); // double dagger
        dtd.defEntity("permil", cdata, 0x2030); // per mille sign
        dtd.defEntity("lsaquo", cdata, 0x2039); // single left-pointing angle quotation mark
        dtd.defEntity("rsaquo", cdata, 0x203A); // single right-pointing angle quotation mark
        dtd.defEntity("euro", cdata, 0x20AC); // euro sign
    }
}
