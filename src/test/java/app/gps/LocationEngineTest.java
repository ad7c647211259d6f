/*
 * Runs the location stack as the app would, using the LocationRig helper. It feeds system fixes
 * into the shadow location manager and checks which source and coordinate type reach the listener.
 * setUp resets the singletons, grants fine location, starts location as the app does and registers
 * a listener that keeps only the latest fix. The tests then simulate fixes and advance the clock
 * so the pipeline's scheduled work runs.
 */
package app.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationEngineTest {
    /**
     * The latest fix the listener got. It stays null until the pipeline reports one.
     */
    private LocationInfo last;

    @Before
    public void start() throws Exception {
        // Robolectric keeps statics between tests, so the previous engine must be torn down before
        // starting a new one.
        LocationRig.reset();
        // The permission is granted before start-up, so the system location manager can be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
        LocationManager2.getInstance(RuntimeEnvironment.getApplication()).requestLocation(new ReportListener() {
            @Override
            public void onRecordsReady(int errNo, LocError errorData) {
            }

            @Override
            public void onLocation(LocationInfo loc) {
                last = loc;
            }

            @Override
            public void onStatusUpdate(String key, int value, String message) {
            }
        }, new LocationConfig());
    }

    @Test
    public void outsideTheBoundaryTheFusedFixIsTakenWithWgsCoordinates() {
        // A network fix at 19.43, -99.13, followed by 3 seconds of clock. The reported fix has
        // source "googleflp", coordinate type 0 and the longitude unchanged.
        LocationRig.simulate("network", 19.43, -99.13, 30f);
        LocationRig.advance(3000);
        assertEquals("googleflp", last.getSource());
        assertEquals(0, last.getCoordinateType());
        assertEquals(-99.13, last.getLongitude(), 1e-9);
    }

    @Test
    public void aMockGpsFixIsDroppedUnlessFilteringIsSkipped() {
        // A fix flagged as mock is dropped, so last stays null.
        Location mock = LocationRig.fix("gps", 39.9, 116.4, 5f);
        mock.setMock(true);
        LocationRig.simulate(mock);
        assertNull(last);

        // A static flag, so it is reset in finally to keep it from leaking into later tests.
        LocationManager2.skipFilter = true;
        try {
            LocationRig.advance(1500);
            Location next = LocationRig.fix("gps", 39.9, 116.4, 5f);
            next.setMock(true);
            LocationRig.simulate(next);
            assertEquals("gps", last.getSource());
        } finally {
            LocationManager2.skipFilter = false;
        }
    }

    @Test
    public void insideTheBoundaryTheNetworkFixComesThroughThePipeline() {
        // A network fix at 31.23, 121.47. After 3 seconds it comes through with source "nlp" and
        // coordinate type 1.
        LocationRig.simulate("network", 31.23, 121.47, 30f);
        LocationRig.advance(3000);
        assertEquals("nlp", last.getSource());
        assertEquals(1, last.getCoordinateType());
    }
}
