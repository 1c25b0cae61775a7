package norvora.docmaker.tools.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The jobs of the applet, started on the sample help in the stand-in browser.
 */
public class HelpAppletTest extends StandInTestCase {

  /** Job 1: the DocMaker look and feel, and the Contents and Search tabs. */
  @Test
  public void startShowsContentsAndSearchTabs() throws Exception {
    startWithTree(SAMPLE);
    JTabbedPane tabs = find(JTabbedPane.class);
    assertEquals("Contents", tabs.getTitleAt(0));
    assertEquals("Search", tabs.getTitleAt(1));
    // The look and feel is global UIManager state, set when the applet starts.
    assertEquals("DocMakerLookAndFeel", UIManager.getLookAndFeel().getClass().getSimpleName());
  }

  /** Job 1: without a target nothing is built. */
  @Test
  public void startWithoutTargetBuildsNothing() throws Exception {
    start(SAMPLE, "fontsize=14");
    // Nothing signals that the start is over, so a fixed second passes before the content pane is
    // checked for components.
    Thread.sleep(1000);
    assertEquals(0, onEDT(() -> ((JApplet) browser.getApplet()).getContentPane()
        .getComponentCount()).intValue());
  }

  /** Job 1: a bad or too small font size keeps 12, a good one is taken. */
  @Test
  public void fontSizeParameter() throws Exception {
    // "abc" is not a number and 0 is too small, so both keep the default of 12.
    String[][] cases = {{"fontsize=abc", "12"}, {"fontsize=0", "12"}, {"fontsize=16", "16"}};
    for (String[] c : cases) {
      start(SAMPLE, "target=help_window", c[0]);
      waitFor(() -> find(JTree.class) != null);
      assertEquals(c[0], c[1], String.valueOf(find(JTree.class).getFont().getSize()));
      // Each start opens a new window, so each case closes its own before the next start.
      closeWindow();
    }
  }

  /** Job 2: the tree of toc.hhc, and choosing an entry opens its page in the target. */
  @Test
  public void choosingATreeEntryOpensItsPage() throws Exception {
    JTree tree = startWithTree(SAMPLE);
    // The root's first child is the book, which holds three top-level entries.
    Object book = tree.getModel().getChild(tree.getModel().getRoot(), 0);
    assertEquals("Sample Help", book.toString());
    assertEquals(3, tree.getModel().getChildCount(book));
    Object start = tree.getModel().getChild(book, 0);
    Object install = tree.getModel().getChild(start, 0);
    SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(
        new Object[] {tree.getModel().getRoot(), book, start, install})));
    waitForShown(SAMPLE, "install.html");
  }

  /** Job 4: a known topic opens its page and is selected; an unknown one opens nothing. */
  @Test
  public void openTopicOpensAndSelectsAKnownTopic() throws Exception {
    JTree tree = startWithTree(SAMPLE);
    // The unknown topic is called first. The loop below then proves it printed no showDocument
    // line of its own.
    browser.call("openTopic nosuch");
    browser.call("openTopic install");
    waitForShown(SAMPLE, "install.html");
    waitFor(() -> "Installing".equals(selected(tree)));
    for (String line : shown().split("\n")) {
      assertTrue(line, line.endsWith("/install.html help_window"));
    }
  }

  /** Job 4: the topic name of setHelpURL's URL. */
  @Test
  public void setHelpURLTakesTheTopicName() throws Exception {
    startWithTree(SAMPLE);
    browser.call("setHelpURL http://host/help/page.html?topicname=search");
    waitForShown(SAMPLE, "search.html");
    // A lone parameter without a value is taken as the topic name.
    browser.call("setHelpURL http://host/help/page.html?context_help");
    waitForShown(SAMPLE, "context.html");
    browser.call("setHelpURL http://host/help/page.html?lang=en&topicname=welcome");
    waitForShown(SAMPLE, "index.html");
    // With several parameters and no topicname, there is no topic.
    browser.call("setHelpURL http://host/help/page.html?install&lang=en");
    // Nothing is printed for this call, so the test waits a fixed time before checking.
    Thread.sleep(1000);
    assertFalse(shown().contains("install.html"));
  }

  /** Job 5: syncTOC selects the page's entry and shows the Contents tab. */
  @Test
  public void syncTOCSelectsTheEntryAndShowsContents() throws Exception {
    JTree tree = startWithTree(SAMPLE);
    JTabbedPane tabs = find(JTabbedPane.class);
    // The Search tab is chosen first so that syncTOC's switch back to Contents can be seen.
    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
    browser.call("syncTOC start.html");
    waitFor(() -> "Getting Started".equals(selected(tree)));
    assertEquals(0, tabs.getSelectedIndex());
  }

  /** Job 6: Ctrl+= and Ctrl+- change the fonts in steps of 2, between 8 and 24. */
  @Test
  public void ctrlKeysChangeTheFontSize() throws Exception {
    JTree tree = startWithTree(SAMPLE);
    JTabbedPane tabs = find(JTabbedPane.class);
    JTextField query = find(JTextField.class);
    // 12 plus 7 steps of 2 would be 26, which is capped at 24. Minus 1 step gives 22, and minus 10
    // steps gives 2, which is raised to 8.
    press(tree, KeyEvent.VK_EQUALS, '=', 7);
    assertEquals(24, tree.getFont().getSize());
    assertEquals(24, tabs.getFont().getSize());
    assertEquals(24, query.getFont().getSize());
    press(tree, KeyEvent.VK_MINUS, '-', 1);
    assertEquals(22, query.getFont().getSize());
    press(tree, KeyEvent.VK_MINUS, '-', 10);
    assertEquals(8, tree.getFont().getSize());
    assertEquals(8, tabs.getFont().getSize());
  }

  /** Presses Ctrl with the key, the given number of times, in the component. */
  private void press(Component component, int key, char c, int times) throws Exception {
    for (int i = 0; i < times; i++) {
      // The Ctrl mask must be set on the event for these keys to change the font size.
      SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new KeyEvent(component,
          KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, key, c)));
    }
  }

  /** Job 7: in context-only mode there are no tabs, and a topic still opens. */
  @Test
  public void contextOnlyOpensTopicsWithoutTabs() throws Exception {
    start(SAMPLE, "target=help_window", "contextonly=true");
    browser.call("openTopic install");
    waitForShown(SAMPLE, "install.html");
    // find gives null when no tabbed pane was built.
    assertNull(find(JTabbedPane.class));
  }

  /** Job 8: takeFocus gives the applet the keyboard focus. */
  @Test
  public void takeFocusFocusesTheApplet() throws Exception {
    startWithTree(SAMPLE);
    browser.call("takeFocus");
    // The focus owner changes asynchronously, so the test polls until it lies inside the applet.
    waitFor(() -> {
      Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      return owner != null && SwingUtilities.isDescendingFrom(owner, browser.getApplet());
    });
  }
}
