package norvora.docmaker.tools.help;

/**
 * Class DataLoader is the base of the loaders that read the help's data in
 * the background. Threads that need the data wait on the loader until it is
 * ready.
 */
public abstract class DataLoader implements BackgroundTask
{
    private boolean ready;

    /**
     * Loads the data. When done, the loader sets itself ready and notifies
     * the threads that wait on it.
     */
    public abstract void load();

    /**
     * Tells whether the data has been loaded.
     * 
     * @return boolean <tt>true</tt> if the data is loaded
     */
    public synchronized boolean isReady()
    {
        return ready;
    }

    /**
     * Sets whether the data has been loaded.
     * 
     * @param ready
     * the ready state
     */
    public synchronized void setReady(boolean ready)
    {
        // This only records the state and wakes no one, so load must also call notifyAll on this
        // loader after setting it ready.
        this.ready = ready;
    }

    /**
     * Waits until the data has been loaded.
     */
    public void waitOn()
    {
        synchronized( this )
        {
            // The loop catches spurious wake-ups. An interrupt is swallowed and the wait goes on,
            // so a loader never made ready blocks its waiters for good.
            while( !isReady() )
            {
                try
                {
                    wait();
                }
                catch( InterruptedException ex )
                {
                }
            }
        }
    }
}
