package norvora.docmaker.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a URL's query, such as "topicname=intro" in
 * "page.html?topicname=intro". A parameter given without a value, such as
 * "intro" in "page.html?intro", has the empty string as its value.
 */
public class URLParameters {

  /** The parameter values by name, in the order the URL gives them. */
  private Map parameters = new LinkedHashMap();

  /**
   * Parses the parameters of the given URL.
   * 
   * @param url
   *          the URL, with its parameters after a '?'
   */
  public URLParameters(String url) {
    int index;

    // Only the first '?' counts. Anything after it, including a later '?' or a '#', is part of the
    // parameters.
    index = url.indexOf('?');
    if (index > -1) {
      String[] pairs;

      // Example: "p.html?lang=en&&intro&a=b=c" gives lang="en", intro="" and a="b=c". The empty
      // pair is skipped.
      pairs = url.substring(index + 1).split("&");
      for (int i = 0; i < pairs.length; i++) {
        int equals;

        equals = pairs[i].indexOf('=');
        if (equals > -1) {
          // The split is at the first '=', so a value may hold more. A later duplicate name
          // replaces the value but keeps the first position. Nothing is URL-decoded.
          parameters.put(pairs[i].substring(0, equals), pairs[i]
              .substring(equals + 1));
        } else if (pairs[i].length() > 0) {
          // An empty pair, as between "&&" or after a trailing '&', adds nothing.
          parameters.put(pairs[i], "");
        }
      }
    }
  }

  /**
   * Returns the value of the named parameter.
   * 
   * @param name
   *          the parameter name
   * @return String the value, "" for a name without a value, or null when the
   *         URL has no such parameter
   */
  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  /**
   * Returns the parameter names in the order the URL gives them.
   * 
   * @return Iterator the names, each a String
   */
  public Iterator getParameterNames() {
    return parameters.keySet().iterator();
  }
}
