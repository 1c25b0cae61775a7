package norvora.docmaker.tools.search;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.Lock;
import org.apache.lucene.store.OutputStream;
import org.apache.lucene.store.RAMDirectory;

/**
 * Adds support for using a ZIP file index archive as a Lucene index. This class
 * decompresses a ZIP index archive to a Lucene {@link RAMDirectory} which
 * exposes the full {@link Directory} API. This implementation assumes that the
 * index archive has been packaged so that the directory structure within the
 * ZIP file is flattened to a single level.
 */
public class ZIPDirectory extends Directory {

  /**
   * {@link RAMDirectory} that is used as the backing store for the Lucene
   * index.
   */
  private Directory ramDirectory;

  /**
   * Creates a new ZIPDirectory from the contents of the specified ZIP
   * resource, loaded through the class loader.
   *
   * @param zipResource The ZIP file to be opened as a ZIPDirectory.
   * @throws IOException if an error occurred while the ZIP file was being
   *           opened.
   */
  public ZIPDirectory(String zipResource) throws IOException {
    // create an input stream to pass to the ZipInputStream
    InputStream in = this.getClass().getClassLoader().getResourceAsStream(
        zipResource);

    // create a zip entry and a buffer used to copy files
    ZipEntry entry;
    // The buffer size only affects how many read calls a copy takes; any positive size gives the
    // same bytes.
    byte[] buffer = new byte[8096];

    // create the RAMDirectory, that will receive the files
    ramDirectory = new RAMDirectory();

    // if the specified zip file could be found
    if (in != null) {

      // Entries are read in sequence from the stream, so each one must be fully copied before the
      // next is requested.
      ZipInputStream zin = new ZipInputStream(in);

      // while there are entries to process
      while ((entry = zin.getNextEntry()) != null) {
        // if this entry is a file
        if (!entry.isDirectory()) {
          // get an Lucene output stream to the directory
          OutputStream out = createFile(entry.getName());
          // Entry names are used as stored; a name with a folder prefix becomes a flat file name
          // containing that prefix, which Lucene will not find as an index file.
          int len;

          // copy the contents to the directory
          while ((len = zin.read(buffer)) != -1) {
            // Only len bytes are written because the last read of an entry usually fills the
            // buffer only partly.
            out.writeBytes(buffer, len);
          }

          // The Lucene stream must be closed to flush the last buffered bytes into the RAM file.
          out.close();
        }
        // Directory entries are skipped but still closed so the stream moves on to the next entry.
        zin.closeEntry();
      }
      // Closing the zip stream also closes the class loader stream beneath it.
      zin.close();
    } else {
      // A missing resource is reported here rather than leaving an empty index that would only
      // fail later at search time.
      throw new FileNotFoundException(zipResource);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] list() throws IOException {
    return ramDirectory.list();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean fileExists(String name) throws IOException {
    return ramDirectory.fileExists(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long fileModified(String name) throws IOException {
    return ramDirectory.fileModified(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void touchFile(String name) throws IOException {
    ramDirectory.touchFile(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void deleteFile(String name) throws IOException {
    ramDirectory.deleteFile(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void renameFile(String from, String to) throws IOException {
    ramDirectory.renameFile(from, to);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long fileLength(String name) throws IOException {
    return ramDirectory.fileLength(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public OutputStream createFile(String name) throws IOException {
    // Files created here exist only in memory; nothing is written back to the archive.
    return ramDirectory.createFile(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public org.apache.lucene.store.InputStream openFile(String name) throws IOException {
    return ramDirectory.openFile(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Lock makeLock(final String name) {
    return ramDirectory.makeLock(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() throws IOException {
    ramDirectory.close();
  }
}
