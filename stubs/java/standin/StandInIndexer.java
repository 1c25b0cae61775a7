/*
 * Stand-in for the documentation publisher's indexer, which writes a help's search index and is
 * not part of this project. It is not part of the applet. It builds dm-index.zip in a help folder:
 * a Lucene 1.4.3 index, one document a page of the table of contents, written as a ZIP of flat
 * entries that the applet's ZIPDirectory reads.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.InputStream;
import org.apache.lucene.store.RAMDirectory;

import norvora.docmaker.tools.analyze.DocBookAnalyzer;
import norvora.docmaker.tools.help.Bookmark;
import norvora.docmaker.tools.help.HHCParserCallback;
import norvora.docmaker.tools.help.HTMLParserDelegator;

/**
 * Builds the search index of a help folder.
 */
public class StandInIndexer {

  /**
   * Builds dm-index.zip in the given help folder: of each book folder listed
   * in its books.lst, or of the folder itself as the one book of a
   * single-volume help.
   * 
   * @param help
   *          the help folder
   * @throws IOException
   *           if a file can't be read or the index written
   */
  public static void index(File help) throws IOException {
    RAMDirectory directory;
    IndexWriter writer;
    File books;
    ZipOutputStream zip;
    String[] names;

    directory = new RAMDirectory();
    writer = new IndexWriter(directory, new DocBookAnalyzer(), true);
    books = new File(help, "books.lst");
    if (books.exists()) {
      BufferedReader reader;
      String line;

      reader = new BufferedReader(new FileReader(books));
      while ((line = reader.readLine()) != null) {
        indexBook(writer, new File(help, line), line);
      }
      reader.close();
    } else {
      indexBook(writer, help, help.getAbsoluteFile().getName());
    }
    writer.optimize();
    writer.close();

    zip = new ZipOutputStream(new FileOutputStream(new File(help,
        "dm-index.zip")));
    names = directory.list();
    for (int i = 0; i < names.length; i++) {
      InputStream in;
      byte[] bytes;

      in = directory.openFile(names[i]);
      bytes = new byte[(int) in.length()];
      in.readBytes(bytes, 0, bytes.length);
      in.close();
      zip.putNextEntry(new ZipEntry(names[i]));
      zip.write(bytes);
      zip.closeEntry();
    }
    zip.close();
  }

  /**
   * Adds a document for each page in a book's table of contents: its URI
   * "folder/page", its entry's name as the section title, the name of the
   * top-level entry above it as the book title, that of the second-level
   * entry as the chapter title, and the page's text as its contents.
   * 
   * @param writer
   *          the index writer
   * @param book
   *          the book's folder
   * @param folder
   *          the book folder's name
   * @throws IOException
   *           if a file can't be read
   */
  private static void indexBook(IndexWriter writer, File book, String folder)
      throws IOException {
    DefaultMutableTreeNode root;
    Enumeration nodes;

    if (!new File(book, "toc.hhc").exists()) {
      return;
    }
    root = new DefaultMutableTreeNode();
    parse(new File(book, "toc.hhc"), new HHCParserCallback(root,
        new HashMap(), null));
    nodes = root.preorderEnumeration();
    nodes.nextElement();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode node;
      TreeNode[] path;
      String uri;
      Document document;

      node = (DefaultMutableTreeNode) nodes.nextElement();
      path = node.getPath();
      uri = ((Bookmark) node.getUserObject())
          .getURI();
      if (uri == null || !new File(book, uri).exists()) {
        continue;
      }
      document = new Document();
      document.add(Field.Keyword("uri", folder + "/" + uri));
      document.add(Field.UnIndexed("section-title", node.toString()));
      document.add(Field.UnIndexed("book-title", path[1].toString()));
      document.add(Field.UnIndexed("chapter-title", path[Math.min(2,
          path.length - 1)].toString()));
      document.add(Field.UnStored("contents", text(new File(book, uri))));
      writer.addDocument(document);
    }
  }

  /**
   * Gets the text of an HTML page.
   * 
   * @param page
   *          the page
   * @return String its text
   * @throws IOException
   *           if the page can't be read
   */
  private static String text(File page) throws IOException {
    final StringBuffer text;

    text = new StringBuffer();
    parse(page, new HTMLEditorKit.ParserCallback() {
      public void handleText(char[] data, int pos) {
        text.append(data).append(' ');
      }
    });
    return text.toString();
  }

  /**
   * Parses a UTF-8 HTML file with the applet's parser, then closes it.
   * 
   * @param file
   *          the file
   * @param callback
   *          the callback of the parser
   * @throws IOException
   *           if the file can't be read
   */
  private static void parse(File file, HTMLEditorKit.ParserCallback callback)
      throws IOException {
    Reader reader;

    reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
    try {
      new HTMLParserDelegator().parse(reader, callback, true);
    } finally {
      reader.close();
    }
  }

  /**
   * Builds dm-index.zip in the help folder given as the argument.
   * 
   * @param args
   *          the help folder
   * @throws IOException
   *           if a file can't be read or the index written
   */
  public static void main(String[] args) throws IOException {
    index(new File(args[0]));
  }
}
