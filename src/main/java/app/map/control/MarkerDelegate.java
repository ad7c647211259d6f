/*
 * Keeps one current heat tile layer on the overlay view. Adding a layer first removes the previous
 * one by id, then places the new one at the lowest z order, initialises it and registers it with
 * the view. setBitmap passes a new bitmap and bounds to the current layer and refreshes only that
 * layer. Each method does nothing or returns null once the view is null.
 */
package app.map.control;

import android.graphics.Bitmap;
import android.view.View;

import app.map.overlay2.HeatTileLayer;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MarkerRequest;
import app.map.overlay3.MarkerResult;
import com.didi.map.overlay.MapOverlayView;

/**
 * 在地图上添加/更新/清理一个Marker
 */
public class MarkerDelegate implements BitmapOverlayDelegate {

    public MapOverlayView view = null;
    public HeatTileLayer marker = null;

    public MarkerDelegate(View overlayView) {
        view = (MapOverlayView) overlayView;
    }

    @Override
    public void setBitmap(Bitmap bmp, LatLngBounds2 bounds) {
        if (view == null) {
            return;
        }

        // With no current layer the bitmap is ignored, and the layer is refreshed only when
        // updateTile returns true.
        if (marker != null && marker.updateTile(bmp, bounds)) {
            view.getMap().refreshLayer(marker.getLayerId());
        }
    }

    @Override
    public MarkerResult addTileOverlay(MarkerRequest marker, BitmapTileOverlayImpl tile) {
        if (view == null) {
            return null;
        }
        if (this.marker != null) { // 已存在
            remove(this.marker.getId());
        }
        this.marker = new HeatTileLayer(view, marker);
        this.marker.setZIndex(Float.NEGATIVE_INFINITY); // 置于最底层
        this.marker.init();

        // If the view rejects the layer, null is returned and no render is requested.
        if (!view.addOverlay(this.marker)) {
            return null;
        }
        view.getMap().requestRender();

        return new MarkerResult(tile, this.marker.getId(), marker);
    }

    @Override
    public void remove(final String id) {
        if (view == null) {
            return;
        }
        view.removeOverlay(id, true);
        view.getMap().requestRender();
    }
}
