/*
 * Minimal contract for a navigation request task: start begins the work and cancel stops it.
 */
package app.navi.task;

public interface NaviTask {
  void start();

  void cancel();
}
