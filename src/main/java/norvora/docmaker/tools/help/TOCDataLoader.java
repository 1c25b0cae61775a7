package norvora.docmaker.tools.help;

import norvora.docmaker.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Loads the table of contents.
 * 
 *  
 */
public class TOCDataLoader extends AbstractBookDataLoader {

  // the TOC path within a book folder
  private static final String TOC_PATH = "/toc.hhc"; //$NON-NLS-1$

  // the root node of the TOC tree
  private DefaultMutableTreeNode rootNode;

  // the table of contents entries
  private Map tocEntries = new HashMap(100);

  /**
   * Loads a table of contents file.
   * 
   * @param bookFolder
   *          the book folder
   */
  protected void loadForFolder(String bookFolder) {

    Reader reader = null;
    HHCParserCallback callback;

    try {

      String tocPath;

      // A null folder means the TOC file sits at the classpath root, giving "/toc.hhc"; for folder
      // "b" the path is "/b/toc.hhc".
      if (bookFolder == null) {
        tocPath = TOC_PATH;
      } else {
        tocPath = "/" + bookFolder + TOC_PATH;
      }

      Logger.log("Locating TOC file: " + tocPath); //$NON-NLS-1$

      InputStream tocStream = getClass().getResourceAsStream(tocPath);

      if (tocStream != null) {

        Logger.log("Loading TOC file: " + tocPath); //$NON-NLS-1$

        reader = new BufferedReader(new InputStreamReader(tocStream, "UTF-8")); //$NON-NLS-1$

        HTMLParserDelegator htmlParser = new HTMLParserDelegator();

        // Every folder parses into the same shared root node and entry map, so the books pile up
        // into one tree; a later duplicate URI replaces the earlier entry.
        callback = new HHCParserCallback(getRootNode(), getTOCEntries(), bookFolder);

        htmlParser.parse(reader, callback, false);

      } else {

        // A missing file is only logged, and that book simply adds nothing.
        Logger.log("Cound not find TOC file: " + tocPath); //$NON-NLS-1$

      }

    } catch (Exception e) {
      e.printStackTrace(System.err);
    } finally {
      // The reader, and the stream under it, is closed after an exception too.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace(System.err);
        }
      }
    }

  }

  /**
   * Gets the TOC root node.
   * 
   * @return the root node of the TOC tree
   */
  public DefaultMutableTreeNode getRootNode() {

    // The root is created lazily on first use and then reused by every later folder.
    if (rootNode == null) {

      Bookmark bookmark = new Bookmark();

      bookmark.setName(Messages
          .getString("HelpApplet.Name.Node.Contents.Root")); //$NON-NLS-1$

      rootNode = new DefaultMutableTreeNode(bookmark);

    }

    return rootNode;

  }

  /**
   * Gets the node for the given URI.
   * 
   * @return the node for the given URI
   */
  public DefaultMutableTreeNode getNode(String uri) {
    // This returns null for a URI that no loaded TOC contains.
    return (DefaultMutableTreeNode) getTOCEntries().get(uri);
  }

  /**
   * Gets the table of contents entries.
   * 
   * @return a table of contents entries
   */
  private Map getTOCEntries() {
    return tocEntries;
  }

}
