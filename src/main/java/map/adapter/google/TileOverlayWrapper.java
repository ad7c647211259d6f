/*
 * Wraps a Google TileOverlay together with the HeatmapTileProvider that feeds it, so weighted
 * points can be replaced after the overlay is on the map.
 */
package map.adapter.google;

import com.google.android.gms.maps.model.TileOverlay;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import app.map.convert.MapConverter;
import app.map.overlay.DataOverlay;
import app.marker.WeightedLatLng;

import java.util.List;

public class TileOverlayWrapper implements DataOverlay {
    public TileOverlay tileOverlay;
    public HeatmapTileProvider tileProvider;

    public TileOverlayWrapper(TileOverlay tile, HeatmapTileProvider provider) {
        tileOverlay = tile;
        tileProvider = provider;
    }

    @Override
    public String getId() {
        return tileOverlay == null ? "" : tileOverlay.getId();
    }

    @Override
    public void remove() {
        if (tileOverlay == null) {
            return;
        }
        tileOverlay.remove();
    }

    @Override
    public void updateData(List<WeightedLatLng> data) {
        // Both objects are needed. The provider receives the converted points, and then the
        // overlay's tile cache is cleared so that tiles drawn from the old data are redrawn. If
        // either object is null, the update is dropped.
        if (tileProvider != null && tileOverlay != null) {
            tileProvider.setData(MapConverter.toGoogleLatLngListFromPoints(data));
            tileOverlay.clearTileCache();
        }
    }
}
