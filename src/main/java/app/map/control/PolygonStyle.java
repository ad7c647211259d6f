/*
 * Holds a polygon's drawing attributes with these defaults: width 1, visible, z-index 0, and fill
 * and stroke sharing RGB 0,163,255 with alpha 17 and 255. The setters for width, the two colours
 * and z-index set dirty, while setVisible leaves it untouched, and nothing here clears it.
 */
package app.map.control;

import android.graphics.Color;

public class PolygonStyle {
    public float strokeWidth;
    public int fillColor;
    public int strokeColor;
    public float zIndex;
    public boolean visible;
    public boolean dirty;

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.dirty = true;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.dirty = true;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        this.dirty = true;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        this.dirty = true;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public PolygonStyle() {
        this.strokeWidth = 1.0F;
        this.zIndex = 0.0F;
        this.visible = true;
        this.dirty = false;
        this.fillColor = Color.argb(17, 0, 163, 255);
        this.strokeColor = Color.argb(255, 0, 163, 255);
    }
}
