/*
 * Holds a mask layer's colour, layer id and z-index, each 0 until set, with setters that return
 * this for chaining.
 */
package app.map.overlay3;

public class MaskLayerOptions {
    public int color = 0;
    /**
     * A long, the same type that MaskLayer.removeById takes.
     */
    public long layerId = 0L;
    public int zIndex = 0;

    public MaskLayerOptions() {
    }

    public long getLayerId() {
        return this.layerId;
    }

    public MaskLayerOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public MaskLayerOptions setLayerId(long layerId) {
        this.layerId = layerId;
        return this;
    }

    public int getColor() {
        return this.color;
    }

    public MaskLayerOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return this.zIndex;
    }
}
