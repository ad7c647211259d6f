/*
 * Keeps at most one heat map layer on a map overlay view. Adding builds a HeatTileLayer2 from the
 * options, registers it with the view and asks the map to redraw. Later data updates feed that
 * layer's tiles.
 */
package app.map.control;

import android.view.View;

import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.IHeatOverlayDelegate;
import com.didi.map.overlay.MapOverlayView;

import app.map.gl.marker.BaseOverlay;
import app.map.overlay2.HeatTileLayer2;
import app.map.overlay3.HeatMapOptions;
import app.map.overlay3.HeatOverlay;
import app.map.overlay3.WeightedLatLng;

import java.util.List;

public class HeatOverlayProxy implements IHeatOverlayDelegate {

	public MapOverlayView mapView = null;

	public HeatTileLayer2 heatOverlay = null;

	/**
	 * The view must be a MapOverlayView, otherwise the cast throws ClassCastException.
	 */
	public HeatOverlayProxy(final View view) {
		mapView = (MapOverlayView) view;
	}

	@Override
	public HeatOverlay addHeatOverlay(final HeatMapOptions options, final HeatOverlayControl control) {
		if (mapView == null) {
			return null;
		}
		// only one heat overlay is kept at a time
		if (heatOverlay != null) {
			remove(heatOverlay.getId());
		}
		heatOverlay = new HeatTileLayer2(mapView, options);
		// Sets the stored last zoom below any finite zoom value.
		heatOverlay.setLastZoom(Float.NEGATIVE_INFINITY);
		heatOverlay.release();
		// A rejected add returns null, though the new layer stays in the heatOverlay field.
		if (!mapView.addOverlay((BaseOverlay) heatOverlay)) {
			return null;
		}
		this.mapView.getMap().requestRender();
		return new HeatOverlay(control, heatOverlay.getId(), options);
	}

	@Override
	public void remove(final String heatMapId) {
		if (mapView == null) {
			return;
		}
		mapView.removeOverlay(heatMapId, true);
		this.mapView.getMap().requestRender();
	}

	@Override
	public void updateData(final String id, final List<WeightedLatLng> list) {

	}

	@Override
	public void updateData(final List<WeightedLatLng> list) {
		// Data sent before any overlay was added is dropped.
		if (heatOverlay == null) {
			return;
		}
		heatOverlay.loadTiles(list);

	}
}
