package norvora.docmaker.tools.help;

import java.util.EventListener;

/**
 * The listener interface for receiving help browser navigation events.
 * 
 *  
 */
public interface NavigationListener extends EventListener {

  /**
   * Invoked when the page has changed.
   */
  public void pageChanged(NavigationEvent e);

}
