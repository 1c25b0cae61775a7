package norvora.docmaker.tools.help;

import norvora.docmaker.util.Logger;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for retrieving strings from the property file.
 * 
 *  
 */
public final class Messages {

  // the current resource bundle
  private static ResourceBundle bundle;

  // the current locale
  private static Locale locale = Locale.getDefault();

  // make the constructor private so that the class cannot be instantiated
  private Messages() {
  }

  /**
   * Sets the current locale.
   * 
   * @param locale
   *          the locale to set
   */
  public static void setLocale(Locale locale) {
    Messages.locale = locale;
  }

  /**
   * Gets the current locale.
   * 
   * @return Locale the current locale
   */
  public static Locale getLocale() {
    return locale;
  }

  /**
   * Gets the resource bundle for the current locale.
   * 
   * @return the resource bundle for the current locale
   */
  private static ResourceBundle getBundle() {

    // The bundle is loaded once and cached, so a later setLocale has no effect on strings already
    // fetched or on this bundle.
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(
          "norvora.docmaker.tools.help.HelpUI", getLocale()); //$NON-NLS-1$
    }

    return bundle;

  }

  /**
   * Gets the string with the given key.
   * 
   * @param key
   *          the string key name
   * @return String the string or, if the key does not exist, '!key!'
   */
  public static String getString(String key) {

    // Every lookup is logged, not only failures.
    Logger.log("Loading string '" + key + "' for locale '" //$NON-NLS-1$ //$NON-NLS-2$
        + getLocale() + "'"); //$NON-NLS-1$

    try {
      return getBundle().getString(key);
    } catch (MissingResourceException e) {
      Logger.log("Error loading string '" + key + "' for locale '" //$NON-NLS-1$ //$NON-NLS-2$
          + getLocale() + "': " + e); //$NON-NLS-1$
      // A missing key returns, for example, "!HelpApplet.Name.Panel.Search!", so it shows up
      // visibly in the UI instead of throwing.
      return '!' + key + '!';
    }

  }

}
