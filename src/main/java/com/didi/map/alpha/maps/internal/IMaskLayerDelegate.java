/*
 * Declares the calls that MaskLayerControl forwards for one mask layer. None takes an id, so each
 * implementation acts on a single layer, and addMaskLayer also receives the control that the new
 * MaskLayer is tied to.
 */
package com.didi.map.alpha.maps.internal;

import app.map.overlay3.MaskLayer;
import app.map.overlay3.MaskLayerOptions;

/** The map side of a mask layer that a {@link MaskLayerControl} hands its calls to. */
public interface IMaskLayerDelegate {
    MaskLayer addMaskLayer(MaskLayerOptions maskLayerOptions, MaskLayerControl maskLayerControl);
    String getId();
    MaskLayerOptions getOptions();
    int getZIndex();
    boolean isClickable();
    boolean isVisible();
    void removeMaskLayer();
    void removeMaskLayer(long duration);
    void setOptions(MaskLayerOptions maskLayerOptions);
    void setVisible(boolean visible);
    void setZIndex(int zIndex);
}
