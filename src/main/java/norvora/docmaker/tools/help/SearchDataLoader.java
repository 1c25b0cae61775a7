package norvora.docmaker.tools.help;

import norvora.docmaker.tools.search.Searcher;
import norvora.docmaker.tools.search.SearcherFactory;
import norvora.docmaker.util.Logger;

/**
 * SearchDataLoader loads the search index.
 */
public class SearchDataLoader extends DataLoader {

  // the search index file name
  private static final String SEARCH_INDEX_FILE_NAME = "dm-index.zip"; //$NON-NLS-1$

  // the searcher instance
  private Searcher searcher;

  /**
   * Failures are printed but not rethrown, and ready is still set in finally, so waiters are
   * always released; the searcher then stays null.
   */
  public void load() {
    try {
      // get the search index instance
      setSearcher(SearcherFactory
          .getDocBookSearcher(SEARCH_INDEX_FILE_NAME));
      Logger.log("Search index loading completed by " + getClass().getName()); //$NON-NLS-1$
    } catch (Exception e) {
      e.printStackTrace(System.err);
    } finally {
      // set the ready flag to true
      setReady(true);
      // notify all waiting threads
      synchronized (this) {
        // The notify happens after the ready flag is set, so a woken waiter never sees the flag
        // still false.
        notifyAll();
      }
    }

  }

  /**
   * Gets the searcher.
   * 
   * @return the searcher
   */
  public Searcher getSearcher() {
    return searcher;
  }

  /**
   * Sets the searcher.
   * 
   * @param searcher
   *          the searcher
   */
  private void setSearcher(Searcher searcher) {
    this.searcher = searcher;
  }

}
