/*
 * Base map scene that waits for a usable departure location, then calls the subclass's onReady
 * once, and builds the scene's id lists from its MarkerCollection. Both onEnter and
 * onLocationResult drive ensureInitialized. The first accepted location sets initialized, so later
 * calls return early. Padding changes go to onPaddingChanged: setPadding tracks them only on
 * request, while updatePadding always tracks them. City changes are reposted to the main handler
 * for the context's click listener.
 */
package e.g.j.k.h.e.overlay;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Padding;

import app.map.address.AddressQuery;
import app.map.poi.route.model.City;
import map.flow.component.ComponentManager;
import mainpage.scene.impl.MainPageScene;
import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import app.map.card.support.MapEventTracker;
import app.map.card.support.MapUtil2;
import app.map.poi.route.BaseInfo;
import app.location.LocationHelper;
import app.gps.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayPresenter<T extends OverlayContext> extends MainPageScene<T> implements PaddingController {

    public boolean initialized;
    public LocationInfo departureInfo2;
    public MarkerCollection markers;

    public OverlayPresenter(T param, MapView mapView, ComponentManager pinManager, MarkerCollection markerCollection) {
        super(param, mapView, pinManager);
        this.markers = markerCollection;
    }

    /**
     * Without a known departure it tries the cached location. A missing or ineffective one only
     * resets the map view with the context padding and leaves initialized false, so a later
     * onEnter or onLocationResult tries again.
     */
    private void ensureInitialized() {
        if (initialized) {
            return;
        }
        if (null == departureInfo2) {
            LocationInfo locationInfo = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
            if (locationInfo == null || !locationInfo.isEffective()) {
                MapUtil2.restoreMapView(mapView.getContext(), mapView.getMap(), param.paddingProvider.getPadding());
            } else {
                this.departureInfo2 = locationInfo;
            }
        }
        if (departureInfo2 == null) {
            return;
        }
        initialized = true;
        onReady();
    }

    abstract public void onReady();

    @Override
    public void setPadding(Padding padding, boolean trackBaseBack) {
        onPaddingChanged(padding);
        if (trackBaseBack) {
            MapEventTracker.trackBaseBack(param);
        }
    }

    @Override
    public void onPoiChanged(AddressQuery eventParam) {}

    @Override
    public void onLocationResult(LocationInfo locationInfo) {
        // The given location is stored as is, even if it is not effective; a null value makes
        // ensureInitialized fall back to the cached location.
        departureInfo2 = locationInfo;
        ensureInitialized();
    }

    @Override
    public void onAddressSelected(BaseInfo baseInfo) {
    }

    @Override
    public void onCityChanged(final City city) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                param.clickListener.onCityChanged(city);
            }
        };

        // Nothing is posted unless a listener is set, and the runnable reads param.clickListener
        // again when it runs on the main handler.
        if (null != param.clickListener) {
            mainHandler.post(callback);
        }
    }

    @Override
    public Float getZoomLevel() {
        // Falls back to zoom 16 when the context gives no zoom level.
        return param.zoomLevel != null ? param.zoomLevel : 16.0F;
    }

    @Override
    public void updatePadding(final Padding padding) {
        onPaddingChanged(padding);
        MapEventTracker.trackBaseBack(param);
    }

    public LocationInfo getRouteInfo() {
        return departureInfo2;
    }

    @Override
    public List<String> getExtraSceneIds() {
        ArrayList<String> result = new ArrayList<>();
        List<String> superList = super.getExtraSceneIds();
        if (superList != null) {
            result.addAll(superList);
        }
        // Example: super ids [S], extra ids null and departure ids [DEPARTURE_ID] give [S];
        // removeAll drops every copy of each departure id.
        List<String> extraList = markers.getExtraIds();
        if (extraList != null) {
            result.addAll(extraList);
        }
        List<String> departure = markers.getDepartureIds();
        if (departure != null) {
            result.removeAll(departure);
        }
        return result;
    }

    @Override
    public List<String> getDepartureIds() {
        ArrayList<String> result = new ArrayList<>();
        List<String> superList = super.getDepartureIds();
        if (superList != null) {
            result.addAll(superList);
        }
        // Adds the id of each marker handle in the collection before the departure ids are
        // removed.
        List<String> extraList = markers.getIds();
        if (extraList != null) {
            result.addAll(extraList);
        }
        List<String> departure = markers.getDepartureIds();
        if (departure != null) {
            result.removeAll(departure);
        }
        return result;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        ensureInitialized();
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }
}
