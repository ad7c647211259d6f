/*
 * Declares a single no-argument execute callback that returns nothing.
 */
package routing.loop.callback;

public interface Task {
    void execute();
}
