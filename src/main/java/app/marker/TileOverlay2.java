/*
 * Pairs a vendor Overlay with the TileOverlayOptions it was made from. Both are fixed at
 * construction, and id lookup and removal go straight to the overlay.
 */
package app.marker;

import app.map.overlay.Overlay;

/**
 * A bitmap tile overlay on the common map, over the vendor's element.
 */
public final class TileOverlay2 {
    public final Overlay delegate;
    public final TileOverlayOptions options;

    public TileOverlay2(Overlay overlay, TileOverlayOptions options) {
        this.delegate = overlay;
        this.options = options;
    }

    public String getId() {
        return delegate.getId();
    }

    public void remove() {
        delegate.remove();
    }
}
