/*
 * Checks how LocationManager2's instance treats one listener registered by name and by
 * LocationOptions. The add and remove calls return 0 or -1, and each test ties a value to a case.
 * A name-only request gets a single fix and then counts as gone. Adding options to it makes it
 * receive every fix. Adding the same options a second time changes nothing.
 */
package app.location2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocationRig;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultLocationProviderTest {
    /**
     * Every fix the shared listener receives in the running test.
     */
    private final List<LocationInfoProxy> fixes = new ArrayList<>();
    private final LocationListener2 listener = new LocationListener2() {
        @Override
        public void onLocationChanged(LocationInfoProxy location) {
            fixes.add(location);
        }

        @Override
        public void onResult(int code, DelegatingErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String name, int status, String description) {
        }
    };

    @Before
    public void start() throws Exception {
        LocationRig.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
    }

    @Test
    public void aRequestByNameGetsOneFixOnly() {
        // A name-only request delivers one fix; afterwards the listener is no longer registered,
        // so removal returns -1.
        LocationManager2.getInstance().addListener(listener, "carpool");
        LocationRig.simulate("gps", 39.9, 116.4, 5f);
        LocationRig.advance(1500);
        LocationRig.simulate("gps", 39.8, 116.3, 5f);
        assertEquals(1, fixes.size());
        assertEquals(-1, LocationManager2.getInstance().removeListener(listener));
    }

    @Test
    public void aRequestByNameThenWithOptionsGetsEveryFix() {
        LocationManager2 client = LocationManager2.getInstance();
        client.addListener(listener, "carpool");
        // Options added on top of the name request return 0 and keep the listener for both fixes,
        // so removal later returns 0.
        assertEquals(0, client.addListener(listener, new LocationOptions()));
        LocationRig.simulate("gps", 39.9, 116.4, 5f);
        LocationRig.advance(1500);
        LocationRig.simulate("gps", 39.8, 116.3, 5f);
        assertEquals(2, fixes.size());
        assertEquals(0, client.removeListener(listener));
    }

    @Test
    public void sameStrategyIsNoUpdateAndRemovalStopsFixes() {
        LocationManager2 client = LocationManager2.getInstance();
        assertEquals(0, client.addListener(listener, new LocationOptions()));
        // A second add with equal options is not an update and returns -1.
        assertEquals(-1, client.addListener(listener, new LocationOptions()));
        LocationRig.simulate("gps", 39.9, 116.4, 5f);
        // Removed right after the first fix, so the fix 1.5 s later never arrives.
        assertEquals(0, client.removeListener(listener));
        LocationRig.advance(1500);
        LocationRig.simulate("gps", 39.8, 116.3, 5f);
        assertEquals(1, fixes.size());
    }
}
