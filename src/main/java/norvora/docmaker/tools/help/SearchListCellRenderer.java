package norvora.docmaker.tools.help;

import javax.swing.DefaultListCellRenderer;

/**
 * SearchListCellRenderer renders the entries of the search result list: each
 * bookmark by its name, which is its string form, and the "Searching..."
 * message as it is.
 */
public class SearchListCellRenderer extends DefaultListCellRenderer {

}
