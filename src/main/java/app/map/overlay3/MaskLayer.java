/*
 * Acts as a handle that forwards every call to a MaskLayerControl and reads all state back from
 * it. The options given to the constructor are not kept, and no method checks the control for
 * null.
 */
package app.map.overlay3;

import com.didi.map.alpha.maps.internal.MaskLayerControl;

public final class MaskLayer {
    public MaskLayerControl control = null;

    public MaskLayer(MaskLayerOptions options, MaskLayerControl control) {
        this.control = control;
    }

    public String getId() {
        return this.control.getId();
    }

    public void setZIndex(int zIndex) {
        this.control.setZIndex(zIndex);
    }

    /**
     * Passes an explicit layer id, while remove() lets the control remove its own layer.
     */
    public void removeById(long layerId) {
        this.control.removeMaskLayer(layerId);
    }

    public void setOptions(MaskLayerOptions options) {
        this.control.setOptions(options);
    }

    public void setVisible(boolean visible) {
        this.control.setVisible(visible);
    }

    public MaskLayerOptions getOptions() {
        return this.control.getOptions();
    }

    public int getZIndex() {
        return this.control.getZIndex();
    }

    public boolean isClickable() {
        return this.control.isClickable();
    }

    public boolean isVisible() {
        return this.control.isVisible();
    }

    public void remove() {
        this.control.removeMaskLayer();
    }
}
