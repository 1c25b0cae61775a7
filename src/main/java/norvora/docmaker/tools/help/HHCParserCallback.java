package norvora.docmaker.tools.help;

import java.util.Map;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Parses HHC files.
 */
public class HHCParserCallback extends HTMLEditorKit.ParserCallback
{
    private DefaultMutableTreeNode parent;
    private DefaultMutableTreeNode currentNode;
    private Map tocEntries;
    private String bookFolder;

    /**
     * Creates a callback that adds the parsed table of contents entries
     * below the given parent node and records them in the given map.
     * 
     * @param parent
     * the parent
     * @param entries
     * the entries
     * @param destination
     * the destination
     */
    public HHCParserCallback(DefaultMutableTreeNode parent,
        Map entries,
        String destination)
    {
        // Only currentNode is set here, so a UL tag must come before any sitemap object, or parent
        // is still null when a node is added to it.
        currentNode = parent;
        this.tocEntries = entries;
        this.bookFolder = destination;
    }

    /**
     * handleStartTag method.
     * 
     * @param t
     * the t
     * @param a
     * the a
     * @param pos
     * the pos
     */
    public void handleStartTag(HTML.Tag t,
        MutableAttributeSet a,
        int pos)
    {
        if (t == HTML.Tag.UL)
        {
            // The latest object node becomes the parent of the nested list, giving the tree the
            // same nesting as the lists.
            parent = currentNode;
        }
        else if (t == HTML.Tag.OBJECT && "text/sitemap".equals(a.getAttribute(HTML.Attribute.TYPE)))
        {
            // Each sitemap object starts a new bookmark, and the PARAM tags that follow set its
            // name and URI.
            currentNode = new DefaultMutableTreeNode(new Bookmark());
            parent.add(currentNode);
        }
    }
    
    /**
     * handleSimpleTag method.
     * 
     * @param t
     * the t
     * @param a
     * the a
     * @param pos
     * the pos
     */
    public void handleSimpleTag(HTML.Tag t,
        MutableAttributeSet a,
        int pos)
    {
        if (t == HTML.Tag.PARAM && "Name".equals(a.getAttribute(HTML.Attribute.NAME)))
        {
            String name = (String) a.getAttribute(HTML.Attribute.VALUE);
            ((Bookmark) currentNode.getUserObject()).setName(name);
        }
        else if (t == HTML.Tag.PARAM && "Local".equals(a.getAttribute(HTML.Attribute.NAME)))
        {
            String uri = adjustURI((String) a.getAttribute(HTML.Attribute.VALUE));
            ((Bookmark) currentNode.getUserObject()).setURI(uri);
            // The map is keyed by the adjusted URI, so a URI seen twice keeps only the last node.
            tocEntries.put(uri, currentNode);
        }
    }

    /**
     * handleEndTag method.
     * 
     * @param t
     * the t
     * @param pos
     * the pos
     */
    public void handleEndTag(HTML.Tag t, int pos)
    {
        if (t == HTML.Tag.UL)
        {
            // Closing a list moves back up one level, so each closing tag must match an opening
            // one.
            parent = (DefaultMutableTreeNode) parent.getParent();
        }
    }

    /**
     * If the destination is null, the uri is returned as is (the help is assumed to consist of a
     * single volume). Otherwise the destination is prepended to the uri (the help is assumed to
     * consist of multiple volumes).
     * 
     * @param uri
     * the uri
     * @return String
     */
    private String adjustURI(final String uri)
    {
        if (bookFolder == null)
        {
            return uri;
        }
        // For example, folder "book1" and uri "intro.htm" give "book1/intro.htm".
        return bookFolder + "/" + uri;
    }
}
