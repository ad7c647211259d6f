/*
 * Polygon overlay with stroke and fill set singly or from PolygonOptions2.
 */
package app.map.overlay;

import app.marker.PolygonOptions2;

public interface ShapeOverlay  extends Overlay {

    void setStrokeColor(int color);
    void setFillColor(int color);
    void setOptions(PolygonOptions2 polygonOptions2);
    /**
     * Stroke width is an int here, unlike the float width in CircleOverlay.
     */
    void setStrokeWidth(int width);

}
