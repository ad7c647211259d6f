/*
 * Single-method contract for objects that can be told to refresh.
 */
package app.map.line;

public interface Refreshable {
    public void refresh();
}
