package norvora.docmaker.tools.index;

/**
 * Exception class for signaling error situations that occur while an index is
 * built or read. Its message is the description of the error.
 */
public class IndexerException extends Exception {

  /**
   * Constructor that creates the Exception and sets both kinds of causes,
   * exception and description text.
   *
   * @param e Causing exception.
   * @param s Textual description of the error.
   */
  public IndexerException(Exception e, String s) {
    // Exception takes the message first and the cause second.
    super(s, e);
  }

  /**
   * @param s Textual description of the error.
   */
  public IndexerException(String s) {
    super(s);
  }

  /**
   * @param e Causing exception, whose message is the description.
   */
  public IndexerException(Exception e) {
    // A null cause throws NullPointerException here. A cause without a message gives a null
    // message.
    super(e.getMessage(), e);
  }

}
