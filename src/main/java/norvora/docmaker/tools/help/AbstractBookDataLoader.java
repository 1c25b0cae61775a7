package norvora.docmaker.tools.help;

import norvora.docmaker.util.Logger;

import java.util.Iterator;

/**
 * Class AbstractBookDataLoader.
 */
public abstract class AbstractBookDataLoader extends DataLoader 
{
    private Iterator bookFolders;
    
    /**
     * Starting point for data loading. Iterates through the bookFolders
     * iterator invoking loadForFolder for each book folder. If no book
     * folders are given, loadForFolder is invoked once with a null
     * folder (single book).
     */
    public void load()
    {
        try {
            // The iterator is consumed here, so a second call to load sees no folders and loads a
            // single book with a null folder.
            if(getBookFolders().hasNext())
            {
                //if a book folder list is given then the 
                //unconditional load of contents of the book folders is assumed
                while(getBookFolders().hasNext())
                    loadForFolder((String)getBookFolders().next());
            }
            else
                //contents of a single book is assumed
                loadForFolder(null);
            Logger.log( "Loading completed by " + this.getClass().getName() );
        }
        catch( Exception ex )
        {
            ex.printStackTrace( System.err );
        }
        finally
        {
            // Readiness is set even after an exception, so threads waiting for it are released;
            // it is set before notifyAll so a waiting thread that wakes up finds the flag true
            // and leaves its loop.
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
     * Loads contents of the book found in the given bookFolder.
     * The bookFolder is either null (single book) or it is a
     * book folder name (multiple books)
     * @param bookFolder the destination of a book
     */
    protected abstract void loadForFolder(String bookFolder);
    
    /**
     * Gets the book folders.
     * 
     * @return java.util.Iterator the book folders
     */
    public java.util.Iterator getBookFolders()
    {
        return bookFolders;
    }
    
    /**
     * Sets the book folders.
     * 
     * @param folders
     * the folders
     */
    public void setBookFolders(java.util.Iterator folders)
    {
        bookFolders = folders;
    }
}
