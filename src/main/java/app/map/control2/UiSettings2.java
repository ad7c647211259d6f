/*
 * Forwards every control and gesture switch to the UiSettingControl given at construction. It
 * keeps no state of its own, so each getter reads the control's current value. The control is not
 * null-checked, so a null one throws on first use.
 */
package app.map.control2;

import com.didi.map.alpha.maps.internal.UiSettingControl;

/**
 * The in-house map's controls and gestures, set through its {@link UiSettingControl}.
 */
public final class UiSettings2 {
    private final UiSettingControl control;

    public UiSettings2(UiSettingControl control) {
        this.control = control;
    }

    public boolean isZoomControlsEnabled() {
        return control.isZoomControlsEnabled();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        control.setZoomControlsEnabled(enabled);
    }

    public void setCompassEnabled(boolean enabled) {
        control.setCompassEnabled(enabled);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        control.setMyLocationButtonEnabled(enabled);
    }

    public boolean isScrollGesturesEnabled() {
        return control.isScrollGesturesEnabled();
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        control.setScrollGesturesEnabled(enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        control.setZoomGesturesEnabled(enabled);
    }

    /** Pinch scaling is the map's zoom gesture. */
    public void setScaleGesturesEnabled(boolean enabled) {
        // This shares the zoom flag with setZoomGesturesEnabled, so whichever of the two is called
        // last decides.
        control.setZoomGesturesEnabled(enabled);
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        control.setTiltGesturesEnabled(enabled);
    }

    public boolean isRotateGesturesEnabled() {
        return control.isRotateGesturesEnabled();
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        control.setRotateGesturesEnabled(enabled);
    }

    /**
     * True when either gesture is on: rotate off and zoom on gives true, and it is false only when
     * both are off.
     */
    public boolean isRotateGesturesOrZoomEnabled() {
        return control.isRotateGesturesEnabled() || control.isZoomGesturesEnabled();
    }

    /**
     * Sets every gesture flag at once in the control, so the individual getters above then report
     * whatever the control now holds.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        control.setAllGesturesEnabled(enabled);
    }
}
