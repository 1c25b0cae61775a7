package norvora.docmaker.tools.search;

/**
 * Factory class for the norvora.docmaker.tools.search package.
 */
public final class SearcherFactory {

  /**
   * Constructor marked as private to prevent instantiation.
   */
  private SearcherFactory() {
    // this is a final class
  }

  /**
   * Returns an instance of a DocBookSearcher.
   *
   * @param indexArchive The index archive to open.
   * @return an instance of a DocBookSearcher.
   * @throws SearcherException if there was an error opening the index.
   */
  public static Searcher getDocBookSearcher(String indexArchive)
      throws SearcherException {
    // A new searcher is built on every call, so the whole archive is unzipped into memory again
    // each time.
    return new DocBookSearcher(indexArchive);
  }
}
