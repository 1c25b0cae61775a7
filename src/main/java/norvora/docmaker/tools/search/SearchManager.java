package norvora.docmaker.tools.search;

import org.apache.lucene.store.Directory;

/**
 * Holds the Lucene {@link Directory} that the searches read the index from.
 */
public class SearchManager {

  /** The directory that holds the index. */
  private Directory directory;

  /**
   * Gets the directory that holds the index.
   *
   * @return the index directory.
   */
  public Directory getDirectory() {
    // Null until setDirectory is called. The same instance is handed out on every call.
    return directory;
  }

  /**
   * Sets the directory that holds the index.
   *
   * @param directory The index directory.
   */
  public void setDirectory(Directory directory) {
    this.directory = directory;
  }
}
