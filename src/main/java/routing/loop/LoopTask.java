/*
 * Declares a single no-argument, no-result execute callback.
 */
package routing.loop;

public interface LoopTask {
    void execute();
}
