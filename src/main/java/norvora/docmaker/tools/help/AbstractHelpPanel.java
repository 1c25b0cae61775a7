package norvora.docmaker.tools.help;

import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.JPanel;

/**
 * Class AbstractHelpPanel.
 */
public abstract class AbstractHelpPanel extends JPanel implements BackgroundTask,
                                                                  PropertyChangeListener
{
    /**
     * Every panel has its own manager, so listeners added to one panel never hear another panel's
     * events.
     */
    private NavigationManager navManager = new NavigationManager();
    private int fontSize;
    private URL codeBase;
    private boolean ready;
    
    /**
     * AbstractHelpPanelConstructor.
     * 
     * @param layout
     * the layout
     */
    public AbstractHelpPanel(LayoutManager layout)
    {
        super(layout);
    }
    
    /**
     * Tells whether this instance is fully initialized and ready to use.
     * 
     * @return boolean <tt>true</tt> if this instance is fully initialized and ready for use
     */
    public synchronized boolean isReady()
    {
        // Both accessors are synchronized on this instance, the monitor waitOn waits on, so the
        // flag is seen consistently across threads.
        return ready;
    }

    /**
     * Sets whether this instance is ready to use.
     * 
     * @param ready
     * the ready state
     */
    public synchronized void setReady(boolean ready)
    {
        this.ready = ready;
    }

    /**
     * Adds given new navigation listener to the list of listeners
     * of navigation events.
     * 
     * @param listener
     * the listener
     */
    public void addNavigationListener(NavigationListener listener)
    {
        getNavManager().addNavigationListener(listener);
    }

    /**
     * Removes given listener from the list of navigation listeners.
     * 
     * @param listener
     * the listener
     */
    public void removeNavigationListener(NavigationListener listener)
    {
        getNavManager().removeNavigationListener(listener);
    }

    /**
     * Fires the navigation event by forwarding it to candidate
     * listeners. Navigation event is issued upon a topic change.
     * 
     * @param event
     * the event
     */
    protected void firePageChanged(NavigationEvent event)
    {
        getNavManager().firePageChanged(event);
    }
    
    /**
     * propertyChange method.
     * 
     * @param event
     * the event
     */
    public void propertyChange(PropertyChangeEvent event) {
        // A received property change is passed on from this panel with the same name and values.
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }

    /**
     * Sets font size of this panel.
     * 
     * @param size
     * the size
     */
    protected void setFontSize(int size)
    {
        fontSize = size;
    }

    /**
     * Gets font size of this panel.
     * 
     * @return int font size of this panel
     */
    protected int getFontSize()
    {
        return fontSize;
    }

    /**
     * Synchronizes this panel with its associated data and 
     * waits until this instance is fully initialized.
     */
    public void waitOn()
    {
        synchronized( this )
        {
            // The loop re-checks readiness after each wake-up, which covers spurious wake-ups and
            // notifications sent before readiness was set.
            while( !isReady() )
            {
                try
                {
                    // wait releases the monitor, so setReady, which needs the same monitor, can
                    // run while this thread blocks.
                    wait();
                }
                catch( InterruptedException ex )
                {
                }
            }
        }
    }
    
    /**
     * Gets the codeBase.
     * 
     * @return java.net.URL the codeBase
     */
    protected java.net.URL getCodeBase() 
    {
        return codeBase;
    }

    /**
     * Sets the codeBase.
     * 
     * @param codeBase The codeBase to set
     */
    protected void setCodeBase(java.net.URL codeBase) 
    {
        this.codeBase = codeBase;
    }

    /**
     * Gets the navManager.
     * 
     * @return norvora.docmaker.tools.help.NavigationManager the navManager
     */
    private NavigationManager getNavManager()
    {
        return navManager;
    }
}
