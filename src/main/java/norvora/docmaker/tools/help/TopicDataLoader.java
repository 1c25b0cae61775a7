package norvora.docmaker.tools.help;

import norvora.docmaker.util.Logger;
import norvora.util.common.util.Unicode2ASCIIInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * TopicDataLoader loads the topic alias files.
 * 
 *  
 */
public class TopicDataLoader extends AbstractBookDataLoader {

  // the topic alias file path within a book folder
  private static final String TOPIC_PATH = "/alias.h"; //$NON-NLS-1$

  // the topic aliases
  private Map topicAliases = new HashMap(100);

  /**
   * Loads a topic alias file.
   * 
   * @param bookFolder
   *          the book folder
   */
  protected void loadForFolder(String bookFolder) {

    InputStream topicsStream = null;
    Properties topics;

    try {

      String topicPath;

      // A null folder reads "/alias.h" from the classpath root; for folder "b" it reads
      // "/b/alias.h".
      if (bookFolder == null) {
        topicPath = TOPIC_PATH;
      } else {
        topicPath = "/" + bookFolder + TOPIC_PATH;
      }

      Logger.log("Locating topic alias file: " + topicPath); //$NON-NLS-1$

      topicsStream = getClass().getResourceAsStream(topicPath);

      if (topicsStream != null) {

        Logger.log("Loading topic alias file: " + topicPath); //$NON-NLS-1$

        topics = new Properties();

        // The file is read as UTF-8 text and turned back into a byte stream before Properties.load
        // parses it.
        topics.load(new Unicode2ASCIIInputStream(new InputStreamReader(
            new BufferedInputStream(topicsStream), "UTF-8"))); //$NON-NLS-1$

        Iterator iterator = topics.keySet().iterator();

        String name;
        String uri;

        while (iterator.hasNext()) {

          name = (String) iterator.next();

          uri = topics.getProperty(name);

          if (bookFolder == null) {
            getTopicAliases().put(name, uri);
          } else {
            // Each URI is prefixed with its book folder, so "x.html" in folder "b" becomes
            // "b/x.html"; a topic name already loaded from an earlier folder is replaced.
            getTopicAliases().put(name, bookFolder + "/" + uri); //$NON-NLS-1$
          }

        }

      } else {

        Logger
            .log("Cound not find topic alias file: " + topicPath); //$NON-NLS-1$

      }

    } catch (Exception e) {
      e.printStackTrace(System.err);
    } finally {
      // The stream is closed after an exception too.
      if (topicsStream != null) {
        try {
          topicsStream.close();
        } catch (IOException e) {
          e.printStackTrace(System.err);
        }
      }
    }

  }

  /**
   * Gets the topic aliases.
   * 
   * @return a topic aliases
   */
  private Map getTopicAliases() {
    return topicAliases;
  }

  /**
   * Returns null for a null topic or for a topic that no loaded alias file contains.
   */
  public String getTopicURI(String topic) {
    if (topic != null) {
      return (String) getTopicAliases().get(topic);
    } else {
      return null;
    }
  }

}
