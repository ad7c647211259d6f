/*
 * Carries the HeatMapOptions.TileProvider for a tile overlay; the setter returns this so it can be
 * chained, and the provider stays null until it is set.
 */
package app.marker;

import app.map.overlay.OverlayOptions;

public final class TileOverlayOptions extends OverlayOptions {
    public HeatMapOptions.TileProvider tileProvider;

    public TileOverlayOptions setTileProvider(HeatMapOptions.TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public HeatMapOptions.TileProvider getTileProvider() {
        return tileProvider;
    }
}
