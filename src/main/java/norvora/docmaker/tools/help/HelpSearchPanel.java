package norvora.docmaker.tools.help;

import norvora.docmaker.tools.search.Searcher;
import norvora.docmaker.tools.search.SearcherException;
import norvora.docmaker.util.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Hits;

/**
 * HelpSearchPanel implements the search panel of the help browser.
 * 
 *  
 */
public class HelpSearchPanel extends AbstractHelpPanel {

  // the search field
  private JTextField queryField;

  // the search result count field
  private JTextField countField;

  // the list that contains the search results
  private DefaultListModel resultsListModel;

  // the loader that provides the searcher used to perform searches
  private SearchDataLoader searchData;

  /**
   * Constructs a new HelpSearchPanel.
   * 
   * @param codeBase
   *          the applet's code base URL
   * @param fontSize
   *          the display font size
   */
  public HelpSearchPanel(URL codeBase, int fontSize) {

    // The layout has to be passed to the super constructor, since init adds children under NORTH,
    // CENTER and SOUTH constraints.
    super(new BorderLayout());

    // Font size and code base are only stored here; the components are built later by init, which
    // reads the font size back through getFontSize.
    setFontSize(fontSize);
    setCodeBase(codeBase);

  }

  /**
   * ToolTipList extends JList to provide tool tips.
   */
  final static class ToolTipList extends JList {

    // the help panel
    final HelpSearchPanel helpPanel;

