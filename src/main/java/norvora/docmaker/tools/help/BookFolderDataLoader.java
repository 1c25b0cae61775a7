package norvora.docmaker.tools.help;

import norvora.docmaker.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class BookFolderDataLoader.
 */
public class BookFolderDataLoader extends DataLoader 
{
    private static final String BOOK_LIST_FILE_NAME = "/books.lst";
    private List bookFolders = new ArrayList();
    private boolean singleVolume;
    
    /**
     * books method.
     * 
     * @return java.util.Iterator
     */
    public java.util.Iterator books()
    {
        return bookFolders.iterator();
    }

    /**
     * load method is the starting point for data loading. In case
     * no /books.lst resource is found then the help is marked as
     * single-volume. In case a /books.lst resource is found then
     * the book folders enlisted in it are collected.
     */
    public void load() 
    {
        try
        {
            // A leading slash makes the lookup relative to the classpath root, not to this class's
            // package.
            InputStream booksList = this.getClass().getResourceAsStream(BOOK_LIST_FILE_NAME);
            
            if(booksList == null)
            {
                // The following should happen when single-volume help is available
                Logger.log("Detected single-volume help.");
                // A single-volume help leaves the folder list empty.
                setSingleVolume(true);
            }
            else
            {
                Logger.log("Detected multi-volume help.");
                BufferedReader bf = new BufferedReader( new InputStreamReader( booksList ) );
                String line;
                // Each line is one folder name, kept as read, blank lines and duplicates included,
                // in file order.
                while( (line = bf.readLine()) != null)
                {
                    Logger.log( "Book folder: " + line );
                    bookFolders.add( line );                    
                }
                
                // Close is skipped if reading throws, but the finally block still marks the loader
                // ready.
                bf.close();
                Logger.log( "Data loading completed by " + this.getClass().getName() );
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace( System.err );
        }
        finally
        {
            // Marking ready in finally releases waiting threads even when the list could not be
            // read, and then the folders read so far are all there is.
            setReady( true );
            synchronized( this )
            {
                // Notify the other threads that wait on this instance's
                // monitor that we are done.
                notifyAll();
            }
        }
    }

    /**
     * isSingleVolume method.
     * 
     * @return boolean
     */
    public boolean isSingleVolume()
    {
        return singleVolume;
    }

    /**
     * Sets the singleVolume.
     * 
     * @param singleVolume
     * The singleVolume to set
     */
    private void setSingleVolume( boolean singleVolume )
    {
        this.singleVolume = singleVolume;
    }
}
