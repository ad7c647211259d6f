/*
 * Forwards one mask layer's calls to an IMaskLayerDelegate. No id is passed, so the control and
 * its delegate stand for a single layer. Every call checks the delegate, and after destroy the
 * getters return null, 0 or false.
 */
package com.didi.map.alpha.maps.internal;

import app.map.overlay3.MaskLayer;
import app.map.overlay3.MaskLayerOptions;

/** Hands a mask layer's calls to the map side of the mask layer. */
public final class MaskLayerControl {
    private IMaskLayerDelegate delegate;

    public MaskLayerControl(IMaskLayerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Passes this control along so the returned MaskLayer is tied to it; returns null once
     * destroyed.
     */
    public MaskLayer addMaskLayer(MaskLayerOptions options) {
        return delegate == null ? null : delegate.addMaskLayer(options, this);
    }

    /** Lets go of the map side: later calls do nothing. */
    public void destroy() {
        // Sends no removeMaskLayer to the delegate, so a layer still on the map is left as it is.
        delegate = null;
    }

    public String getId() {
        return delegate == null ? null : delegate.getId();
    }

    public MaskLayerOptions getOptions() {
        return delegate == null ? null : delegate.getOptions();
    }

    /**
     * Returns 0 with no delegate, which is the same as a real z-index of 0.
     */
    public int getZIndex() {
        return delegate == null ? 0 : delegate.getZIndex();
    }

    public boolean isClickable() {
        return delegate == null ? false : delegate.isClickable();
    }

    public boolean isVisible() {
        return delegate == null ? false : delegate.isVisible();
    }

    public void removeMaskLayer() {
        if (delegate != null) {
            delegate.removeMaskLayer();
        }
    }

    public void removeMaskLayer(long duration) {
        if (delegate != null) {
            delegate.removeMaskLayer(duration);
        }
    }

    public void setOptions(MaskLayerOptions maskLayerOptions) {
        if (delegate != null) {
            delegate.setOptions(maskLayerOptions);
        }
    }

    public void setVisible(boolean visible) {
        if (delegate != null) {
            delegate.setVisible(visible);
        }
    }

    public void setZIndex(int zIndex) {
        if (delegate != null) {
            delegate.setZIndex(zIndex);
        }
    }
}
