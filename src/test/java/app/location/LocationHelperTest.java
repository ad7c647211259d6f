/*
 * Exercises LocationHelper, the singleton that LocationRig's simulated fixes feed. Listeners get
 * each fix in order and may remove themselves from inside onLocation. The helper keeps the latest
 * fix, compares two fixes against its movement threshold and maps provider names to type codes.
 * Each test resets the rig and the static instance, then grants fine location before the rig
 * starts, so getInstance builds a fresh helper for every test.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocError;
import app.gps.LocationInfo;
import app.gps.LocationRig;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    /**
     * Fixes in arrival order, shared by every FixCollector of the running test.
     */
    private final List<LocationInfo> fixes = new ArrayList<>();

    @Before
    public void start() throws Exception {
        LocationRig.reset();
        // Clears the cached singleton so no listener or cached fix from an earlier test survives.
        LocationHelper.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
    }

    /** Keeps each fix; a listener that leaves removes itself on its first one. */
    private class FixCollector implements LocationHelper.LocationListener2 {
        private final LocationHelper helper;
        private final boolean leaves;

        FixCollector(LocationHelper helper, boolean leaves) {
            this.helper = helper;
            this.leaves = leaves;
        }

        @Override
        public void onRegister() {
        }

        @Override
        public void onPoll(int interval, LocError locError) {
        }

        @Override
        public void onLocation(LocationInfo locationInfo) {
            fixes.add(locationInfo);
            if (leaves) {
                // The removal happens while the helper is delivering this very fix; the first test
                // relies on that to see exactly one fix.
                helper.removeListener(this);
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
        }
    }

    @Test
    public void aListenerMayLeaveOnItsOwnFix() {
        LocationHelper helper = LocationHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.addListener(new FixCollector(helper, true));
        LocationRig.simulate("gps", 39.9, 116.4, 5f);
        LocationRig.advance(1500);
        LocationRig.simulate("gps", 39.8, 116.3, 5f);
        // One fix proves the second simulated fix no longer reaches a collector that removed
        // itself during the first.
        assertEquals(1, fixes.size());
    }

    @Test
    public void helperHandsOnFixesAndAnswersDistanceAndProviderCalls() {
        LocationHelper helper = LocationHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.addListener(new FixCollector(helper, false));
        LocationRig.simulate("gps", 39.9, 116.4, 5f);
        LocationRig.advance(1500);
        LocationRig.simulate("gps", 39.9002, 116.4, 5f);
        LocationInfo first = fixes.get(0);
        LocationInfo moved = fixes.get(fixes.size() - 1);
        // The cache holds the very object last delivered to listeners, not an equal copy.
        assertSame(moved, helper.getCachedLocation());

        // 0.0002 degrees of latitude are 22 m, under the 30 m threshold; 0.0004 are 44 m
        assertFalse(helper.isMovedBeyondThreshold(first, moved));
        LocationRig.advance(1500);
        LocationRig.simulate("gps", 39.9004, 116.4, 5f);
        // This compares the first fix with the cached one, which is now the third fix, not with
        // moved.
        assertTrue(helper.isMovedBeyondThreshold(first, helper.getCachedLocation()));

        // The codes the shown cases expect: gps gives 2, wifi 0, cell 1, and a name the helper
        // doesn't know gives -1.
        assertEquals(2, LocationHelper.mapProviderType("gps", 1024));
        assertEquals(0, LocationHelper.mapProviderType("wifi", 16));
        assertEquals(1, LocationHelper.mapProviderType("cell", 0));
        assertEquals(-1, LocationHelper.mapProviderType("bluetooth", 0));
    }
}
