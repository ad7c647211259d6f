/*
 * Drives the app's map controller on the Google vendor against a recording fake of Google's map.
 * Setup builds a map view set to that vendor, takes its controller and hands the fake's map to the
 * delegate through onMapReady. Each test either calls the controller and reads what the fake
 * recorded, or fires the fake's registered listeners and checks what reaches the app's listeners.
 * Every test relies on that handover having happened in setup before its first call.
 */
package map.adapter.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.googlemapadapter.CustomView.GoogleMapViewWrapper;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.marker.CameraPosition2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.animation.AnimationListener;
import app.marker.animation.TranslateAnimation2;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import testsupport.GoogleMapFake;

/**
 * The app's map on the GOOGLE vendor once Google's map is handed over: camera moves go to Google
 * as its own updates, and Google's taps and settled camera come back to the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapVendorTest {
    /**
     * The same point as the fake's starting camera target, so HOME moves keep the target that the
     * fake starts with.
     */
    private static final LatLng HOME = new LatLng(39.9, 116.4);

    private final Context context = RuntimeEnvironment.getApplication();
    private GoogleMapFake google;
    private MapController map;

    @Before
    public void handOverGoogleMap() {
        MapView mapView = new MapView(context);
        mapView.setMapVendor(MapProvider.GOOGLE);
        map = mapView.getMap();
        // The fake starts at zoom 15, tilt 0 and bearing 0. The idle test depends on the zoom
        // staying 15 until it swaps in a new camera.
        google = new GoogleMapFake(new CameraPosition(new com.google.android.gms.maps.model.LatLng(39.9, 116.4), 15, 0, 0));
        // As Play services hand the map over once it is ready.
        ((DDGoogleMap) map.getDelegate()).onMapReady(google.map);
    }

    @Test
    public void cameraMovesReachGoogleAsItsUpdates() {
        // Each controller call should leave exactly one recorded move, in call order. That is why
        // the assertions index moves 0 to 3 and then check the count.
        map.moveCamera(CameraUpdateFactory2.newLatLngZoom(HOME, 16));
        // A zoom of 0 or below moves only the center.
        map.moveCamera(CameraUpdateFactory2.newLatLngZoom(HOME, 0));
        // animateCamera is recorded like moveCamera, and scrollBy keeps its signs, giving 10.0 and
        // -20.0.
        map.animateCamera(CameraUpdateFactory2.scrollBy(10, -20));
        // CameraPosition2 takes target, zoom, tilt and bearing in that order, as the recorded
        // Google position shows zoom=12, tilt=30 and bearing=90.
        map.moveCamera(CameraUpdateFactory2.newCameraPosition(new CameraPosition2(HOME, 12, 30, 90)));

        assertEquals("newLatLngZoom[lat/lng: (39.9,116.4), 16.0]", google.moves.get(0));
        assertEquals("newLatLng[lat/lng: (39.9,116.4)]", google.moves.get(1));
        assertEquals("scrollBy[10.0, -20.0]", google.moves.get(2));
        assertEquals("newCameraPosition[CameraPosition{target=lat/lng: (39.9,116.4), zoom=12.0, tilt=30.0, bearing=90.0}]", google.moves.get(3));
        assertEquals(4, google.moves.size());
        // The view hands Google's map to the Google navigation adapters.
        assertSame(google.map, map.getView().getTag());
    }

    @Test
    public void googleTapsAndSettledCameraReachTheAppsListeners() throws Exception {
        // Each list collects one listener's calls. The gesture listener is a dynamic proxy, so
        // every method of the interface is recorded by name without writing each one.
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
                    // A proxy must return a value that fits a primitive return type, because null
                    // would fail when unboxed. Boolean methods therefore answer false, and all
                    // others answer null.
                    return method.getReturnType() == boolean.class ? false : null;
                }));

        // The first argument names the setter the adapter used on Google's map, and the second
        // names the listener method to invoke with the rest.
        google.fire("setOnMapClickListener", "onMapClick", new com.google.android.gms.maps.model.LatLng(39.95, 116.45));
        assertEquals(1, taps.size());
        // A delta of 0 means the longitude must come through the conversion from Google's LatLng
        // exactly.
        assertEquals(116.45, taps.get(0).longitude, 0);

        // A settled camera that kept its zoom tells the position but no zoom change.
        google.fire("setOnCameraIdleListener", "onCameraIdle");
        assertEquals(1, cameras.size());
        assertEquals(0, zooms.size());

        // The zoom goes from 15 to 17 and the tilt from 0 to 20, so the next idle must report both
        // a new camera and one zoom change.
        google.camera = new CameraPosition(new com.google.android.gms.maps.model.LatLng(39.95, 116.45), 17, 20, 0);
        // The first idle gave one camera, and the move and the second idle add one each, giving 3.
        // So the newest position is the one at index 2.
        google.fire("setOnCameraMoveListener", "onCameraMove");
        google.fire("setOnCameraIdleListener", "onCameraIdle");
        assertEquals(3, cameras.size());
        assertEquals(39.95, cameras.get(2).target.latitude, 0);
        assertEquals(20f, cameras.get(2).tilt, 0);
        assertEquals(1, zooms.size());
        assertEquals(17, zooms.get(0), 0);
        // Two gesture callbacks have arrived by now, and only the second one's name is checked.
        assertEquals(2, stable.size());
        assertEquals("onMapStable", stable.get(1));
    }

    @Test
    public void elementsAreDrawnOnGoogleAndFollowTheAppsChanges() throws Exception {
        // The fake keeps drawn elements in the order they were added, so the marker is index 0 and
        // the line added later is index 1.
        CarMarker car = map.addMarker(new MarkerOptions3().setPosition(HOME).setTitle("car"));
        Map<String, Object> googleMarker = google.drawn.get(0);
        assertEquals("car", googleMarker.get("title"));
        // Google's marker carries the app marker as its tag, and the view's MARKERS map holds it
        // as a value; both links let Google's events be traced back to the app marker.
        assertSame(car, googleMarker.get("tag"));
        assertSame(car, ((Map<?, ?>) map.getView().getTag(GoogleMapViewWrapper.MARKERS)).values().iterator().next());
        // The new position must be pushed to Google's marker at once, with no looper idling in
        // between.
        car.setPosition(new LatLng(39.91, 116.41));
        assertEquals(39.91, ((com.google.android.gms.maps.model.LatLng) googleMarker.get("position")).latitude, 0);

        // A tap on Google's marker (its listener's one call, zza) reaches the app marker's listener.
        List<CarMarker> clicked = new ArrayList<>();
        car.setOnMarkerClickListener(marker -> clicked.add(marker));
        // The fake's entry keeps the Google marker object under "self", and that object is the
        // argument the click listener receives.
        google.fire("setOnMarkerClickListener", "zza", googleMarker.get("self"));
        assertEquals(1, clicked.size());
        assertSame(car, clicked.get(0));

        // A width given as the int 12 comes back from Google's line as 12f.
        Polyline2 line = map.addLine(new PolylineOptions2().add(HOME).add(new LatLng(39.95, 116.45)).width(12));
        Map<String, Object> googleLine = google.drawn.get(1);
        assertEquals(2, ((List<?>) googleLine.get("points")).size());
        assertEquals(12f, (Float) googleLine.get("width"), 0);
        // setPoints replaces the whole list: 2 points become 3, where appending would give 5.
        line.setPoints(Arrays.asList(HOME, new LatLng(39.92, 116.42), new LatLng(39.95, 116.45)));
        assertEquals(3, ((List<?>) googleLine.get("points")).size());

        // Removing through the controller must mark both Google elements removed and also empty
        // the view's marker map.
        map.remove(car);
        map.remove(line);
        assertEquals(Boolean.TRUE, googleMarker.get("removed"));
        assertEquals(Boolean.TRUE, googleLine.get("removed"));
        assertTrue(((Map<?, ?>) map.getView().getTag(GoogleMapViewWrapper.MARKERS)).isEmpty());
    }

    @Test
    public void markerMovesOnGoogleAlongItsTranslateAnimation() {
        CarMarker car = map.addMarker(new MarkerOptions3().setPosition(HOME));
        Map<String, Object> googleMarker = google.drawn.get(0);
        List<String> heard = new ArrayList<>();
        car.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart() {
                heard.add("start");
            }

            @Override
            public void onAnimationEnd() {
                heard.add("end");
            }
        });
        // The target is 0.01 degree north-east of HOME and the animation runs 300 ms. Idling the
        // main looper for 400 ms lets it finish with margin, so both start and end have been
        // heard.
        TranslateAnimation2 move = new TranslateAnimation2(new LatLng(39.91, 116.41));
        move.setDuration(300);
        car.startAnimation(move);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(Arrays.asList("start", "end"), heard);
        // The Google position matches the target to 1e-9, so the last step lands exactly on the
        // end point.
        assertEquals(39.91, ((com.google.android.gms.maps.model.LatLng) googleMarker.get("position")).latitude, 1e-9);
        // The move goes through the app's marker, which keeps the new position.
        assertEquals(116.41, car.getPosition().longitude, 1e-9);
    }

    @Test
    public void metersPerPixelIsTheFarEdgeOverTheScreenWidth() {
        // The far edge runs along the equator from longitude 0 to 0.1, and the near corners sit
        // 0.05 degree south. The edge length is therefore the ground that one screen width covers.
        com.google.android.gms.maps.model.LatLng farLeft = new com.google.android.gms.maps.model.LatLng(0, 0);
        com.google.android.gms.maps.model.LatLng farRight = new com.google.android.gms.maps.model.LatLng(0, 0.1);
        google.visibleRegion = new VisibleRegion(new com.google.android.gms.maps.model.LatLng(-0.05, 0), new com.google.android.gms.maps.model.LatLng(-0.05, 0.05),
                farLeft, farRight, new LatLngBounds(new com.google.android.gms.maps.model.LatLng(-0.05, 0), farRight));
        // 0.1 degree along the equator is about 11.12 km.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // With a context, the adapter divides by the display's widthPixels, and the tolerance is
        // half a metre over that width. Without a context, the next line shows 1080 pixels being
        // used: 11119.5 / 1080 is about 10.3 m per pixel.
        assertEquals(11119.5 / width, new GoogleProjectionAdapter(google.map, context).metersPerPixel(0), 0.5 / width);
        assertEquals(11119.5 / 1080, new GoogleProjectionAdapter(google.map).metersPerPixel(0), 0.5 / 1080);
    }
}
