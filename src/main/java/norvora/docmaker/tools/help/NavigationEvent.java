package norvora.docmaker.tools.help;

import java.util.EventObject;

/**
 * This class encapsulates information about help browser navigation events.
 * 
 *  
 */
public class NavigationEvent extends EventObject {

  // the URI to navigate to
  private String uri;

  /**
   * Constructs a new NavigationEvent.
   * 
   * @param source
   *          the event source
   * @param uri
   *          the URI
   */
  public NavigationEvent(Object source, String uri) {

    // call the super constructor
    super(source);

    // save the URI
    setURI(uri);

  }

  /**
   * Gets the URI.
   * 
   * @return String the URI
   */
  public String getURI() {
    return uri;
  }

  /**
   * Sets the URI.
   * 
   * @param uri
   *          the URI to set
   */
  public void setURI(String uri) {
    this.uri = uri;
  }

}
