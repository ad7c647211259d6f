/*
 * Forwards map-control settings to an IUiSettingDelegate: toggles for the zoom controls, compass,
 * location button and each gesture, plus anchors and margins for the logo and the scale view. Each
 * call checks the delegate first, so after exit setters do nothing and getters report false.
 */
package com.didi.map.alpha.maps.internal;

/** Hands the map controls' settings to the map side. */
public final class UiSettingControl {
    /**
     * Cleared by exit. Every method tests it, so a null here makes the control inert rather than
     * throwing.
     */
    private IUiSettingDelegate delegate;

    public UiSettingControl(IUiSettingDelegate delegate) {
        this.delegate = delegate;
    }

    /** Lets go of the map side: later calls do nothing. */
    public void exit() {
        delegate = null;
    }

    /**
     * All getters return false without a delegate, so after exit a feature reads as disabled
     * whatever the map shows.
     */
    public boolean isZoomControlsEnabled() {
        return delegate == null ? false : delegate.isZoomControlsEnabled();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setZoomControlsEnabled(enabled);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setCompassEnabled(enabled);
        }
    }

    public boolean isScaleVisable() {
        return delegate == null ? false : delegate.isScaleVisable();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setMyLocationButtonEnabled(enabled);
        }
    }

    public boolean isScrollGesturesEnabled() {
        return delegate == null ? false : delegate.isScrollGesturesEnabled();
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setScrollGesturesEnabled(enabled);
        }
    }

    public boolean isZoomGesturesEnabled() {
        return delegate == null ? false : delegate.isZoomGesturesEnabled();
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setZoomGesturesEnabled(enabled);
        }
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setTiltGesturesEnabled(enabled);
        }
    }

    public boolean isRotateGesturesEnabled() {
        return delegate == null ? false : delegate.isRotateGesturesEnabled();
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setRotateGesturesEnabled(enabled);
        }
    }

    /**
     * Sets all gestures in one call. It goes to the delegate as a single setAllGesturesEnabled
     * rather than being split into the per-gesture setters here.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setAllGesturesEnabled(enabled);
        }
    }

    /**
     * The four margins are passed in the order top, bottom, left, right, not clockwise; keep that
     * order when calling.
     */
    public void setLogoAnchorWithMargin(int anchor, int top, int bottom, int left, int right) {
        if (delegate != null) {
            delegate.setLogoAnchorWithMargin(anchor, top, bottom, left, right);
        }
    }

    public void setLogoAnchor(int anchor) {
        if (delegate != null) {
            delegate.setLogoAnchor(anchor);
        }
    }

    public void setScaleAnchor(int cor) {
        if (delegate != null) {
            delegate.setScaleAnchor(cor);
        }
    }

    /**
     * Uses the same margin order as the logo call, top, bottom, left, right, after the corner
     * value cor.
     */
    public void setScaleAnchorWithMargin(int cor, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        if (delegate != null) {
            delegate.setScaleAnchorWithMargin(cor, marginTop, marginBottom, marginLeft, marginRight);
        }
    }

    public void setLogoVisible(boolean visible) {
        if (delegate != null) {
            delegate.setLogoVisible(visible);
        }
    }

    /**
     * Forwarded unchanged; what a mask layer does to the scale view is decided by the delegate.
     */
    public void showScaleWithMaskLayer(boolean show) {
        if (delegate != null) {
            delegate.showScaleWithMaskLayer(show);
        }
    }
}
