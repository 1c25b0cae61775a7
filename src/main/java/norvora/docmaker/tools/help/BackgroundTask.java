package norvora.docmaker.tools.help;

/**
 * Interface BackgroundTask.
 */
public interface  BackgroundTask 
{
	/**
	 * 
	 * isReady method.
	 * 
	 * @return boolean
	 */
    boolean isReady();
	
	/**
	 * 
	 * setReady method.
	 * 
	 * @param status
	 * the status
	 */
    void setReady(boolean status);
	
	/**
	 * 
	 * waitOn method.
	 */
    void waitOn();
}
