/*
 * Lays out a 1000 by 2000 px MapView on the DIDI vendor, asks MapUtils for the zoom that fits a
 * 500 m radius inside 100 px of padding on each side, and measures the result on the map's own
 * projection.
 */
package e.g.c.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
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
import map.gesture.GeoUtils;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    /** The zoom for a radius fits the circle's square into the padded view, on the map's projection. */
    @Test
    public void zoomForRadiusFitsTheRadiusOnScreen() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setVendor(MapProvider.DIDI);
        // Exact measure and layout give the map a real size, and idling the looper lets the map
        // come up before getMap.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        MapController map = mapView.getMap();
        LatLng center = new LatLng(31.23, 121.47);

        // Radius 500 m with all paddings 100, so the 1000 px width leaves 1000 − 100 − 100 = 800
        // px for the 1000 m square.
        float zoom = MapUtils.getZoomForRadius(map, center, 500, 100, 100, 100, 100);
        map.moveCamera(CameraUpdateFactory2.newLatLngZoom(center, zoom));

        // The 1000 m wide square spans the 800 px between the side paddings.
        LatLng east = new LatLng(center.latitude, center.longitude + MapUtils.metersToLonDelta(center.latitude, 500));
        LatLng west = new LatLng(center.latitude, center.longitude - MapUtils.metersToLonDelta(center.latitude, 500));
        PointF e = map.getProjection().toScreenLocation(east);
        PointF w = map.getProjection().toScreenLocation(west);
        // Allows 1 px of error in the projected width.
        assertEquals(800, e.x - w.x, 1);
        // The haversine check confirms that metersToLonDelta at this latitude spans 1000 m end to
        // end, within 5 m.
        assertEquals(1000, GeoUtils.haversineDistance(west.latitude, west.longitude, east.latitude, east.longitude), 5);
    }
}
