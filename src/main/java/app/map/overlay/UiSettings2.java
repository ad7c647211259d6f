/*
 * Contract for the map's UI controls and gestures: rotate, tilt, zoom, scroll and double tap
 * gestures, zoom controls, compass, logo, scale, location button, indoor switch, traffic,
 * buildings, satellite and zoom limits. Getters exist only for rotate, tilt, zoom and scroll
 * gestures, zoom controls, compass and traffic. The other settings cannot be read back through
 * this interface.
 */
package app.map.overlay;

import android.widget.RelativeLayout;

public interface UiSettings2 {

    boolean isRotateGesturesEnabled();

    boolean isZoomControlsEnabled();

    void setLayoutParams(RelativeLayout.LayoutParams params);

    void setLogoPosition(int position);

    void setLogoMargin(int left, int top);

    void setIndoorSwitchEnabled(boolean isEnable);

    void setScrollGesturesEnabled(boolean isEnable);

    void setCompassEnabled(boolean isEnable);

    /**
     * Padding values are given together with a unit argument that says how to read the four
     * numbers.
     */
    void setLogoPadding(int startPdding, int topPadding, int endPadding, int bottomPadding, int unit);

    void setMyLocationButtonEnabled(boolean isEnable);

    void setZoomControlsPosition(int position);

    void setZoomControlsPadding(int startPadding, int topPadding, int endPadding, int bottomPadding, int unit);

    boolean isTiltGesturesEnabled();

    void setDoubleTapEnabled(boolean enabled);

    void setLogoEnabled(boolean enable);

    void setTiltGesturesEnabled(boolean isEnable);

    void setZoomControlsEnabled(boolean isEnable);

    void setCompassGravity(int gravity);

    void setZoomGesturesEnabled(boolean isEnable);

    /**
     * Sets every gesture at once; the single gesture setters cover each one separately.
     */
    void setAllGesturesEnabled(boolean enableAllGestures);

    void setRotateGesturesEnabled(boolean isEnable);

    boolean isZoomGesturesEnabled();

    void setScaleControlsEnabled(boolean enabled);

    boolean isScrollGesturesEnabled();

    /**
     * Zoom limits are ints, while camera zoom elsewhere is a float.
     */
    void setMinZoom(int minZoom);

    void setMaxZoom(int maxZoom);

    /**
     * Compass margins take four sides plus a direction argument.
     */
    void setCompassMargins(int left, int top, int right, int bottom, int direction);

    boolean isCompassEnabled();

    boolean isTrafficEnabled();

    void setTrafficEnabled(boolean enabled);

    void setBuildingsEnabled(boolean enabled);

    void setSatelliteEnabled(boolean enabled);
}
