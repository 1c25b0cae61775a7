package norvora.docmaker.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the applet's resources from its class path.
 */
public final class AppletResource {

  /** Prevents instantiation. */
  private AppletResource() {
  }

  /**
   * Loads the icon at the given class path resource.
   * 
   * @param path
   *          the resource path, such as "/images/page.gif"
   * @return Icon the icon
   */
  public static Icon loadIcon(String path) {
    // A path without a leading '/' resolves against this class's package. A missing resource gives
    // a null URL, which ImageIcon rejects.
    return new ImageIcon(AppletResource.class.getResource(path));
  }
}
