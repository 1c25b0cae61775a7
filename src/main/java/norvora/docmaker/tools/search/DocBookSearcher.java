package norvora.docmaker.tools.search;

import norvora.docmaker.tools.analyze.DocBookAnalyzer;

import java.io.IOException;

import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

/**
 * Implementation of {@link norvora.docmaker.tools.search.Searcher} that can open
 * and search the DocBook index archive.
 */
public class DocBookSearcher extends SearchManager implements Searcher {

  /**
   * Constructor that initializes the Searcher for the specified index archive.
   *
   * @param indexArchive The index archive to be opened.
   * @throws SearcherException if there was an error opening the index archive.
   */
  public DocBookSearcher(String indexArchive) throws SearcherException {
    // The archive name is a class loader resource path, not a file system path, so the index must
    // be on the classpath.
    try {
      // open the ZIP directory stored in the specified file
      setDirectory(new ZIPDirectory(indexArchive));
    } catch (IOException e) {
      throw new SearcherException(e,
          "ERROR: The index could not be loaded: " + indexArchive);
    }
  }

  /**
   * Searches the index for the specified query and returns the results.
   *
   * @param query The query to search for.
   * @return {@link Hits} containing the results of the search.
   * @throws SearcherException if an error occured while accessing the index.
   */
  public Hits search(String query) throws SearcherException {

    try {
      // A new IndexSearcher is opened on every call and never closed; the returned Hits read
      // through it lazily.
      org.apache.lucene.search.Searcher searcher = new IndexSearcher(getDirectory());

      // Initialize the query and the analyzer
      Query q = QueryParser.parse(query, "contents",
          new DocBookAnalyzer());

      // Perform search
      return searcher.search(q);

    } catch (IOException e) {
      // Failures to read the index and failures to parse the query are kept apart so callers can
      // tell a broken archive from bad user input.
      throw new SearcherException(e,
          "ERROR: The search index could not be accessed.");
    } catch (ParseException e) {
      throw new SearcherException(e,
          "ERROR: The search query could not be parsed.");
    }
  }
}
