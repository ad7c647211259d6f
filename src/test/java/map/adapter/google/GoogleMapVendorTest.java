package map.adapter.google;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.marker.CameraPosition2;
import app.marker.CameraUpdateFactory2;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import testsupport.GoogleMapFake;

/**
 * The app's map on the GOOGLE vendor once Google's map is handed over: camera moves go to Google
 * as its own updates, and Google's taps and settled camera come back to the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapVendorTest {
    private static final LatLng HOME = new LatLng(39.9, 116.4);

    private final Context context = RuntimeEnvironment.getApplication();
    private GoogleMapFake google;
    private MapController map;

    @Before
    public void handOverGoogleMap() {
        MapView mapView = new MapView(context);
        mapView.setMapVendor(MapProvider.GOOGLE);
        map = mapView.getMap();
        google = new GoogleMapFake(new CameraPosition(new com.google.android.gms.maps.model.LatLng(39.9, 116.4), 15, 0, 0));
        // As Play services hand the map over once it is ready.
        ((DDGoogleMap) map.getDelegate()).onMapReady(google.map);
    }

    @Test
    public void cameraMovesReachGoogleAsItsUpdates() {
        map.moveCamera(CameraUpdateFactory2.newLatLngZoom(HOME, 16));
        // A zoom of 0 or below moves only the center.
        map.moveCamera(CameraUpdateFactory2.newLatLngZoom(HOME, 0));
        map.animateCamera(CameraUpdateFactory2.scrollBy(10, -20));
        map.moveCamera(CameraUpdateFactory2.newCameraPosition(new CameraPosition2(HOME, 12, 30, 90)));

        assertEquals("newLatLngZoom[lat/lng: (39.9,116.4), 16.0]", google.moves.get(0));
        assertEquals("newLatLng[lat/lng: (39.9,116.4)]", google.moves.get(1));
        assertEquals("scrollBy[10.0, -20.0]", google.moves.get(2));
        assertEquals("newCameraPosition[CameraPosition{target=lat/lng: (39.9,116.4), zoom=12.0, tilt=30.0, bearing=90.0}]", google.moves.get(3));
        assertEquals(4, google.moves.size());
    }

    @Test
    public void googleTapsAndSettledCameraReachTheAppsListeners() throws Exception {
        List<LatLng> taps = new ArrayList<>();
        List<CameraPosition2> cameras = new ArrayList<>();
        List<Double> zooms = new ArrayList<>();
        List<String> stable = new ArrayList<>();
        map.addOnMapClickListener(taps::add);
        map.addOnCameraChangeListener(cameras::add);
        map.addOnZoomChangeListener(zooms::add);
        map.addOnMapGestureListener((MapController.OnMapGestureListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MapController.OnMapGestureListener.class}, (p, method, args) -> {
                    stable.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));

        google.fire("setOnMapClickListener", "onMapClick", new com.google.android.gms.maps.model.LatLng(39.95, 116.45));
        assertEquals(1, taps.size());
        assertEquals(116.45, taps.get(0).longitude, 0);

        // A settled camera that kept its zoom tells the position but no zoom change.
        google.fire("setOnCameraIdleListener", "onCameraIdle");
        assertEquals(1, cameras.size());
        assertEquals(0, zooms.size());

        google.camera = new CameraPosition(new com.google.android.gms.maps.model.LatLng(39.95, 116.45), 17, 20, 0);
        google.fire("setOnCameraMoveListener", "onCameraMove");
        google.fire("setOnCameraIdleListener", "onCameraIdle");
        assertEquals(3, cameras.size());
        assertEquals(39.95, cameras.get(2).target.latitude, 0);
        assertEquals(20f, cameras.get(2).tilt, 0);
        assertEquals(1, zooms.size());
        assertEquals(17, zooms.get(0), 0);
        assertEquals(2, stable.size());
        assertEquals("onMapStable", stable.get(1));
    }

    @Test
    public void metersPerPixelIsTheFarEdgeOverTheScreenWidth() {
        com.google.android.gms.maps.model.LatLng farLeft = new com.google.android.gms.maps.model.LatLng(0, 0);
        com.google.android.gms.maps.model.LatLng farRight = new com.google.android.gms.maps.model.LatLng(0, 0.1);
        google.visibleRegion = new VisibleRegion(new com.google.android.gms.maps.model.LatLng(-0.05, 0), new com.google.android.gms.maps.model.LatLng(-0.05, 0.05),
                farLeft, farRight, new LatLngBounds(new com.google.android.gms.maps.model.LatLng(-0.05, 0), farRight));
        // 0.1 degree along the equator is about 11.12 km.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        assertEquals(11119.5 / width, new GoogleProjectionAdapter(google.map, context).metersPerPixel(0), 0.5 / width);
        assertEquals(11119.5 / 1080, new GoogleProjectionAdapter(google.map).metersPerPixel(0), 0.5 / 1080);
    }
}
