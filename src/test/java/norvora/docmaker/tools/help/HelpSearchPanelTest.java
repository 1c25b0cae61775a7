package norvora.docmaker.tools.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import norvora.docmaker.tools.search.SearcherException;
import norvora.docmaker.tools.search.SearcherFactory;

import org.junit.Test;

/**
 * Job 3, the search, on indexes that the stand-in indexer builds.
 */
public class HelpSearchPanelTest extends StandInTestCase {

  /** The query field, the count field and the result list of the Search tab. */
  private JTextField query;
  private JTextField count;
  private JList list;

  /** Starts the applet on an indexed copy of the help. */
  private File startSearch(File help) throws Exception {
    // The index is built in a temporary copy, so the sample folder is never written to.
    File copy = indexed(help);
    startWithTree(copy);
    // By depth-first order, the query field comes first and the count field second.
    query = all(JTextField.class).get(0);
    count = all(JTextField.class).get(1);
    list = find(JList.class);
    return copy;
  }

  /** Types the query and presses Enter, without waiting for the search to end. */
  private void search(String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> query.setText(text));
    // invokeLater returns at once, so the callers wait on the count rather than on the search.
    SwingUtilities.invokeLater(() -> query.postActionEvent());
  }

  /** Lists the matching pages with their count and tool tips, and opens the chosen one. */
  @Test
  public void searchListsAndOpensMatchingPages() throws Exception {
    File help = startSearch(SAMPLE);
    search("index");
    waitFor(() -> "2".equals(count.getText()));
    assertEquals("Installing", list.getModel().getElementAt(0).toString());
    assertEquals("Searching the Help", list.getModel().getElementAt(1).toString());
    // The point (5, row top + 2) lies inside the first row. Its tip names the book and the parent
    // entry.
    String tip = onEDT(() -> list.getToolTipText(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0,
        5, list.getCellBounds(0, 0).y + 2, 0, false)));
    assertEquals("Sample Help - \"Getting Started\"", tip);
    SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
    // In a single-volume help the book folder is stripped from the result's URI.
    waitForShown(help, "search.html");

    // The button searches too; an empty query changes nothing.
    SwingUtilities.invokeAndWait(() -> query.setText("page"));
    JButton button = all(JButton.class).stream().filter(b -> "Search".equals(b.getText()))
        .findFirst().get();
    SwingUtilities.invokeAndWait(() -> button.doClick());
    assertEquals("4", count.getText());
    // An empty query must keep the earlier results. The wait gives a search that wrongly starts
    // the time to clear them.
    search("");
    Thread.sleep(500);
    assertEquals("4", onEDT(() -> count.getText()));
    assertEquals(4, list.getModel().getSize());
  }

  /** In a multi-volume help the book folder stays in the result's URI. */
  @Test
  public void multiVolumeResultKeepsItsBookFolder() throws Exception {
    File help = startSearch(MULTI);
    search("second");
    waitFor(() -> "1".equals(count.getText()));
    SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
    waitForShown(help, "book2/a.html");
  }

  /** A query that can't be parsed shows the error dialog and lists nothing. */
  @Test
  public void unparsableQueryShowsTheErrorDialog() throws Exception {
    startSearch(SAMPLE);
    // An unclosed quote and a bare operator both fail to parse.
    for (String bad : new String[] {"\"unclosed", "AND"}) {
      search(bad);
      waitFor(() -> dialog() != null);
      assertEquals(bad, "Error", dialog().getTitle());
      // The test waits for the dialog to close so the next round can't find the old one.
      SwingUtilities.invokeAndWait(() -> dialog().dispose());
      waitFor(() -> dialog() == null);
      assertEquals(0, onEDT(() -> list.getModel().getSize()).intValue());
      assertEquals("0", count.getText());
    }
  }

  /** A help whose index can't be loaded, as the test data has none, shows the error dialog. */
  @Test
  public void searchWithoutIndexShowsTheErrorDialog() throws Exception {
    // MULTI is used without a copy, so no dm-index.zip exists for it.
    startWithTree(MULTI);
    query = all(JTextField.class).get(0);
    search("second");
    waitFor(() -> dialog() != null);
    assertEquals("Error", dialog().getTitle());
    SwingUtilities.invokeAndWait(() -> dialog().dispose());
  }

  /** The showing dialog, or null. */
  private static JDialog dialog() {
    // The error dialog is its own window, not a component in the applet, so it is looked for among
    // all windows.
    for (Window window : Window.getWindows()) {
      if (window instanceof JDialog && window.isShowing()) {
        return (JDialog) window;
      }
    }
    return null;
  }

  /** A missing index archive can't be searched. */
  @Test
  public void missingIndexArchiveThrows() {
    try {
      // Reaching fail means no exception was thrown. The message must name the missing archive.
      SearcherFactory.getDocBookSearcher("no-such-index.zip");
      fail();
    } catch (SearcherException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("no-such-index.zip"));
    }
  }
}
