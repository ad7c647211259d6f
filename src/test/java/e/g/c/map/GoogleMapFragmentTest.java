/*
 * Adds a MapFragment with no vendor set and checks that it picks the Google vendor, hands its
 * MapController to the listener, and stays inert while Google's map object is null. Idling the
 * main looper after the listener is set lets the fragment's posted map creation run. A second test
 * checks the Play services probe for both vendors.
 */
package e.g.c.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.marker.MarkerOptions3;
import app.marker.PolylineOptions2;
import app.sdk.core.map.MapController;

/**
 * The Google vendor, which MapFragment chooses when given none: no Google Play services run
 * here, so Google never hands over its map.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentTest {

    @Test
    public void fragmentWithoutVendorShowsGoogleMapAndHandsOverItsController() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // One-slot array so the callback can hand back the controller it receives.
        final MapController[] created = new MapController[1];
        fragment.setMapListener(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                created[0] = controller;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MapProvider.GOOGLE, fragment.getMapVendor());
        MapController map = created[0];
        assertSame(fragment.getMapView().getMap(), map);
        // The controller's delegate is the Google adapter, and its view sits directly inside the
        // fragment's map view.
        DDGoogleMap google = (DDGoogleMap) map.getDelegate();
        assertSame(fragment.getMapView(), google.getView().getParent());

        // Until Google's map is ready nothing is drawn, and the padding waits for it.
        assertNull(google.getGoogleMap());
        assertNull(map.addMarker(new MarkerOptions3().setPosition(new LatLng(39.9, 116.4))));
        assertNull(map.addLine(new PolylineOptions2().add(new LatLng(39.9, 116.4))));
        map.setPadding(10, 20, 30, 40);
        // setPadding takes left, top, right, bottom, so 20 lands on top and 40 on bottom.
        assertEquals(20, google.getPadding().top);
        assertEquals(40, google.getPadding().bottom);
    }

    @Test
    public void playServicesCheckReportsThemUnavailable() {
        // With no Play services the Google check is anything but SUCCESS, while the DIDI vendor
        // gets Integer.MIN_VALUE.
        assertNotEquals(ConnectionResult.SUCCESS,
                MapUtils.checkPlayServices(RuntimeEnvironment.getApplication(), MapProvider.GOOGLE));
        assertEquals(Integer.MIN_VALUE, MapUtils.checkPlayServices(RuntimeEnvironment.getApplication(), MapProvider.DIDI));
    }
}
