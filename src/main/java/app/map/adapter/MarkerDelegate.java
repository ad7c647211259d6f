/*
 * Adapts a BaseOverlay to the AnimatedOverlay interface, forwarding each call after a null check
 * on the wrapped overlay. A wrapper built from null ignores setters and returns defaults: a null
 * id, z-index 0, not clickable and not visible.
 */
package app.map.adapter;

import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.AnimatedOverlay;
import app.map.overlay3.BaseOverlay;
import app.marker.MarkerExtras;

public class MarkerDelegate implements AnimatedOverlay {
    /**
     * Wrapped overlay. It stays null when the constructor receives null, and every guard below
     * checks this field.
     */
    public BaseOverlay delegate;
    public MarkerDelegate(BaseOverlay marker) {
        if(null == marker)return;
        this.delegate = marker;
    }


    @Override
    public void setDuration(long time) {
        if(delegate == null)return;
        delegate.removeById(time);
    }

    @Override
    public String getId() {
        return delegate == null ?null:delegate.getId();
    }

    @Override
    public void setPosition(MarkerExtras markerExtras) {
        if(delegate== null)return;
        // The position is applied by converting the whole MarkerExtras into overlay options and
        // passing them to setOptions.
        delegate.setOptions( CoordinateConverter.toOverlayOptions(markerExtras));
    }

    @Override
    public Object getTag2() {
        // Returns null regardless of the delegate.
        return null;
    }

    @Override
    public int getZIndex() {
        // The z-index is already an int here, so it passes through without a cast.
        return delegate == null ?0: delegate.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return delegate == null ?false:delegate.isClickable();
    }

    @Override
    public boolean isVisible() {
        return delegate== null ?false:delegate.isVisible();
    }

    @Override
    public void remove() {
        if(delegate== null)return;
        delegate.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        if(delegate== null)return;
        delegate.setVisible(visible);
    }

    @Override
    public void setZIndex(int zIndex) {
        if(delegate== null)return;
        delegate.setZIndex(zIndex);
    }

}
