package norvora.docmaker.tools.help;

/**
 * A bookmark of a help page: its name, its URI and a description. The nodes of
 * the TOC tree and the search results hold bookmarks.
 */
public class Bookmark {

  // the name of the page
  private String name;

  // the URI of the page
  private String uri;

  // the description of the page
  private String description;

  /**
   * Gets the name.
   * 
   * @return String the name
   */
  public String getName() {
    // Every field stays null until its setter runs; no setter checks its argument.
    return name;
  }

  /**
   * Sets the name.
   * 
   * @param name
   *          the name to set
   */
  public void setName(String name) {
    this.name = name;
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

  /**
   * Gets the description.
   * 
   * @return String the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description.
   * 
   * @param description
   *          the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Returns the name, which the TOC tree and the result list show.
   * 
   * @return String the name
   */
  public String toString() {
    // The tree, the result list and the tests read the entry's title through this. A bookmark
    // whose name was never set gives null.
    return getName();
  }

}
