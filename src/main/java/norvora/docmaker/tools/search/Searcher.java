package norvora.docmaker.tools.search;

import org.apache.lucene.search.Hits;

/**
 * Interface of
 * <a href="http://jakarta.apache.org/lucene/docs/index.html">Lucene</a> wrapper
 * methods for <a
 * href="http://jakarta.apache.org/lucene/docs/api/org/apache/lucene/search/Searcher.html">
 * org.apache.lucene.search.Searcher</a>.
 */
public interface Searcher {

  /**
   * Searches the index for the specified query and returns the results.
   *
   * @param query The query to search for.
   * @return {@link Hits} containing the results of the search.
   * @throws SearcherException if an error occured while accessing the index.
   */
  public Hits search(String query) throws SearcherException;
}
