package norvora.docmaker.tools.help;

import norvora.docmaker.util.AppletTask;
import norvora.docmaker.util.Logger;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.accessibility.AccessibleContext;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * HelpContentsPanel displays the contents of the books as a tree. It retrieves
 * its data using the TOCDataLoader class. It also provides support for
 * synchronizing the tree with the current web page being viewed.
 */
public class HelpContentsPanel extends AbstractHelpPanel implements
    NavigationListener {

  /** A tree used to display the contents of the books. */
  private JTree tocTree;

  /** Data for specifying the contents. */
  private TOCDataLoader tocData;

  /**
   * Creates a HelpContentsPanel.
   * 
   * @param codeBase
   *          the base URL for the applet retrieved by calling
   *          <code>getCodeBase()</code> in the applet.
   * @param fontSize
   *          the default size for the font used by the panel
   */
  public HelpContentsPanel(URL codeBase, int fontSize) {
    super(new BorderLayout());

    setFontSize(fontSize);
    setCodeBase(codeBase);
  }

  /**
   * Handles a navigation event for a synchronized event. Looks up the TOC
   * node corresponding to the URI specified in the event, and moves the tree
   * selection to that node.
   * 
   * @param navEvent
   *          a navigation event that propagates through the navigation
   *          listener
   */
  public void pageChanged(NavigationEvent navEvent) {
    if (navEvent != null && navEvent.getURI() != null) {
      try {
        String absoluteURI;

        Logger.log("Synchronizing TOC to URI: " + navEvent.getURI());

        absoluteURI = new URL(getCodeBase(), navEvent.getURI()).toString();

        Logger.log("   Absolute URI: " + absoluteURI);

        String codeBase;

        codeBase = getCodeBase().toString();

        Logger.log("   Code base: " + codeBase);

        // The length check rejects a URI equal to the code base, which would give an empty
        // relative path.
        if (absoluteURI.startsWith(codeBase)
            && codeBase.length() < absoluteURI.length()) {
          final String relativeURI;

          relativeURI = absoluteURI.substring(codeBase.length());

          Logger.log("   Relative URI: " + relativeURI);

          new AppletTask() {
            public void doTask() {
              // The wait runs off the event dispatch thread until init has built the tree; the
              // selection is then changed on the event dispatch thread.
              HelpContentsPanel.this.waitOn();
            }

            public void doEventDispatchTask() {
              DefaultMutableTreeNode node;
              node = getTOCData().getNode(relativeURI);

              if (node != null) {
                TreePath path;
                path = new TreePath(node.getPath());
                // Setting the selection fires the tree listener, which sends a new navigation
                // event back to the applet.
                getTOCTree().setSelectionPath(path);
                getTOCTree().scrollPathToVisible(path);
              } else {
                Logger.log("   No matching TOC entry for URI: " + relativeURI);
              }
            }
          }.start();
        } else {
          Logger.log("   URI not relative to code base. Not synchronizing.");
        }
      } catch (MalformedURLException e) {
        Logger.log("   URI is invalid: " + navEvent.getURI());
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }
    }
  }

  /**
   * Initializes the panel with the specified TOC data and builds the TOC tree.
   */
  public void init(TOCDataLoader tocData) {
    // This must run on the event dispatch thread and only once, because each call adds another
    // scroll pane and font listener.
    DefaultMutableTreeNode tocRoot;
    TreeSelectionModel selectionModel;
    AccessibleContext context;
    JScrollPane sp;
    Font font;
    Border noBorder;

    font = new Font("SansSerif", Font.PLAIN, getFontSize());
    noBorder = new EmptyBorder(0, 0, 0, 0);

    setTOCData(tocData);

    tocRoot = getTOCData().getRootNode();

    context = getAccessibleContext();
    context.setAccessibleName(Messages
        .getString("HelpApplet.Name.Panel.Contents"));
    context.setAccessibleDescription(Messages
        .getString("HelpApplet.Desc.Panel.Contents"));

    // create the tree
    setTOCTree(new JTree(tocRoot));

    context = getTOCTree().getAccessibleContext();
    context.setAccessibleName(Messages.getString("HelpApplet.Name.Tree.Contents"));
    context.setAccessibleDescription(Messages
        .getString("HelpApplet.Desc.Tree.Contents"));

    // set up the tree appearance and behaviour
    selectionModel = new DefaultTreeSelectionModel();
    selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    getTOCTree().setSelectionModel(selectionModel);
    getTOCTree().setCellRenderer(new TOCTreeCellRenderer());
    getTOCTree().setRootVisible(false);
    getTOCTree().setFont(font);
    getTOCTree().setBorder(noBorder);

    // if the tree root has only one book, expand that book
    if (tocRoot != null && tocRoot.getChildCount() == 1) {
      getTOCTree().expandPath(
          new TreePath(
              ((DefaultMutableTreeNode) tocRoot.getChildAt(0)).getPath()));
    }

    // find and set the tree lead node
    {
      TreePath leadPath;

      // Row 0 is the first visible book, since the root is hidden. The lead is set only when the
      // tree has rows.
      leadPath = getTOCTree().getPathForRow(0);
      if (leadPath != null) {
        getTOCTree().setLeadSelectionPath(leadPath);
      }
    }

    // set up the tree selection listener
    getTOCTree().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent event) {
        DefaultMutableTreeNode newNode;

        // Every tree node must hold a Bookmark as its user object, or this cast fails.
        newNode = (DefaultMutableTreeNode) event.getPath()
            .getLastPathComponent();

        firePageChanged(new NavigationEvent(HelpContentsPanel.this,
            ((Bookmark) newNode.getUserObject()).getURI()));
      }
    });

    sp = new JScrollPane(getTOCTree());
    sp.setBorder(noBorder);

    add(sp, BorderLayout.CENTER);

    addPropertyChangeListener(HelpApplet.FONT_SIZE, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        if (event.getNewValue() instanceof Float) {
          getTOCTree().setFont(
              getTOCTree().getFont().deriveFont(
                  ((Float) event.getNewValue()).floatValue()));
        }
      }
    });

    // Ready is set and waiters are notified only after the tree and listeners exist, releasing any
    // sync tasks that were queued earlier.
    setReady(true);

    synchronized (this) {
      notifyAll();
    }
  }

  protected JTree getTOCTree() {
    return tocTree;
  }

  protected void setTOCTree(JTree tocTree) {
    this.tocTree = tocTree;
  }

  public TOCDataLoader getTOCData() {
    return tocData;
  }

  public void setTOCData(TOCDataLoader tocData) {
    this.tocData = tocData;
  }

}
