/*
 * Checks SensingCircle, which draws two rings centred on a point, starts widening them on the main
 * looper after 1.5 s and removes them when stopped. Ring radii are read from the vendor's
 * CircleElement records and compared with the projection's metres per pixel at that point.
 */
package app.map.marker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.marker.CameraUpdateFactory2;

@RunWith(RobolectricTestRunner.class)
public class SensingCircleTest {

    /**
     * Keeps the circle elements in the vendor's order, so that index 0 and index 1 are the two
     * rings.
     */
    private static List<DidiMapDelegate.CircleElement> circles(DidiMapDelegate vendor) {
        List<DidiMapDelegate.CircleElement> circles = new ArrayList<>();
        for (DidiMapDelegate.Element element : vendor.getElements()) {
            if (element instanceof DidiMapDelegate.CircleElement) {
                circles.add((DidiMapDelegate.CircleElement) element);
            }
        }
        return circles;
    }

    /** Two rings start at the point after 1.5 s, grow frame by frame, and go when stopped. */
    @Test
    public void ringsPulseAroundThePointUntilStopped() {
        MapView mapView = AddressNameMarkerTest.createMapView();
        LatLng point = new LatLng(39.9, 116.4);
        mapView.getMap().moveCamera(CameraUpdateFactory2.newLatLngZoom(point, 16));
        DidiMapDelegate vendor = (DidiMapDelegate) mapView.getMap().getDelegate();

        SensingCircle sensing = new SensingCircle(RuntimeEnvironment.getApplication(), mapView, 7);
        sensing.showAt(point);
        List<DidiMapDelegate.CircleElement> rings = circles(vendor);
        assertEquals(2, rings.size());
        assertEquals(point, rings.get(0).center);
        // The rings start at radius 0 and stay there until the delay has passed.
        assertEquals(0d, rings.get(0).radius, 0d);

        // 1500 ms of delay plus five frames of 60 ms each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500 + 60 * 5));
        assertTrue(rings.get(0).radius > 0);
        // After those frames the second ring's radius equals 8 × 2 = 16 pixels converted to metres
        // at this latitude with the projection at zoom 16.
        assertEquals(8 * 2 * mapView.getMap().getProjection().metersPerPixel(point.latitude),
                rings.get(1).radius, 1e-6);

        sensing.stop();
        // stop ends the animation and removes both rings from the map.
        assertFalse(sensing.isRunning());
        assertTrue(circles(vendor).isEmpty());
    }
}
