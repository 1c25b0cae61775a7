package norvora.docmaker.util;

/**
 * Writes the applet's debugging lines to the Java console. Nothing is written
 * until logging is switched on, which the applet does for its "debug"
 * parameter.
 */
public final class Logger {

  /** Flag that indicates whether log lines are written. */
  private static boolean enabled;

  /** Prevents instantiation. */
  private Logger() {
  }

  /**
   * Switches logging on or off.
   * 
   * @param enabled
   *          true to write log lines, otherwise false
   */
  public static void setEnabled(boolean enabled) {
    Logger.enabled = enabled;
  }

  /**
   * Writes the message as one line to the error stream, which a browser's
   * Java console shows, if logging is switched on.
   * 
   * @param message
   *          the message to log
   */
  public static void log(String message) {
    // The flag is read on every call, so switching logging on affects only later lines. It is off
    // until setEnabled(true), as a static boolean starts false.
    if (enabled) {
      System.err.println(message);
    }
  }
}
