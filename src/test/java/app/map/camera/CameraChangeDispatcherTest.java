package app.map.camera;

import static org.junit.Assert.assertEquals;

import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.marker.CameraPosition2;
import app.sdk.core.map.MapController;

/**
 * Google's camera callbacks as the Google vendor's dispatcher hands them on. Google's map answers
 * its camera from a stand-in for its remote delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraChangeDispatcherTest {
    private CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 15, 0, 0);
    private DDGoogleMap ddMap;
    private CameraChangeDispatcher dispatcher;
    private final List<Double> zooms = new ArrayList<>();
    private final List<CameraPosition2> positions = new ArrayList<>();
    private final List<String> stable = new ArrayList<>();

    @Before
    public void setUp() {
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) ->
                        method.getName().equals("getCameraPosition") ? camera : null);
        ddMap = new DDGoogleMap(RuntimeEnvironment.getApplication());
        dispatcher = new CameraChangeDispatcher(ddMap, new GoogleMap(delegate));
        dispatcher.addZoomListener(zooms::add);
        dispatcher.addRouteListener(positions::add);
    }

    @Test
    public void idleTellsPositionAndZoomOnlyWhenZoomChanged() {
        dispatcher.onCameraIdle();
        assertEquals(1, positions.size());
        assertEquals(0, zooms.size());

        camera = new CameraPosition(new LatLng(39.95, 116.45), 16.5f, 20, 0);
        dispatcher.onCameraMove();
        assertEquals(2, positions.size());
        assertEquals(39.95, positions.get(1).target.latitude, 0);
        assertEquals(20f, positions.get(1).tilt, 0);
        assertEquals(0, zooms.size());

        dispatcher.onCameraIdle();
        dispatcher.onCameraIdle();
        assertEquals(1, zooms.size());
        assertEquals(16.5, zooms.get(0), 0);
    }

    @Test
    public void idleTellsGestureListenersTheMapIsStable() {
        ddMap.addOnMapGestureListener((MapController.OnMapGestureListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MapController.OnMapGestureListener.class}, (proxy, method, args) -> {
                    stable.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        camera = new CameraPosition(camera.target, 12, 0, 0);
        dispatcher.onCameraIdle();
        assertEquals(1, stable.size());
        assertEquals("onMapStable", stable.get(0));
        assertEquals(12, zooms.get(0), 0);
    }
}
