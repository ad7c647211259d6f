/*
 * Follows fixes from LocationRig through LocationManager2's static listeners into CityService's
 * last location. A GPS fix is taken at once; the test then shows which network fixes replace it
 * and how they are tagged. The listener is added after startAsTheApp and keeps every fix in
 * received.
 */
package app.location.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocationRig;
import app.location2.LocationInfoProxy;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationStartTest {
    private final List<LocationInfoProxy> received = new ArrayList<>();

    @Before
    public void startAsTheApp() throws Exception {
        LocationRig.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
        LocationManager2.addListener(new LocationManager2.LocationListenerAdapter() {
            @Override
            public void onLocationChanged(LocationInfoProxy location) {
                received.add(location);
            }
        });
    }

    @Test
    public void gpsThenNetworkFixReachListenersAndCityService() {
        LocationRig.simulate("gps", 39.9, 116.4, 8f);
        assertEquals("gps", received.get(received.size() - 1).getSource());
        assertEquals(39.9, CityService.getInstance().getLastLocation().getLatitude(), 1e-9);

        // GPS stays current for 20 s; after that a network fix is taken, but not one without
        // accuracy.
        LocationRig.advance(21000);
        // An accuracy of 0 counts as no accuracy, so 1.5 s later CityService still holds the GPS
        // latitude.
        LocationRig.simulate("network", 39.95, 116.45, 0f);
        LocationRig.advance(1500);
        assertEquals(39.9, CityService.getInstance().getLastLocation().getLatitude(), 1e-9);

        // The same provider with 40 m accuracy is taken within 300 ms and reaches listeners tagged
        // as source "nlp", not "network".
        LocationRig.simulate("network", 39.91, 116.41, 40f);
        LocationRig.advance(300);
        LocationInfoProxy net = received.get(received.size() - 1);
        assertEquals(39.91, net.getLatitude(), 1e-9);
        assertEquals("nlp", net.getSource());
        assertEquals(40f, net.getAccuracy(), 0f);
        assertEquals(39.91, CityService.getInstance().getLastLocation().getLatitude(), 1e-9);
    }
}
