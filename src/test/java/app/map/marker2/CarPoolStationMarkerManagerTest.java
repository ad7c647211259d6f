/*
 * Checks CarPoolStationMarkerManager on an in-memory map laid out at 1080 by 1920. showStations
 * adds one marker per station and, with its flag set, two pulse circles per station. A tap at a
 * station's screen point reaches the StationClickListener, the pulses end on their own, and clear
 * removes the markers. The count helper tells elements apart by their DidiMapDelegate class.
 */
package app.map.marker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import e.g.j.k.model.PoiInfo;

@RunWith(RobolectricTestRunner.class)
public class CarPoolStationMarkerManagerTest {

    /**
     * Only the id and coordinates are set: the tap tag is built from the id, and
     * findMarkerByPosition matches on the coordinates.
     */
    private static PoiInfo station(String id, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.poiId = id;
        poi.lat = lat;
        poi.lng = lng;
        return poi;
    }

    /**
     * Counts the vendor elements of one class, for example markers or circles, across everything
     * on the map.
     */
    private static int count(DidiMapDelegate vendor, Class<?> type) {
        int n = 0;
        for (DidiMapDelegate.Element element : vendor.getElements()) {
            n += type.isInstance(element) ? 1 : 0;
        }
        return n;
    }

    /** Each station gets a tagged marker and a sensing pulse; a tap names the station. */
    @Test
    public void stationsAreShownPulsedAndTapped() {
        MapView mapView = AddressNameMarkerTest.createMapView();
        // The view needs a real size so that the projection can turn the west station into a point
        // on screen for the tap.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        PoiInfo east = station("S1", 39.9, 116.41);
        PoiInfo west = station("S2", 39.9, 116.39);
        // Centring on 116.4 at zoom 15 keeps both stations, 0.01 degrees east and west of the
        // centre, on screen.
        mapView.getMap().moveCamera(CameraUpdateFactory2.newLatLngZoom(new LatLng(39.9, 116.4), 15));
        DidiMapDelegate vendor = (DidiMapDelegate) mapView.getMap().getDelegate();

        final List<Object> tapped = new ArrayList<>();
        CarPoolStationMarkerManager manager = new CarPoolStationMarkerManager(RuntimeEnvironment.getApplication(), mapView);
        manager.showStations(Arrays.asList(east, west), true, new CarPoolStationMarkerManager.StationClickListener() {
            @Override
            public void onStationClick(CarMarker clickedMarker, String tag, PoiInfo poiInfo, List<CarMarker> markers, boolean carpoolCard) {
                tapped.add(tag);
                tapped.add(poiInfo);
            }
        });
        assertEquals(2, count(vendor, DidiMapDelegate.MarkerElement.class));
        // Four circles means two per station, the two rings of each pulse.
        assertEquals(4, count(vendor, DidiMapDelegate.CircleElement.class));
        assertNotNull(manager.findMarkerByPosition(new LatLng(39.9, 116.39)));

        PointF px = mapView.getMap().getProjection().toScreenLocation(new LatLng(west.lat, west.lng));
        vendor.performTap(px.x, px.y);
        // The tag is a fixed prefix plus the station's poiId, and the listener gets the same
        // PoiInfo object that was passed to showStations.
        assertEquals("tag_car_pool_station_marker_S2", tapped.get(0));
        assertSame(west, tapped.get(1));

        // After 12 seconds the pulses have stopped by themselves and removed their circles, with
        // no call to the manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(0, count(vendor, DidiMapDelegate.CircleElement.class));

        manager.clear();
        assertEquals(0, count(vendor, DidiMapDelegate.MarkerElement.class));
        // clear also empties the lookup behind findMarkerByPosition.
        assertNull(manager.findMarkerByPosition(new LatLng(39.9, 116.39)));
    }
}
