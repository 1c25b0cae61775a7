package norvora.docmaker.tools.help;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInBrowser;

/**
 * Starts the real HelpApplet in the stand-in browser, as the README's start
 * command does, and reads what the applet does from its window and from the
 * showDocument lines.
 */
public abstract class StandInTestCase {

  /** The sample help that the start command shows. */
  protected static final File SAMPLE = new File("stubs/help");

  /** A multi-volume help: books.lst lists book1, book2 and a missing book3. */
  protected static final File MULTI = new File("src/test/data/multi");

  /** Folders for copies of a help. */
  @Rule
  public TemporaryFolder temporary = new TemporaryFolder();

  /** The showDocument lines of the browser. */
  private ByteArrayOutputStream shown = new ByteArrayOutputStream();

  /** The browser. */
  protected StandInBrowser browser;

  /** The browser's window. */
  private JFrame frame;

  /**
   * Starts the applet of the help folder with parameters "name=value".
   */
  protected void start(File help, String... parameters) throws Exception {
    // The shown buffer outlives restarts within one test, so it holds the lines of earlier starts
    // too.
    browser = new StandInBrowser(help, StandInBrowser.parameters(parameters),
        new PrintStream(shown, true));
    frame = browser.open();
  }

  /** Starts the applet of the help with target=help_window, and waits for its tree. */
  protected JTree startWithTree(File help) throws Exception {
    // Without a target the applet builds no components, so no tree would appear.
    start(help, "target=help_window");
    waitFor(() -> find(JTree.class) != null);
    return find(JTree.class);
  }

  /** Closes the browser's window. */
  @After
  public void closeWindow() throws Exception {
    // The frame is null when the test never called start.
    if (frame != null) {
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }

  /** Copies a help folder with its dm-index.zip, built by the stand-in indexer. */
  protected File indexed(File help) throws Exception {
    Path copy = temporary.newFolder(help.getName()).toPath();
    // Files.walk gives a folder before its contents. Files.copy of a folder makes an empty one, so
    // each file's parent exists by the time the file is copied.
    Iterator<Path> files = Files.walk(help.toPath()).iterator();
    while (files.hasNext()) {
      Path file = files.next();
      Path target = copy.resolve(help.toPath().relativize(file).toString());
      // The root resolves to the copy itself, which already exists, so it is skipped.
      if (!Files.isDirectory(target)) {
        Files.copy(file, target);
      }
    }
    // This writes dm-index.zip into the copy.
    standin.StandInIndexer.index(copy.toFile());
    return copy.toFile();
  }

  /** Waits up to ten seconds for the condition, read on the event dispatch thread. */
  protected void waitFor(Callable<Boolean> condition) throws Exception {
    // 100 tries 100 ms apart make the ten seconds.
    for (int i = 0; i < 100; i++) {
      // Reading on the event dispatch thread lets already queued Swing updates run first.
      if (onEDT(condition)) {
        return;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("condition not met in time");
  }

  /** Gets a value on the event dispatch thread, once its queued tasks have run. */
  protected <T> T onEDT(Callable<T> call) throws Exception {
    // One-element arrays carry the outcome out of the lambda, whose captured locals must be
    // effectively final.
    Object[] result = new Object[1];
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = call.call();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      // A failure of the call is rethrown on the test thread, not lost on the event dispatch
      // thread.
      throw failure[0];
    }
    return (T) result[0];
  }

  /** The first component of the type in the applet, or null. */
  protected <T> T find(Class<T> type) {
    List<T> all = all(type);
    return all.isEmpty() ? null : all.get(0);
  }

  /** The components of the type in the applet, in depth-first order. */
  protected <T> List<T> all(Class<T> type) {
    List<T> found = new ArrayList<>();
    collect(browser.getApplet(), type, found);
    return found;
  }

  /** Adds the components of the type in the container to the list. */
  private static <T> void collect(Container container, Class<T> type, List<T> found) {
    // A container is added before its children, so find gives the first match in depth-first
    // order.
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      if (c instanceof Container) {
        collect((Container) c, type, found);
      }
    }
  }

  /** The showDocument lines printed so far. */
  protected String shown() {
    return shown.toString();
  }

  /** Waits for a showDocument line of the help's page in help_window. */
  protected void waitForShown(File help, String page) throws Exception {
    // This must equal the printed line exactly: the absolute file URI of the page, then the
    // target.
    String line = "showDocument " + new File(help, page).getAbsoluteFile().toURI() + " help_window";
    waitFor(() -> shown().contains(line));
  }

  /** The name of the selected tree entry, or null; read on the event dispatch thread. */
  protected static String selected(JTree tree) {
    TreePath path = tree.getSelectionPath();
    return path == null ? null : path.getLastPathComponent().toString();
  }
}
