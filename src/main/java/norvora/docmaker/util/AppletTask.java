package norvora.docmaker.util;

import javax.swing.SwingUtilities;

/**
 * A task of the applet in two parts: {@link #doTask()} runs on a worker
 * thread of its own, and {@link #doEventDispatchTask()} then runs on the
 * event dispatch thread, where Swing components may be touched. A subclass
 * overrides either part or both.
 */
public class AppletTask {

  /**
   * The part of the task that runs on the worker thread. Does nothing unless
   * overridden.
   */
  public void doTask() {
  }

  /**
   * The part of the task that runs on the event dispatch thread after
   * {@link #doTask()} has returned. Does nothing unless overridden.
   */
  public void doEventDispatchTask() {
  }

  /**
   * Starts the task: {@link #doTask()} on a new worker thread, then
   * {@link #doEventDispatchTask()} queued on the event dispatch thread.
   */
  public void start() {
    // Each start runs on a new thread. If doTask throws, that thread ends and doEventDispatchTask
    // never runs.
    new Thread() {
      public void run() {
        doTask();
        // This is queued only after doTask has returned, so the event dispatch part runs after the
        // worker part, never alongside it.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            doEventDispatchTask();
          }
        });
      }
    }.start();
  }
}
