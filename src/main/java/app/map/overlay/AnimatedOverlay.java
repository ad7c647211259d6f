/*
 * Overlay that also accepts an animation duration and marker extras.
 */
package app.map.overlay;

import app.marker.MarkerExtras;

public interface AnimatedOverlay extends Overlay {

    void setDuration(long duration);

    void setExtras(MarkerExtras extras);

}
