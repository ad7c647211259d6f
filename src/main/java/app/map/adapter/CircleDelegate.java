/*
 * Adapts a Polygon2 to the ShapeOverlay interface by forwarding each call to the wrapped object,
 * converting int to float where the APIs differ. Each forwarding method first checks the delegate
 * for null. When it is null, setters do nothing and getters return defaults: a null id, z-index 0
 * and not visible.
 */
package app.map.adapter;

import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.ShapeOverlay;
import app.map.overlay3.Polygon2;
import app.marker.PolygonOptions2;

public class CircleDelegate implements ShapeOverlay {
    /**
     * Wrapped shape. It stays null when the constructor receives null, and every null guard below
     * tests this field.
     */
    public Polygon2 delegate;
    public CircleDelegate(Polygon2 circle){
        if(null == circle)return;
        this.delegate = circle;
    }
    @Override
    public void setStrokeWidth(int width) {
        if(null == delegate)return;
        // The int width is widened to float for the wrapped API, so any int value converts without
        // error.
        delegate.setStrokeWidth((float) width);
    }

    @Override
    public void setOptions(PolygonOptions2 polygonOptions2) {
        if(null == delegate)return;
        // Options are translated by CoordinateConverter before being applied to the wrapped shape.
        delegate.setOptions(CoordinateConverter.toPolygonOptions(polygonOptions2));
    }

    @Override
    public String getId() {
        return delegate==null?null:delegate.getId();
    }

    @Override
    public Object getTag2() {
        // Returns null whether or not a delegate is present.
        return null;
    }

    @Override
    public int getZIndex() {
        // The float z-index is cast to int, which truncates toward zero (2.7 becomes 2), so a
        // fractional value set directly on the delegate does not survive a read here.
        return delegate==null?0:(int) delegate.getZIndex();
    }

    @Override
    public boolean isClickable() {
        // Always reports not clickable, whatever the wrapped shape allows.
        return false;
    }

    @Override
    public boolean isVisible() {
        return delegate==null?false:delegate.isVisible();
    }

    @Override
    public void remove() {
        if(delegate==null)return;
        delegate.remove();
    }

    @Override
    public void setFillColor(int fillColor) {
        if(null == delegate)return;
        delegate.setFillColor(fillColor);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if(null == delegate)return;
        delegate.setStrokeColor(strokeColor);
    }

    @Override
    public void setVisible(boolean visible) {
        if(null == delegate)return;
        delegate.setVisible(visible);
    }

    @Override
    public void setZIndex(int zIndex) {
        if(null == delegate)return;
        delegate.setZIndex((float) zIndex);
    }
}
