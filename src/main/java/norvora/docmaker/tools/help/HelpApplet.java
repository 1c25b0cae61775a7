package norvora.docmaker.tools.help;

import norvora.docmaker.plaf.DocMakerLookAndFeel;
import norvora.docmaker.plaf.DocMakerTheme;
import norvora.docmaker.util.AppletTask;
import norvora.docmaker.util.Logger;
import norvora.docmaker.util.URLParameters;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.AbstractAction;
import javax.swing.Action;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * HelpApplet is the primary component of the applet package. It is responsible
 * for managing the context of the applet window, all tasks related to
 * accessing data for each of the applet's primary components, and delegating
 * work to its applet components.
 * <p>
 * The primary components are its {@link HelpContentsPanel} and
 * {@link HelpSearchPanel}.
 * <p>
 * Worker threads are used to retrieve data asynchronously from the server
 * to ensure the applet is quick to launch.
 * <p>
 * Each worker also runs tasks within the event dispatch thread context to
 * ensure they stay in sync with the applet's swing components.
 */
public class HelpApplet extends JApplet implements BackgroundTask,
    NavigationListener {

  /**
   * Property identifier for changes to the font size of the applet and its
   * child components.
   */
  public final static String FONT_SIZE = "font-size";

  /** The font size of the applet and its child components. */
  private int fontSize = 12;

  /** The name of the frame, window, or browser tab where topics open. */
  private String target;

  /** Flag that indicates whether the applet operates in context only mode. */
  private boolean contextOnly;

  /** Data manager for the book folder metadata. */
  private BookFolderDataLoader bookData = new BookFolderDataLoader();

  /** Data manager for the TOC metadata. */
  private TOCDataLoader tocData = new TOCDataLoader();

  /** Data manager for the topic aliases. */
  private TopicDataLoader topicData = new TopicDataLoader();

  /** Data manager for the search metadata. */
  private SearchDataLoader searchData = new SearchDataLoader();

  /** Applet panel for navigating the help system through a TOC tree. */
  private HelpContentsPanel tocPanel;

  /** Applet panel for navigating the help system through the search tool. */
  private HelpSearchPanel searchPanel;

  /** The contents pane of the table of contents tree panel. */
  private JComponent tocWrapper;

  /** Flag that indicates whether the user interface has been set up. */
  private boolean ready;

  /** Component for managing changes to the currently displayed page. */
  private NavigationManager navManager = new NavigationManager();

  /**
   * Initializes the applet through the following steps:
   * <ol>
   * <li>load start-up properties from applet tag parameters</li>
   * <li>build the graphical user interface</li>
   * <li>load data asynchronously in worker threads</li>
   * <li>complete initialization of graphical user interface when TOC metadata
   * is available</li>
   * </ol>
   */
  public void init() {
    // getParameters runs first because it throws when the target parameter is missing, which skips
    // both the UI task and the metadata loading; it also sets contextOnly and fontSize, which the
    // UI task reads.
    try {
      getParameters();
      new AppletTask() {
        public void doEventDispatchTask() {
          try {
            if (!isContextOnly()) {
              // The look and feel is loaded by reflection through UIManager, so it is given this
              // applet's class loader rather than the system one.
              UIManager.put("ClassLoader", getClass().getClassLoader());
              UIManager.setLookAndFeel(new DocMakerLookAndFeel());
              setTOCPanel(new HelpContentsPanel(getCodeBase(), getFontSize()));
              setSearchPanel(new HelpSearchPanel(getCodeBase(), getFontSize()));
              addNavigationListener(getTOCPanel());
              getTOCPanel().addNavigationListener(HelpApplet.this);
              getSearchPanel().addNavigationListener(HelpApplet.this);
              addPropertyChangeListener(FONT_SIZE, getTOCPanel());
              addPropertyChangeListener(FONT_SIZE, getSearchPanel());
              initGUI();
              // Ready is set only after the panels exist and initGUI has run, so threads in waitOn
              // may touch the panels and listeners once they are released.
              HelpApplet.this.setReady(true);
              // notifyAll must be called while holding the monitor that waitOn waits on; setReady
              // alone does not wake waiting threads.
              synchronized (HelpApplet.this) {
                HelpApplet.this.notifyAll();
              }
              /*
               * Initialize the panels once the TOC data is available.
               */
              new AppletTask() {
                public void doTask() {
                  getTOCData().waitOn();

                }

                public void doEventDispatchTask() {
                  getTOCPanel().init(getTOCData());
                  getSearchPanel().init(getSearchData());
                  completeGUI();
                }
              }.start();
            } else {
              // In context only mode no panels are created and ready is never set, so anything
              // that calls waitOn on this applet blocks for good.
              setVisible(false);
            }
          } catch (Exception e) {
            e.printStackTrace(System.err);
          }
        }
      }.start();
      // Loading starts after the UI task is launched and runs at the same time as it. The UI task
      // only waits on the TOC data, so the order of these two calls does not matter.
      loadMetaData();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Opens the help topic with the topic name extracted from the URL. If the
   * URL provides no topic name, nothing happens.
   * 
   * @param urlString
   *          a full URL for a help topic, including the topic name within its
   *          parameter list.
   */
  public void setHelpURL(String urlString) {
    URLParameters urlParameters;

    urlParameters = new URLParameters(urlString);

    Logger.log("Parsing topic name from URL: " + urlString);

    if (urlParameters != null) {
      String topicName;

      // A named parameter is tried first, for example "?topicname=intro" gives "intro".
      topicName = urlParameters.getParameter("topicname");

      /*
       * If there is no parameter 'topicname' search the parameters for the
       * topic name, which does not have a value with it.
       */
      if (topicName == null) {
        Iterator i;
        int count;

        i = urlParameters.getParameterNames();
        count = 0;
        while (i.hasNext()) {
          String paramName;

          paramName = (String) i.next();
          if ("".equals(urlParameters.getParameter(paramName))) {
            topicName = paramName;
          }
          count++;
        }

        // The bare-name fallback is used only when the URL has exactly one parameter and its value
        // is empty, for example "?intro". Any other count, or one parameter with a value, counts
        // as no topic, even when an empty-valued name was found.
        if (count != 1 || topicName == null) {
          Logger.log("No topic name found.");
          return;
        }
      }

      Logger.log("Topic name found: " + topicName);

      openTopic(topicName);
    }
  }

  /**
   * Finds and selects the TOC entry that corresponds to the specified URI.
   * 
   * @param uri
   *          a relative URI, such as 'index.html'.
   */
  public void syncTOC(final String uri) {
    // Null, empty and context only requests are dropped before any thread is started.
    if (!isContextOnly() && uri != null && uri.length() > 0) {
      new AppletTask() {
        public void doTask() {
          // Both waits are needed: firing requires the panels and listeners from init, and the TOC
          // panel needs the loaded tree to find the node.
          HelpApplet.this.waitOn();
          getTOCData().waitOn();
        }

        public void doEventDispatchTask() {
          firePageChanged(new NavigationEvent(HelpApplet.this, uri));
        }
      }.start();
    }
  }

  /**
   * Opens the help topic with the specified topic name and selects the topic
   * in the applet.
   * 
   * @param topicName
   *          the name of the topic.
   */
  public void openTopic(final String topicName) {
    Logger.log("Finding page for topic: " + topicName);
    new AppletTask() {
      private String uri;

      // The page opens as soon as the aliases have loaded, even in context only mode, before
      // waiting on the applet.
      public void doTask() {
        getTopicData().waitOn();
        uri = getTopicData().getTopicURI(topicName);
        if (uri != null && uri.length() > 0) {
          Logger.log("Topic name matches page: " + uri);
          showDocument(uri);
        } else {
          Logger.log("No page matches topic name: " + topicName);
        }
        // Ready is never set in context only mode, and nothing is fired after the wait there, so
        // only the normal mode waits.
        if (!isContextOnly()) {
          HelpApplet.this.waitOn();
        }
      }

      public void doEventDispatchTask() {
        // The event is fired only in the normal UI mode, and only when an alias matched a page.
        if (!isContextOnly() && uri != null && uri.length() > 0) {
          firePageChanged(new NavigationEvent(HelpApplet.this, uri));
        }
      }
    }.start();
  }

  public void takeFocus() {
    requestFocus();
  }

  /**
   * Handles a navigation event for a synchronized event.
   * <p>
   * The behaviour depends on the component that fired the event. Navigation
   * from the applet's search tool is adjusted for single-volume help systems,
   * which have different URI behaviour than multi-volume help systems.
   * 
   * @param navEvent
   *          the originating navigation event
   */
  public void pageChanged(NavigationEvent navEvent) {
    if (navEvent == null || navEvent.getURI() == null) {
      return;
    }

    boolean searchWithSingleVolume;

    // Only events from the search panel are rewritten. TOC events pass through unchanged.
    searchWithSingleVolume = navEvent.getSource() instanceof HelpSearchPanel
        && getBookData().isSingleVolume();
    /*
     * If search results from a single-volume help system, remove
     * the volume folder name from the URI.
     */
    if (searchWithSingleVolume) {
      int index;

      index = navEvent.getURI().indexOf('/');

      // The first path segment is stripped only when a slash exists and is not the last character,
      // for example "book1/a.html" becomes "a.html". "book1/" is kept as is.
      if (index != -1 && index < navEvent.getURI().length() - 1) {
        Logger.log("Correcting URI for single-volume search result: \""
            + navEvent.getURI() + "\".");
        showDocument(navEvent.getURI().substring(index + 1));
      } else {
        showDocument(navEvent.getURI());
      }
    } else {
      showDocument(navEvent.getURI());
    }
  }

  public void addNavigationListener(NavigationListener listener) {
    getNavManager().addNavigationListener(listener);
  }

  public void removeNavigationListener(NavigationListener listener) {
    getNavManager().removeNavigationListener(listener);
  }

  /**
   * Fires a navigation event for a synchronized event;
   * 
   * @param navEvent
   *          the originating sync event
   */
  protected void firePageChanged(NavigationEvent navEvent) {
    getNavManager().firePageChanged(navEvent);
  }

  /**
   * Returns true if all start up tasks have completed, otherwise returns
   * false.
   * 
   * @return boolean true if ready, otherwise false
   */
  public synchronized boolean isReady() {
    return ready;
  }

  /**
   * Specifies whether the applet has completed its start-up tasks. When the
   * flag is set, the calling thread must use {@link #notifyAll()} to notify
   * all waiting threads that they can continue their work.
   * 
   * @param ready
   *          pass true if all tasks have completed, otherwise false
   */
  public synchronized void setReady(boolean ready) {
    this.ready = ready;
  }

  /**
   * Waits for the applet to complete its start-up tasks, if the applet has not
   * already notified all threads that it is complete. All running threads must
   * wait for the applet to finish if they rely on the applet's resources (such
   * as topic aliases and the TOC tree) for their tasks.
   * 
   * @see #setReady(boolean)
   */
  public void waitOn() {
    synchronized (this) {
      // The loop tests the flag again after every wakeup, so spurious wakeups and interrupts
      // cannot let a caller through early.
      while (!isReady()) {
        try {
          this.wait();
        } catch (InterruptedException e) {
          // ignore and test flag again
        }
      }
    }
  }

  /**
   * Retrieves start-up properties from the parameter tags specified in the
   * applet tag. The target parameter is required; the others are optional.
   * <ul>
   * <li>debug: a flag that indicates whether the applet logs debugging
   * information.</li>
   * <li>locale: the locale used for the applet's messages, such as 'en_US'.</li>
   * <li>target: the name of the frame, window, or browser tab where the
   * selected topic is displayed. Because a new window will be opened only the
   * first time, it is a good idea to select a reasonable name that has not
   * been used elsewhere by the client.</li>
   * <li>contextonly: whether to operate in context only mode. When true, the
   * applet's user interface is hidden.</li>
   * <li>fontsize: the initial size for the applet's font if the default font
   * size of 12pt is not suitable.</li>
   * </ul>
   * <p>
   * <b>Parameter tag examples</b>
   * <ul>
   * <li>&lt;param name="debug" value="true"/&gt;</li>
   * <li>&lt;param name="contextonly" value="false"/&gt;</li>
   * <li>&lt;param name="fontsize" value="14"/&gt;</li>
   * <li>&lt;param name="target" value="help_window"/&gt;</li>
   * </ul>
   */
  protected void getParameters() {
    String value;

    /*
     * Start-up parameter: debug
     */
    if ("true".equalsIgnoreCase(getParameter("debug"))) {
      // Debug is switched on before the other parameters are read, so their log lines appear.
      Logger.setEnabled(true);

      Logger.log("Debugging enabled.");
    }

    /*
     * Start-up parameter: locale
     */
    value = getParameter("locale");
    if (value != null && value.length() > 0) {
      int index;

      index = value.indexOf('_');

      Logger.log("Locale: " + value);

      // Only the first underscore splits the value. "en_US" becomes language "en" and country
      // "US", and "de" becomes language "de" with no country.
      if (index > -1) {
        Messages.setLocale(new Locale(value.substring(0, index), value
            .substring(index + 1, value.length())));
      } else {
        Messages.setLocale(new Locale(value, ""));
      }
    } else {
      Logger.log("Default Locale: " + Messages.getLocale());
    }

    /*
     * Start-up parameter: target
     */
    value = getParameter("target");
    if (value != null && value.length() > 0) {
      Logger.log("Target name: " + value);
      setTarget(value);
    } else {
      String message;

      message = Messages.getString("HelpApplet.Err.MissingTarget");

      // A missing or empty target stops initialization, because every page is shown in this named
      // target.
      throw new IllegalArgumentException(message);
    }

    /*
     * Start-up parameter: contextonly
     */
    if ("true".equalsIgnoreCase(getParameter("contextonly"))) {
      Logger.log("Operating in context only mode.");

      setContextOnly(true);
    }

    /*
     * Start-up parameter: fontsize (try and catch NumberFormatException)
     */
    value = getParameter("fontsize");
    if (value != null && value.length() > 0) {
      int size;

      try {
        size = Integer.parseInt(value);
        // Zero and negative sizes keep the default of 12. There is no upper limit here, unlike the
        // keyboard shortcuts.
        if (size < 1) {
          Logger.log("Font size is too small, the default will be used.");
        } else {
          Logger.log("Font size: " + size);
          setFontSize(size);
        }
      } catch (NumberFormatException e) {
        Logger.log("Font size is not a number, the default will be used.");
      }
    }
  }

  /**
   * Creates and starts a thread for each type of metadata that the applet
   * needs for loading data.
   * <ul>
   * <li>A single worker thread loads the book folder data since several other
   * workers wait for its data to become available.</li>
   * <li>A separate worker thread loads the search data, which has no
   * interdependencies.</li>
   * <li>A separate worker thread is created for each component of the applet if
   * it relies on book folder data. Each worker waits until the book folder
   * data is available.</li>
   * </ul>
   */
  protected void loadMetaData() {
    // Book data loads on its own thread because the TOC and topic loaders both block on it before
    // they can take the book folder list.
    new AppletTask() {
      public void doTask() {
        getBookData().load();
      }
    }.start();

    new AppletTask() {
      public void doTask() {
        getSearchData().load();
      }
    }.start();

    new AppletTask() {
      public void doTask() {
        Logger.log("Waiting on book folder data for TOC.");

        getBookData().waitOn();

        getTOCData().setBookFolders(getBookData().books());

        getTOCData().load();
      }
    }.start();

    new AppletTask() {
      public void doTask() {
        Logger.log("Waiting on book folder data for topic aliases.");

        getBookData().waitOn();

        getTopicData().setBookFolders(getBookData().books());

        getTopicData().load();
      }
    }.start();
  }

  /**
   * Initializes all applet components except the TOC tree, which is completed
   * later by {@link #completeGUI()}.
   */
  protected void initGUI() {
    final JPanel mainPanel;
    final JTabbedPane tabbedPane;
    final JLabel loadingLabel;
    final Font contentFont;
    final Action biggerFont;
    final Action smallerFont;
    AccessibleContext context;

    mainPanel = new JPanel(new BorderLayout());
    contentFont = new Font("SansSerif", Font.BOLD, getFontSize());

    loadingLabel = new JLabel(Messages.getString("HelpApplet.Msg.Loading"));

    tabbedPane = new JTabbedPane() {
      public JToolTip createToolTip() {
        JToolTip tip;
        tip = super.createToolTip();
        tip.setFont(getFont());
        return tip;
      }
    };

    context = getAccessibleContext();
    context.setAccessibleName(Messages.getString("HelpApplet.Name.Applet"));
    context.setAccessibleDescription(Messages
        .getString("HelpApplet.Desc.Applet"));

    biggerFont = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        int oldSize;

        oldSize = getFontSize();

        // The keyboard range is 8 to 24 in steps of 2. For example, 23 goes up to 25 and then
        // stops, and 9 goes down to 7 and then stops.
        if (oldSize < 24) {
          // This fires a FONT_SIZE change, so the panels registered in init and the tabbed pane
          // listener follow the new size.
          setFontSize(oldSize + 2);

          invalidate();
          repaint();
        }
      }
    };
    // The binding sits on the root pane with an ancestor-of-focused condition, so Ctrl+= works
    // whichever child has focus.
    getRootPane().getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, ActionEvent.CTRL_MASK),
        "bigger-font");
    getRootPane().getActionMap().put("bigger-font", biggerFont);

    smallerFont = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        int oldSize;

        oldSize = getFontSize();

        if (oldSize > 8) {
          setFontSize(oldSize - 2);

          invalidate();
          repaint();
        }
      }
    };
    getRootPane().getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, ActionEvent.CTRL_MASK),
        "smaller-font");
    getRootPane().getActionMap().put("smaller-font", smallerFont);

    setTOCWrapper(new JPanel(new BorderLayout()));
    getTOCWrapper().setFont(contentFont);
    getTOCWrapper().add(loadingLabel, BorderLayout.NORTH);

    context = tabbedPane.getAccessibleContext();
    context.setAccessibleName(Messages.getString("HelpApplet.Name.TabPane"));
    context.setAccessibleDescription(Messages
        .getString("HelpApplet.Desc.TabPane"));

    tabbedPane.setFont(contentFont);
    // The value is a Float because setFontSize fires Floats. A Float passed to deriveFont changes
    // the size, while an Integer would be read as a style.
    addPropertyChangeListener(FONT_SIZE, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        if (event.getNewValue() instanceof Float) {
          tabbedPane.setFont(tabbedPane.getFont().deriveFont(
              ((Float) event.getNewValue()).floatValue()));
        }
      }
    });

    // The TOC wrapper comes first, showing its loading label until completeGUI puts the tree in
    // its place, so the switch to tab 0 below shows the contents.
    tabbedPane.addTab(Messages.getString("HelpApplet.Name.Tab.Contents"), null,
        getTOCWrapper(), Messages.getString("HelpApplet.Desc.Tab.Contents"));
    tabbedPane.addTab(Messages.getString("HelpApplet.Name.Tab.Search"), null,
        getSearchPanel(), Messages.getString("HelpApplet.Desc.Tab.Search"));

    addNavigationListener(new NavigationListener() {
      public void pageChanged(NavigationEvent navEvent) {
        if (navEvent != null && navEvent.getURI() != null) {
          // Any navigation with a URI switches to the first tab.
          tabbedPane.setSelectedIndex(0);
        }
      }
    });

    mainPanel.setBackground(new DocMakerTheme().getPrimaryControlShadow());
    mainPanel.add(tabbedPane, BorderLayout.CENTER);

    // removeAll clears any earlier content before the main panel is added, so a second call does
    // not stack layouts.
    getContentPane().removeAll();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mainPanel, BorderLayout.CENTER);

    validate();
  }

  /**
   * Completes the initialization of the TOC tree. This method must run within
   * the event dispatch thread because the TOC tree is a Swing component.
   */
  protected void completeGUI() {
    getTOCWrapper().removeAll();
    getTOCWrapper().add(getTOCPanel(), BorderLayout.CENTER);
    getTOCWrapper().validate();
  }

  /**
   * Opens a topic page in the target browser window, frame, or tab.
   * 
   * @param uri
   *          the relative URI of the topic page
   * @see #getParameters()
   */
  protected void showDocument(String uri) {
    try {
      final URL url;

      // The URI resolves against the document base, not the code base. The TOC panel uses the code
      // base instead.
      url = new URL(getDocumentBase(), uri);

      Logger.log("Opening page for URI \"" + uri + "\". URL is \"" + url
          + "\".");

      // Pages always open in the named target, so repeated topics reuse the same window.
      getAppletContext().showDocument(url, getTarget());
    } catch (MalformedURLException e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Returns the contextOnly flag, which is set with the "contextonly"
   * property.
   * 
   * @return true if the applet operates in context only mode; otherwise false
   * @see #getParameters()
   */
  protected boolean isContextOnly() {
    return contextOnly;
  }

  /**
   * Returns the font size, which is set with the "fontsize" property.
   *
   * @return int the size
   * @see #getParameters()
   */
  protected int getFontSize() {
    return fontSize;
  }

  /**
   * Returns the targetName, which is set with the "target" property.
   *
   * @return String the target name
   * @see #getParameters()
   */
  protected String getTarget() {
    return target;
  }

  /** Sets the contextOnly flag to the specified value. */
  private void setContextOnly(boolean contextOnly) {
    this.contextOnly = contextOnly;
  }

  /**
   * Sets the font size to the specified value (in pt). If the specified value
   * is different from the current value, it is set and change events are fired
   * to all font-size listeners.
   * 
   * @param fontSize
   *          the new font size.
   */
  protected void setFontSize(int fontSize) {
    final int oldSize;

    oldSize = this.fontSize;
    // Events fire only when the size actually changes. Setting the same size again has no effect.
    if (fontSize != oldSize) {
      this.fontSize = fontSize;
      firePropertyChange(FONT_SIZE, new Float(oldSize), new Float(fontSize));
    }
  }

  /** Sets the target name to the specified value. */
  private void setTarget(String target) {
    this.target = target;
  }

  /** Returns the reference to the TOC tree panel. */
  protected HelpContentsPanel getTOCPanel() {
    return tocPanel;
  }

  protected void setTOCPanel(HelpContentsPanel tocPanel) {
    this.tocPanel = tocPanel;
  }

  /** Returns the reference to the Search panel. */
  protected HelpSearchPanel getSearchPanel() {
    return searchPanel;
  }

  protected void setSearchPanel(HelpSearchPanel searchPanel) {
    this.searchPanel = searchPanel;
  }

  protected BookFolderDataLoader getBookData() {
    return bookData;
  }

  protected TOCDataLoader getTOCData() {
    return tocData;
  }

  protected TopicDataLoader getTopicData() {
    return topicData;
  }

  protected SearchDataLoader getSearchData() {
    return searchData;
  }

  private NavigationManager getNavManager() {
    return navManager;
  }

  private JComponent getTOCWrapper() {
    return tocWrapper;
  }

  private void setTOCWrapper(JComponent tocWrapper) {
    this.tocWrapper = tocWrapper;
  }

}