    /**
     * Constructs a new ToolTipList.
     * 
     * @param helpPanel
     *          the help panel
     * @param dataModel
     *          the data model for the list
     */
    public ToolTipList(final HelpSearchPanel helpPanel, ListModel dataModel) {
      // call the super constructor
      super(dataModel);

      // initialize member variables
      this.helpPanel = helpPanel;

      // set the tool tip text to an empty string, which will cause any
      // mouse event to reach the getToolTipText method defined below
      setToolTipText(""); //$NON-NLS-1$

      setBorder(new EmptyBorder(0, 0, 0, 0));

      setCellRenderer(new SearchListCellRenderer());

      ListSelectionModel listSelectionModel = new DefaultListSelectionModel();

      listSelectionModel
          .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      setSelectionModel(listSelectionModel);

      // With single selection, choosing a result opens its page straight away; a cleared selection
      // gives index -1 and is ignored.
      addListSelectionListener(new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent event) {

          int i = getSelectedIndex();

          if (i >= 0) {
            helpPanel.openPage(i);
          }

        }

      });

    }

    /**
     * Returns the description of the bookmark under the mouse pointer.
     * 
     * @param event
     *          the mouse event that triggered this
     */
    public String getToolTipText(MouseEvent event) {

      String toolTipText = null;

      if (event != null) {

        // locationToIndex returns the nearest row even when the pointer lies below the last row,
        // and -1 only when the list is empty.
        int i = locationToIndex(event.getPoint());

        if (i > -1) {

          Object item = getModel().getElementAt(i);

          if (item != null) {

            // The "Searching..." placeholder is a String, not a Bookmark, so it gets no tool tip.
            if (item instanceof Bookmark) {
              toolTipText = ((Bookmark) item).getDescription();
            }

          }

        }

      }

      return toolTipText;

    }

    /**
     * Creates the tool tip to use with this component.
     * 
     * @return a JToolTip instance
     */
    public JToolTip createToolTip() {

      // create the tool tip
      JToolTip toolTip = super.createToolTip();

      // use the font of this component
      toolTip.setFont(getFont());

      return toolTip;

    }

  }

  /**
   * Initializes the panel.
   */
  public void init(SearchDataLoader searchData) {

    // One font built from the stored size is shared by every child, so the font-size listener
    // below can rescale them all together.
    Font font = new Font("SansSerif", Font.PLAIN, //$NON-NLS-1$
        getFontSize());

    // The same action serves both the Enter key in the query field and the search button.
    ActionListener searchAction = new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        search();
      }

    };

    // save the searchData reference
    setSearchData(searchData);

    AccessibleContext accessibleContext = getAccessibleContext();

    accessibleContext
        .setAccessibleName(Messages
            .getString("HelpApplet.Name.Panel.Search")); //$NON-NLS-1$
    accessibleContext
        .setAccessibleDescription(Messages
            .getString("HelpApplet.Desc.Panel.Search")); //$NON-NLS-1$

    setQueryField(new JTextField());
    getQueryField().setFont(font);

    getQueryField().addActionListener(searchAction);

    JLabel queryLabel = new JLabel(Messages
        .getString("HelpApplet.Name.Label.Search")); //$NON-NLS-1$

    queryLabel.getAccessibleContext().setAccessibleDescription(
        Messages.getString("HelpApplet.Desc.Label.Search")); //$NON-NLS-1$

    queryLabel.setLabelFor(getQueryField());

    queryLabel.setFont(font);
    queryLabel.setForeground(Color.black);

    JButton searchButton = new JButton(Messages
        .getString("HelpApplet.Name.Button.Search")); //$NON-NLS-1$

    searchButton.getAccessibleContext().setAccessibleDescription(
        Messages.getString("HelpApplet.Desc.Button.Search")); //$NON-NLS-1$

    searchButton.setFont(font);
    searchButton.setMargin(new Insets(2, 5, 2, 5));

    searchButton.addActionListener(searchAction);

    JPanel queryPanel = new JPanel(new BorderLayout(5, 0));

    queryPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

    queryPanel.add(queryLabel, BorderLayout.WEST);
    queryPanel.add(getQueryField(), BorderLayout.CENTER);
    queryPanel.add(searchButton, BorderLayout.EAST);

    setResultsListModel(new DefaultListModel());

    ToolTipList list = new ToolTipList(this, getResultsListModel());

    list.setFont(font);

    accessibleContext = list.getAccessibleContext();

    accessibleContext
        .setAccessibleName(Messages
            .getString("HelpApplet.Name.List.Search")); //$NON-NLS-1$
    accessibleContext
        .setAccessibleDescription(Messages
            .getString("HelpApplet.Desc.List.Search")); //$NON-NLS-1$

    JScrollPane scrollPane = new JScrollPane(list);

    scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

    setCountField(new JTextField());
    getCountField().setFont(font);
    getCountField().setEditable(false);

    JLabel countLabel = new JLabel(Messages
        .getString("HelpApplet.Name.Label.Count")); //$NON-NLS-1$

    countLabel.getAccessibleContext().setAccessibleDescription(
        Messages.getString("HelpApplet.Desc.Label.Count")); //$NON-NLS-1$

    countLabel.setLabelFor(getCountField());

    countLabel.setFont(font);
    countLabel.setForeground(Color.black);

    JPanel countPanel = new JPanel(new BorderLayout(5, 0));

    countPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

    countPanel.add(countLabel, BorderLayout.WEST);
    countPanel.add(getCountField(), BorderLayout.CENTER);

    add(queryPanel, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    add(countPanel, BorderLayout.SOUTH);

    // Only a Float new value resizes the children; any other value type is ignored.
    // deriveFont(float) keeps each component's family and style and changes the size only.
    addPropertyChangeListener(HelpApplet.FONT_SIZE, new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent event) {

        if (event.getNewValue() instanceof Float) {

          searchButton.setFont(searchButton.getFont().deriveFont(
              ((Float) event.getNewValue()).floatValue()));

          countLabel.setFont(countLabel.getFont().deriveFont(
              ((Float) event.getNewValue()).floatValue()));

          getCountField().setFont(
              getCountField().getFont().deriveFont(
                  ((Float) event.getNewValue()).floatValue()));

          queryLabel.setFont(queryLabel.getFont().deriveFont(
              ((Float) event.getNewValue()).floatValue()));

          getQueryField().setFont(
              getQueryField().getFont().deriveFont(
                  ((Float) event.getNewValue()).floatValue()));

          list.setFont(list.getFont().deriveFont(
              ((Float) event.getNewValue()).floatValue()));

        }

      }

    });

    // The list and count field must exist before this call, because resetSearch writes to both.
    resetSearch();

    // set the ready flag to true and notify all waiting threads
    setReady(true);

    // Threads blocked in waitOn on this panel are woken only after the ready flag is set; in the
    // reverse order a woken waiter could see the flag still false.
    synchronized (this) {
      notifyAll();
    }

  }

  /**
   * Resets the search panel to its initial state.
   */
  private void resetSearch() {

    // clear the list of results
    getResultsListModel().removeAllElements();

    // reset the result count to zero
    getCountField().setText("0"); //$NON-NLS-1$

  }

  /**
   * Performs a search and displays the results.
   */
  protected void search() {

    Hits hits = null;

    // wait for the search data to load
    getSearchData().waitOn();

    // Waiting on the panel as well makes sure init has built the fields before they are read
    // below.
    waitOn();

    // get the query string
    String queryString = getQueryField().getText();

    // An empty query leaves the previous results and count on screen.
    if (queryString == null || queryString.length() == 0) {
      return;
    }

    // reset the search panel
    resetSearch();

    // This check always passes, because getText on a JTextField does not return null here.
    if (getQueryField().getText() != null) {

      // The searcher is null if the loader's load failed, because the loader still signals ready
      // in that case; the search then can't be done.
      Searcher searcher = getSearchData().getSearcher();

      if (searcher == null) {

        Logger.log("ERROR: Search failed: no search index is loaded"); //$NON-NLS-1$

        JOptionPane.showMessageDialog(this, Messages
            .getString("HelpApplet.Err.NoSearchIndex"), Messages //$NON-NLS-1$
            .getString("HelpApplet.Name.Dialog.Error"), //$NON-NLS-1$
            JOptionPane.ERROR_MESSAGE);

        return;

      }

      try {

        // show the "Searching..." message
        getResultsListModel().addElement(
            Messages.getString("HelpApplet.Msg.Searching")); //$NON-NLS-1$

        // perform the search
        hits = searcher.search(queryString);

      } catch (SearcherException e) {

        Logger.log("ERROR: Search failed: " + e.getMessage()); //$NON-NLS-1$

        JOptionPane.showMessageDialog(this, Messages
            .getString("HelpApplet.Err.InvalidSearch"), Messages //$NON-NLS-1$
            .getString("HelpApplet.Name.Dialog.Error"), //$NON-NLS-1$
            JOptionPane.ERROR_MESSAGE);

        return;

      } finally {

        // This runs on success and on failure, so the "Searching..." placeholder is always removed
        // before the real results are added.
        resetSearch();

      }

      try {

        // iterate through the search results and add them all to the
        // list model
        int count = hits.length();

        // Every hit is added, with no cap; Hits.doc(i) can throw IOException partway through, and
        // the list then keeps the hits added so far.
        for (int i = 0; i < count; i++) {
          getResultsListModel().addElement(getBookmark(hits.doc(i)));
        }

      } catch (IOException e) {

        Logger.log("ERROR: Search failed: " + e.getMessage()); //$NON-NLS-1$

        JOptionPane.showMessageDialog(this, Messages
            .getString("HelpApplet.Err.InvalidSearch"), Messages //$NON-NLS-1$
            .getString("HelpApplet.Name.Dialog.Error"), //$NON-NLS-1$
            JOptionPane.ERROR_MESSAGE);

        return;

      } finally {

        // display the number of topics returned by the search
        getCountField().setText(
            String.valueOf(getResultsListModel().size()));

      }

    }

  }

  /**
   * Converts a lucene document to a bookmark object.
   * 
   * @param doc
   *          the lucene document
   * @return Bookmark the bookmark
   */
  private Bookmark getBookmark(Document doc) {

    Bookmark bookmark = new Bookmark();
    
    // Each indexed document must have section-title, uri, book-title and chapter-title fields; if
    // one is missing, getField returns null and this throws.
    bookmark.setName(doc.getField("section-title").stringValue()); //$NON-NLS-1$
    bookmark.setURI(doc.getField("uri").stringValue()); //$NON-NLS-1$
    // Example: book "Guide" with chapter "Setup" gives the tool tip Guide - "Setup".
    bookmark.setDescription(doc.getField("book-title").stringValue() //$NON-NLS-1$
        + " - \"" + doc.getField("chapter-title").stringValue() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    return bookmark;

  }

  /**
   * Opens the page specified by the index.
   * 
   * @param index
   *          the index of the search result item
   */
  protected void openPage(int index) {

    if (index >= 0) {

      // The cast assumes the list holds only Bookmarks, which is true once a search has finished;
      // the "Searching..." placeholder is a String.
      firePageChanged(new NavigationEvent(this, ((Bookmark) getResultsListModel()
          .getElementAt(index)).getURI()));

    }

  }

  /**
   * Returns a reference to the panel's query field.
   * 
   * @return JTextField the query field
   */
  protected JTextField getQueryField() {
    return queryField;
  }

  /**
   * Sets the panel's query field.
   * 
   * @param queryField
   *          the query field
   */
  private void setQueryField(JTextField queryField) {
    this.queryField = queryField;
  }

  /**
   * Returns a reference to the panel's result count field.
   * 
   * @return JTextField the result count field
   */
  protected JTextField getCountField() {
    return countField;
  }

  /**
   * Sets the panel's result count field.
   * 
   * @param countField
   *          the result count field
   */
  private void setCountField(JTextField countField) {
    this.countField = countField;
  }

  /**
   * Gets the results list model.
   * 
   * @return the results list model
   */
  private DefaultListModel getResultsListModel() {
    return resultsListModel;
  }

  /**
   * Sets the results list model.
   * 
   * @param resultsListModel
   *          the results list model
   */
  private void setResultsListModel(DefaultListModel resultsListModel) {
    this.resultsListModel = resultsListModel;
  }

  /**
   * Gets the searchData.
   * 
   * @return the searchData
   */
  private SearchDataLoader getSearchData() {
    return searchData;
  }

  /**
   * Sets the searchData.
   * 
   * @param searchData
   *          the searchData
   */
  private void setSearchData(SearchDataLoader searchData) {
    this.searchData = searchData;
  }

}
