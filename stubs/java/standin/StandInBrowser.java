/*
 * Stand-in for the applet's host: a web browser with a Java plug-in, which these machines don't
 * have. It is not part of the applet. It does the host's part and no more: it loads the real
 * HelpApplet through a class loader that serves the help folder as the code base, gives it an
 * AppletStub with the parameters of its command line, and shows it in a window. Where a browser
 * would open a page, it prints a line "showDocument <url> <target>"; each line of its standard
 * input is a call that a help page's script makes to the applet.
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

import org.apache.lucene.store.Directory;

import norvora.docmaker.tools.help.HelpApplet;

/**
 * A plain stand-in browser that hosts the HelpApplet of a help folder.
 */
public class StandInBrowser implements AppletStub, AppletContext {

  /** The help folder's URL, ending in '/': the code base and document base. */
  private URL base;

  /** The applet parameters by name. */
  private Map parameters;

  /** Where the showDocument lines go. */
  private PrintStream out;

  /** The hosted applet. */
  private Applet applet;

  /**
   * Creates the browser for the given help folder and loads its applet, as a
   * browser's applet class loader does: the help folder first, then the
   * applet's classes and Lucene.
   * 
   * @param helpFolder
   *          the help folder
   * @param parameters
   *          the applet parameters by name
   * @param out
   *          where the showDocument lines go
   * @throws Exception
   *           if the applet can't be loaded
   */
  public StandInBrowser(File helpFolder, Map parameters, PrintStream out)
      throws Exception {
    URL[] classPath;

    this.base = helpFolder.getAbsoluteFile().toURI().toURL();
    this.parameters = parameters;
    this.out = out;
    classPath = new URL[] {base,
        HelpApplet.class.getProtectionDomain().getCodeSource().getLocation(),
        Directory.class.getProtectionDomain().getCodeSource().getLocation()};
    applet = (Applet) new URLClassLoader(classPath, ClassLoader
        .getPlatformClassLoader()).loadClass(HelpApplet.class.getName())
        .getDeclaredConstructor().newInstance();
    applet.setStub(this);
  }

  /**
   * Shows the applet in a window of 300x500, and calls its init and start
   * methods.
   * 
   * @return JFrame the window
   */
  public JFrame open() {
    JFrame frame;

    frame = new JFrame("DocMaker Help (stand-in browser)");
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(300, 500);
    applet.init();
    applet.start();
    frame.setVisible(true);
    return frame;
  }

  /**
   * Hands one line to the applet as a help page's script calls it:
   * "setHelpURL url", "openTopic name", "syncTOC uri" or "takeFocus".
   * 
   * @param line
   *          the call
   * @throws Exception
   *           if the applet has no such method
   */
  public void call(String line) throws Exception {
    String[] words;

    words = line.trim().split("\\s+", 2);
    if (words.length == 1) {
      applet.getClass().getMethod(words[0]).invoke(applet);
    } else {
      applet.getClass().getMethod(words[0], String.class).invoke(applet,
          words[1]);
    }
  }

  /**
   * Gets the hosted applet.
   * 
   * @return Applet the applet
   */
  public Applet getApplet() {
    return applet;
  }

  /**
   * Reads applet parameters given as name=value.
   * 
   * @param pairs
   *          the parameters, each name=value
   * @return Map the values by name
   */
  public static Map parameters(String[] pairs) {
    Map parameters;

    parameters = new HashMap();
    for (int i = 0; i < pairs.length; i++) {
      int equals;

      equals = pairs[i].indexOf('=');
      parameters.put(pairs[i].substring(0, equals), pairs[i]
          .substring(equals + 1));
    }
    return parameters;
  }

  /**
   * Starts the browser: the help folder, then the applet parameters as
   * name=value. Each line of standard input is then handed to the applet.
   * 
   * @param args
   *          the help folder and the parameters
   * @throws Exception
   *           if the applet can't be loaded or its input read
   */
  public static void main(String[] args) throws Exception {
    StandInBrowser browser;
    BufferedReader in;
    String line;

    browser = new StandInBrowser(new File(args[0]), parameters(Arrays
        .copyOfRange(args, 1, args.length)), System.out);
    browser.open().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    in = new BufferedReader(new InputStreamReader(System.in));
    while ((line = in.readLine()) != null) {
      if (line.trim().length() > 0) {
        try {
          browser.call(line);
        } catch (Exception e) {
          System.err.println("Not a call to the applet: " + line);
        }
      }
    }
  }

  /**
   * Tells whether the applet is active.
   * 
   * @return boolean always true
   */
  public boolean isActive() {
    // Always true here, even before start and after stop. By the AppletStub contract, an applet is
    // active only from just before start until just before stop.
    return true;
  }

  /**
   * Gets the document base: the help folder.
   * 
   * @return URL the help folder's URL
   */
  public URL getDocumentBase() {
    return base;
  }

  /**
   * Gets the code base: the help folder.
   * 
   * @return URL the help folder's URL
   */
  public URL getCodeBase() {
    return base;
  }

  /**
   * Gets an applet parameter.
   * 
   * @param name
   *          the parameter name
   * @return String the value, or null
   */
  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  /**
   * Gets the applet context, which is this browser.
   * 
   * @return AppletContext this browser
   */
  public AppletContext getAppletContext() {
    return this;
  }

  /**
   * Does nothing.
   * 
   * @param width
   *          the width
   * @param height
   *          the height
   */
  public void appletResize(int width, int height) {
  }

  /**
   * Prints where a browser would open the page.
   * 
   * @param url
   *          the page's URL
   * @param target
   *          the window, frame or tab
   */
  public void showDocument(URL url, String target) {
    out.println("showDocument " + url + " " + target);
  }

  /**
   * Does nothing.
   * 
   * @param url
   *          the page's URL
   */
  public void showDocument(URL url) {
  }

  /**
   * Does nothing.
   * 
   * @param url
   *          the clip's URL
   * @return AudioClip null
   */
  public AudioClip getAudioClip(URL url) {
    // Null here, where AppletContext returns a clip for the URL.
    return null;
  }

  /**
   * Does nothing.
   * 
   * @param url
   *          the image's URL
   * @return Image null
   */
  public Image getImage(URL url) {
    // Null here, where AppletContext returns an Image for the URL.
    return null;
  }

  /**
   * Does nothing.
   * 
   * @param name
   *          the applet's name
   * @return Applet null
   */
  public Applet getApplet(String name) {
    return null;
  }

  /**
   * Does nothing.
   * 
   * @return Enumeration no applets
   */
  public Enumeration getApplets() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  /**
   * Does nothing.
   * 
   * @param status
   *          the status
   */
  public void showStatus(String status) {
  }

  /**
   * Does nothing.
   * 
   * @param key
   *          the key
   * @param stream
   *          the stream
   */
  public void setStream(String key, InputStream stream) {
  }

  /**
   * Does nothing.
   * 
   * @param key
   *          the key
   * @return InputStream null
   */
  public InputStream getStream(String key) {
    // setStream stores nothing here, so every key gives null. AppletContext returns the stream
    // stored under the key.
    return null;
  }

  /**
   * Does nothing.
   * 
   * @return Iterator no keys
   */
  public Iterator getStreamKeys() {
    return Collections.EMPTY_LIST.iterator();
  }
}
