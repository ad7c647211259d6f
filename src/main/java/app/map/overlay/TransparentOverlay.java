/*
 * Overlay whose transparency is set with a float value.
 */
package app.map.overlay;

public interface TransparentOverlay extends Overlay {
    void setTransparency(float value);
}
