/*
 * Places carpool station markers on a MapView and can show sensing-circle animations around them.
 * showStations adds one clickable marker per POI to the shared markers list. When asked, it also
 * starts a batch of SensingCircle objects that a delayed main-thread task releases after 12
 * seconds. A marker click passes the marker, its tag, its POI and the live markers list to the
 * caller's StationClickListener. clear removes the listed markers from the map and stops the
 * listed circles.
 */
package app.map.marker2;

import android.content.Context;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.R;

import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.address.model2.Log2;
import app.sdk.core.map.MapController;
import e.g.j.k.model.PoiInfo;
import e.g.v.log.thread.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class CarPoolStationMarkerManager {
    public static final String STATION_MARKER_TAG = "tag_car_pool_station_marker";

    public MapView mapView;
    /**
     * Holds the markers added by showStations until clear runs. Repeated showStations calls append
     * without removing earlier markers.
     */
    public List<CarMarker> markers = new ArrayList<>();
    public List<SensingCircle> stations = new ArrayList<>();
    public Context context;

    public CarPoolStationMarkerManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * Tags each marker with buildStationTag so it can be found by POI id. The click listener
     * receives the live markers list, so it sees later additions and removals. Returning true
     * marks the click as handled, and a null listener throws when the marker is clicked.
     */
    private CarMarker addStationMarker(final PoiInfo poiInfo, final StationClickListener listener) {
        if (poiInfo == null) {
            return null;
        }

        final BitmapDescriptor2 desIcon =
                BitmapDescriptorFactory2.fromResource(context, R.drawable.mfv_car_pool_station_marker);
        MarkerOptions3 options = new MarkerOptions3();
        options.setPosition(new LatLng(poiInfo.lat, poiInfo.lng))
                .setIcon(desIcon)
                .setAnchor(.5f, .5f)
                .setDraggable(false)
                .setAlpha(84);

        final String tag = buildStationTag(poiInfo);
        final CarMarker model = mapView.getMap().addMarkerWithTag(tag, options);
        markers.add(model);
        model.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CarMarker carMarker) {
                listener.onStationClick(carMarker, tag, poiInfo, markers, false);
                return true;
            }
        });

        Log2.logInfo("CarPoolStationMarkerManager", "showOnePoolStationMarker %s", tag);
        return model;
    }

    /**
     * Appends an underscore and the POI id to STATION_MARKER_TAG, so poiId 42 gives
     * "tag_car_pool_station_marker_42". Equal ids give equal tags.
     */
    public static String buildStationTag(PoiInfo poiInfo) {
        return new StringBuilder().append(STATION_MARKER_TAG).append("_").append(poiInfo.poiId)
                .toString();
    }

    /**
     * Passes each SensingCircle its list index, and hands it the color resource through
     * createCircles.
     */
    private void addStation(PoiInfo poiInfo, int resHigh, int position) {
        SensingCircle station = new SensingCircle(context, mapView, position);
        station.createCircles(resHigh);
        station.showAt(new LatLng(poiInfo.lat, poiInfo.lng));
        stations.add(station);
    }

    private void showStationsDefault(List<PoiInfo> pois, int color) {
        showStationsFor(pois, 12000L, color);
    }

    /**
     * Releases any running circles before adding the new batch, then schedules a release after
     * time milliseconds. That task releases whatever circles are in the list when it runs.
     */
    private void showStationsFor(final List<PoiInfo> stationList, final long time, int color) {
        releaseStations();
        for (int i = 0; i < stationList.size(); i++) {
            PoiInfo formattedAddress = stationList.get(i);
            addStation(formattedAddress, color, i);
        }
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseStations();
            }
        }, time);
    }

    /**
     * Removes each overlay from the map before clearing the list.
     */
    private void removeMarkers() {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        for (CarMarker carMarker : markers) {
            mapView.getMap().removeOverlay(carMarker);
        }
        markers.clear();
    }

    private void releaseStations() {
        if (stations.size() <= 0) {
            return;
        }
        for (SensingCircle sensingCircle : stations) {
            sensingCircle.stop();
        }

        stations.clear();
    }

    /**
     * Returns the first marker whose position exactly equals latLng, or null. A null latLng
     * throws.
     */
    public PathOverlay findMarkerByPosition(LatLng latLng) {
        for (CarMarker overlay : markers) {
            if (latLng.equals(overlay.getPosition())) {
                return overlay;
            }
        }
        return null;
    }

    public void clear() {
        removeMarkers();
        releaseStations();
    }

    /**
     * Starts the 12-second sensing circles before adding the markers. pois must not be null.
     */
    public void showStations(List<PoiInfo> pois, boolean defaultSensing, StationClickListener listener) {
        if (defaultSensing) {
            showStationsDefault(pois, R.color.mfv_sensing_circle);
        }
        for (int i = 0; i < pois.size(); i++) {
            PoiInfo poiInfo = pois.get(i);
            addStationMarker(poiInfo, listener);
        }
    }

    /**
     * Returns a copy, so callers can iterate while the manager adds or clears markers.
     */
    public List<PathOverlay> getMarkerSnapshot() {
        List<PathOverlay> markerSnapshot = new ArrayList<>();
        if (markers != null && !markers.isEmpty()) {
            markerSnapshot.addAll(markers);
        }
        return markerSnapshot;
    }

    /**
     * Markers created by this manager always pass false for carpoolCard.
     */
    public interface StationClickListener {
        void onStationClick(
                CarMarker clickedMarker, String tag, PoiInfo poiInfo, List<CarMarker> markers, boolean carpoolCard);
    }
}
