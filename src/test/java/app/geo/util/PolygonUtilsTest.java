/*
 * Checks PolygonUtils.containsPoint against a real map controller. The controller needs a sized,
 * laid-out map view and a camera, so the map's projection can place the fence and the points. A
 * MapView is created, its controller is taken from the async callback, and it is sized to
 * 1080x1920. The camera is then centred on 39.9, 116.4 at zoom 15, which sits inside the fence's
 * corners. Four points test the L-shaped fence: one in each arm, one in the notch, and one beyond
 * all corners.
 */
package app.geo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.marker.CameraUpdateFactory2;
import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolygonUtilsTest {

    @Test
    public void aFenceContainsThePointsInsideItOnTheMap() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setVendor(MapProvider.DIDI);
        final MapController[] map = new MapController[1];
        // The controller comes in a callback. Idling the main looper below delivers it before
        // map[0] is used.
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                map[0] = controller;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Measure and layout give the view a 1080x1920 size, which the controller works with from
        // here on.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        map[0].moveCamera(CameraUpdateFactory2.newLatLngZoom(new LatLng(39.9, 116.4), 15));

        // an L-shaped fence: the notch at the north-east corner lies outside it
        List<LatLng> fence = Arrays.asList(new LatLng(39.895, 116.395), new LatLng(39.895, 116.405),
                new LatLng(39.900, 116.405), new LatLng(39.900, 116.400), new LatLng(39.905, 116.400),
                null, new LatLng(39.905, 116.395));
        // 39.897, 116.403 lies in the southern strip (latitude 39.895 to 39.900, longitude 116.395
        // to 116.405).
        assertTrue(PolygonUtils.containsPoint(map[0], fence, new LatLng(39.897, 116.403)));
        // 39.903, 116.397 lies in the western arm (latitude up to 39.905, longitude 116.395 to
        // 116.400).
        assertTrue(PolygonUtils.containsPoint(map[0], fence, new LatLng(39.903, 116.397)));
        // 39.903, 116.403 is in the notch, north of 39.900 and east of 116.400, so it is outside.
        assertFalse(PolygonUtils.containsPoint(map[0], fence, new LatLng(39.903, 116.403)));
        assertFalse(PolygonUtils.containsPoint(map[0], fence, new LatLng(39.91, 116.41)));
    }
}
