/*
 * Marker overlay presenter whose subclasses map each item to a CarMarker through findMarker. An
 * item is shown by attaching a view as its marker's info window and removed by hiding that window.
 * One WalkScene draws the walk guide and is reused across calls. Every public action returns early
 * while sceneValid is false, and onLeave clears the walk route before the base class leaves.
 */
package e.g.j.k.h.e.overlay;

import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;

import map.flow.component.ComponentManager;
import e.g.j.k.d.walk.WalkParams;
import e.g.j.k.d.walk.WalkScene;
import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import app.location.LocationHelper;
import app.sdk.core.map.MapController;
import app.marker.CarMarker;
import app.gps.LocationInfo;

public abstract class MarkerOverlayPresenter<T extends OverlayContext, V> extends OverlayPresenter<T> implements MarkerController<V> {
    public WalkScene overlay;
    public abstract CarMarker findMarker(V item);

    public MarkerOverlayPresenter(T param, MapView mapView, ComponentManager pinManager, MarkerCollection markerCollection) {
        super(param, mapView, pinManager, markerCollection);
    }

    @Override
    public void showWalkGuide(WalkParams p) {
        if (!this.sceneValid) {
            return;
        }
        if (p == null || p.end == null) {
            return;
        }
        // Created on first use; later calls destroy the previous route and draw on the same
        // object.
        if (overlay == null) {
            overlay = new WalkScene(this.mapView);
        } else {
            overlay.destroy();
        }
        // 未指定起点时使用当前位置
        if (p.start == null) {
            LocationInfo info = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
            // With no cached location, the start stays null when the route is drawn.
            if (info != null) {
                p.start = new LatLng(info.getLatitude(), info.getLongitude());
            }
        }
        overlay.showWalkRoute(p);
    }

    @Override
    public void addItemWithView(V item, final View view) {
        if (!this.sceneValid) {
            return;
        }
        CarMarker marker = findMarker(item);
        if (marker != null && view != null) {
            // The adapter returns the given view as the only anchored view and returns no single
            // view.
            marker.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
                @Override
                public View[] getAnchoredViews(CarMarker carMarker, AnchorPosition anchorPosition) {
                    return new View[]{view};
                }

                @Override
                public View getAnchoredView(CarMarker carMarker, AnchorPosition anchorPosition) {
                    return null;
                }
            });
            marker.showInfoWindow();
        }
    }

    @Override
    public void removeItem(V item) {
        if (!this.sceneValid) {
            return;
        }
        CarMarker m = findMarker(item);
        if (m != null) {
            m.hideInfoWindow();
        }
    }

    @Override
    public void clearItems() {
        if (!this.sceneValid) {
            return;
        }
        if (overlay != null) {
            // The reference is kept, so a later showWalkGuide destroys it again and reuses it.
            overlay.destroy();
        }
    }

    @Override
    public void onLeave() {
        clearItems();
        super.onLeave();
    }
}
