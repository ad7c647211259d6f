/*
 * Callback with the new width and height after a size change.
 */
package app.map.control;

public interface SizeChangeListener {

    void onSizeChanged(int w, int h);
}
