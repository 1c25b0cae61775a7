package norvora.docmaker.tools.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/**
 * Job 2 and the loaders on a multi-volume help: books.lst lists book1 and
 * book2, whose pages have the same names, and book3, which has no folder;
 * book2 has no alias.h.
 */
public class MultiVolumeTest extends StandInTestCase {

  /** Each listed book with a TOC is a top-level entry, its URIs prefixed with its folder. */
  @Test
  public void treeHoldsTheBooksOfBooksLst() throws Exception {
    JTree tree = startWithTree(MULTI);
    TreeModel model = tree.getModel();
    Object root = model.getRoot();
    // Only two top-level entries exist, as book3 has no folder.
    assertEquals(2, model.getChildCount(root));
    assertEquals("Book One", model.getChild(root, 0).toString());
    assertEquals("Shared Page", model.getChild(model.getChild(root, 0), 0).toString());
    assertEquals("Book Two", model.getChild(root, 1).toString());

    // The URI without its book folder is no entry of a multi-volume help.
    browser.call("syncTOC a.html");
    // A URI that selects nothing gives no signal to wait for, hence the fixed sleep.
    Thread.sleep(1000);
    assertNull(onEDT(() -> selected(tree)));
    browser.call("syncTOC book2/a.html");
    // book2's own entry points at its a.html, so the book itself is selected.
    waitFor(() -> "Book Two".equals(selected(tree)));
    browser.call("syncTOC book1/a.html");
    waitFor(() -> "Shared Page".equals(selected(tree)));
    waitForShown(MULTI, "book1/a.html");
  }

  /** A book whose loading throws still leaves the loader ready, so its waiters go on. */
  @Test(timeout = 10000)
  public void failedBookLoadReleasesWaiters() {
    // The timeout turns a hang in waitOn into a failure instead of a stuck build.
    AbstractBookDataLoader loader = new AbstractBookDataLoader() {
      protected void loadForFolder(String bookFolder) {
        throw new IllegalStateException("cannot load " + bookFolder);
      }
    };
    loader.setBookFolders(Arrays.asList("book1").iterator());
    loader.load();
    loader.waitOn();
  }

  /** A topic name beyond ISO 8859-1 of book1's UTF-8 alias.h opens its page in book1. */
  @Test
  public void nonAsciiAliasOpensItsPage() throws Exception {
    JTree tree = startWithTree(MULTI);
    // ω lies outside ISO 8859-1, so this name can't match if alias.h is read as Latin-1 bytes.
    browser.call("openTopic grüße_ω");
    waitForShown(MULTI, "book1/a.html");
    waitFor(() -> "Shared Page".equals(selected(tree)));
  }
}
