package norvora.docmaker.tools.help;

import norvora.docmaker.util.AppletResource;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TOCTreeCellRenderer is used to set node icons for the table of contents tree.
 * 
 *  
 */
public class TOCTreeCellRenderer extends DefaultTreeCellRenderer {

  // the closed book icon
  private static final Icon CLOSED_BOOK_ICON = AppletResource
      .loadIcon("/images/closedbook.gif"); //$NON-NLS-1$

  // the open book icon
  private static final Icon OPEN_BOOK_ICON = AppletResource
      .loadIcon("/images/openbook.gif"); //$NON-NLS-1$

  // the division icon
  private static final Icon DIVISION_ICON = AppletResource
      .loadIcon("/images/division.gif"); //$NON-NLS-1$

  // the page icon
  private static final Icon PAGE_ICON = AppletResource
      .loadIcon("/images/page.gif"); //$NON-NLS-1$

  /**
   * Constructs a new TOCTreeCellRenderer.
   */
  public TOCTreeCellRenderer() {

    super();

    setLeafIcon(PAGE_ICON);
    setOpenIcon(DIVISION_ICON);
    setClosedIcon(DIVISION_ICON);

  }

  /**
   * Initializes and returns a renderer component that will display a tree node.
   * 
   * @param tree
   *          the tree the node belongs to
   * @param value
   *          the tree node object
   * @param isSelected
   *          specifies whether the node is selected
   * @param isExpanded
   *          specifies whether the node is expanded
   * @param isLeaf
   *          specifies whether the node is a leaf node
   * @param row
   *          the row of the node
   * @param hasFocus
   *          specifies whether the node has the focus
   * @return Component the renderer component
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean isSelected, boolean isExpanded, boolean isLeaf, int row,
      boolean hasFocus) {

    // call the super class's method
    super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded,
        isLeaf, row, hasFocus);

    if (value instanceof DefaultMutableTreeNode) {

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

      // A node with no parent is the root, and a node whose parent is the root is a top-level
      // book; both get book icons, while deeper nodes keep the division or page icons set in the
      // constructor.
      if (node.getParent() == null || node.getParent().getParent() == null) {

        // first-level and top-level nodes are book topics
        if (isExpanded) {
          setIcon(OPEN_BOOK_ICON);
        } else {
          setIcon(CLOSED_BOOK_ICON);
        }

      }

      // The renderer component is reused for every cell, so the accessible name and description
      // are set again on each call.
      AccessibleContext accessibleContext = getAccessibleContext();

      // Nodes without a Bookmark keep whatever accessible name the previous cell left behind.
      if (node.getUserObject() instanceof Bookmark) {

        Bookmark bookmark = (Bookmark) node.getUserObject();

        accessibleContext.setAccessibleName(bookmark.getName());

      }

      if (node.getParent() == null) {

        accessibleContext
            .setAccessibleDescription(Messages
                .getString("HelpApplet.Desc.Node.Contents.Root")); //$NON-NLS-1$

      } else {

        accessibleContext
            .setAccessibleDescription(Messages
                .getString("HelpApplet.Desc.Node.Contents.Page")); //$NON-NLS-1$

      }

    }

    return this;

  }

}
