/*
 * Wraps UiSettings2 so most calls do nothing or return a default when the settings object is null,
 * and hand a MarkerStateException to MapOverlayUtils.removeFrom instead of throwing. setMinZoom
 * and setLogoLayoutParams are plain pass-throughs: they need non-null settings and let exceptions
 * through. Getters that catch an exception fall back to true, except isZoomControlsEnabled, which
 * falls back to false; with null settings every getter returns false.
 */
package e.g.c.map;

import android.widget.RelativeLayout;

import app.marker.exception.MarkerStateException;
import app.map.overlay.MapOverlayUtils;
import app.map.overlay.UiSettings2;

public final class SafeUiSettings {
    /**
     * Public and reassignable; every guarded method re-reads it, so the null checks follow later
     * changes.
     */
    public UiSettings2 uiSettings;

    /**
     * The my-location button is switched off as soon as non-null settings are wrapped; a failure
     * there goes to removeFrom and construction still completes.
     */
    public SafeUiSettings(UiSettings2 uiSettings) {
        super();
        this.uiSettings = uiSettings;
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setMyLocationButtonEnabled(false);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

    }

    /**
     * setMaxZoom below is guarded; calling this one before settings exist throws instead of being
     * ignored.
     */
    public void setMinZoom(int minZoom) {
        this.uiSettings.setMinZoom(minZoom);
    }

    /**
     * Only left and top exist here, and they go to UiSettings2.setLogoMargin.
     */
    public void setPadding(int left, int top) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setLogoMargin(left, top);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

    }

    /**
     * Forwards the same five values, direction included, to setLogoPadding.
     */
    public void setLogoMargins(int left, int top, int right, int bottom, int direction) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setLogoPadding(left, top, right, bottom, direction);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setLogoLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.uiSettings.setLayoutParams(layoutParams);
    }

    public void setAllGesturesEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setAllGesturesEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * A true result can come from a caught exception rather than from the settings.
     */
    public boolean isRotateGesturesEnabled() {
        if(this.uiSettings == null) {
            return false;
        }

        try {
            return this.uiSettings.isRotateGesturesEnabled();
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

        // Reached only when UiSettings2 threw.
        return true;
    }

    public void setMaxZoom(int maxZoomLevel) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setMaxZoom(maxZoomLevel);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * The five values pass through unchanged; their units and the meaning of direction are left to
     * UiSettings2.
     */
    public void setCompassMargins(int left, int top, int right, int bottom, int direction) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setCompassMargins(left, top, right, bottom, direction);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setCompassEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public boolean isCompassEnabled() {
        if(this.uiSettings == null) {
            return false;
        }

        try {
            return this.uiSettings.isCompassEnabled();
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

        return true;
    }

    /**
     * The position code is passed as given, with no range check here.
     */
    public void setLogoPosition(int position) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setLogoPosition(position);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * After a failed write here, isRotateGesturesEnabled may still report true through its
     * exception fallback.
     */
    public void setRotateGesturesEnabled(boolean enable) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setRotateGesturesEnabled(enable);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public boolean isScrollGesturesEnabled() {
        if(this.uiSettings == null) {
            return false;
        }

        try {
            return this.uiSettings.isScrollGesturesEnabled();
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

        return true;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setZoomGesturesEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * Here a false result cannot tell a disabled control from a caught exception.
     */
    public boolean isZoomControlsEnabled() {
        if(this.uiSettings == null) {
            return false;
        }

        try {
            return this.uiSettings.isZoomControlsEnabled();
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

        return false;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setTiltGesturesEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public boolean isTrafficEnabled() {
        if(this.uiSettings == null) {
            return false;
        }

        try {
            return this.uiSettings.isTrafficEnabled();
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }

        return true;
    }

    public void setTrafficEnabled(boolean on) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setTrafficEnabled(on);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setBuildingsEnabled(boolean on) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setBuildingsEnabled(on);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * Also reached through setControlEnabled.
     */
    public void setZoomControlsEnabled(boolean on) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setZoomControlsEnabled(on);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * The map's on-screen controls, as the pickers switch them off.
     */
    public void setControlEnabled(boolean enabled) {
        // Only zoom controls change; compass, scale, logo and location button keep their state.
        setZoomControlsEnabled(enabled);
    }

    public void setLogoEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setLogoEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * Overrides the off state the constructor set for the location button.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setMyLocationButtonEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setScaleControlsEnabled(boolean enabled) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setScaleControlsEnabled(enabled);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setSatelliteEnabled(boolean enable) {
        if(this.uiSettings == null) {
            return;
        }

        try {
            this.uiSettings.setSatelliteEnabled(enable);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

}
