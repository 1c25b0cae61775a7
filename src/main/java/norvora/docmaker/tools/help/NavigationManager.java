package norvora.docmaker.tools.help;

import javax.swing.event.EventListenerList;

/**
 * Dispatches navigation events.
 * 
 *  
 */
public class NavigationManager {

  // the listener list
  private EventListenerList listeners = new EventListenerList();

  /**
   * This method is used to add navigation listeners.
   * 
   * @param listener
   *          the navigation listener
   */
  public void addNavigationListener(NavigationListener listener) {
    // delegate to the listener list
    listeners.add(NavigationListener.class, listener);
  }

  /**
   * This method is used to remove navigation listeners.
   * 
   * @param listener
   *          the navigation listener
   */
  public void removeNavigationListener(NavigationListener listener) {
    // delegate to the listener list
    listeners.remove(NavigationListener.class, listener);
  }

  /**
   * This method fires a navigation event.
   * 
   * @param navigationEvent the navigation event
   */
  public void firePageChanged(NavigationEvent navigationEvent) {

    // get the list of registered listeners
    Object[] listenerArray = listeners.getListenerList();

    // iterate through the list
    for (int i = listenerArray.length - 2; i >= 0; i -= 2) {
      // check whether the next item is a navigation listener
      if (listenerArray[i] == NavigationListener.class) {
        // the next one is, so fire the page changed event
        ((NavigationListener) listenerArray[i + 1])
            .pageChanged(navigationEvent);
      }
    }

  }

}
