package norvora.util.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * An input stream of the ASCII bytes of a reader's text, in which each
 * non-ASCII character stands as a "\\uXXXX" escape. Properties.load, which
 * reads ISO 8859-1 bytes and decodes such escapes, so loads text of any
 * encoding exactly.
 */
public class Unicode2ASCIIInputStream extends InputStream {

  /** The reader of the text. */
  private Reader reader;

  /** The escape of the last non-ASCII character, not yet read in full. */
  private String pending = "";

  /**
   * Creates the stream over the given reader.
   * 
   * @param reader
   *          the reader of the text
   */
  public Unicode2ASCIIInputStream(Reader reader) {
    this.reader = reader;
  }

  /**
   * Reads the next byte.
   * 
   * @return int the next ASCII byte, or -1 at the end of the text
   * @throws IOException
   *           if the reader fails
   */
  public int read() throws IOException {
    int c;

    // A new character is read only once the previous escape has been handed out byte by byte.
    if (pending.length() == 0) {
      c = reader.read();
      // The end marker -1 also passes here, so the end of the text is returned as is.
      if (c < 128) {
        return c;
      }
      pending = "\\u" + Integer.toHexString(0x10000 | c).substring(1);
    }
    c = pending.charAt(0);
    pending = pending.substring(1);
    return c;
  }

  /**
   * Closes the reader.
   * 
   * @throws IOException
   *           if the reader fails to close
   */
  public void close() throws IOException {
    reader.close();
  }
}
