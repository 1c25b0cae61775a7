package norvora.docmaker.tools.search;

import norvora.docmaker.tools.index.IndexerException;

/**
 * Exception class for signaling error situations that occur during
 * <a href="http://jakarta.apache.org/lucene/docs/index.html">Lucene</a>
 * searching.
 */
public class SearcherException extends IndexerException {

  /**
   * Constructor that creates the Exception and sets both kinds of causes,
   * exception and description text.
   *
   * @param e Causing exception.
   * @param s Textual description of the error.
   */
  public SearcherException(Exception e, String s) {
    // Because this extends IndexerException, a catch of IndexerException also catches search
    // failures.
    super(e, s);
  }

  /**
   * @param s Textual description of the error.
   */
  public SearcherException(String s) {
    // Use when there is no underlying exception to carry.
    super(s);
  }

  /**
   * @param e Causing exception.
   */
  public SearcherException(Exception e) {
    // The cause's own message serves as the description.
    super(e);
  }

}
