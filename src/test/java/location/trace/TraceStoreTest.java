/*
 * Feeds a run of GPS fixes through the location test rig and reads them back from the trace store.
 * It checks two things: the store keeps only fixes that moved far enough, and it hands records
 * back newest first. Setup resets the rig and grants fine location before the rig starts as the
 * app.
 */
package location.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.ExtraLocInfo;
import com.squareup.wire.Wire;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocationRig;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TraceStoreTest {

    @Before
    public void start() throws Exception {
        LocationRig.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
    }

    @Test
    public void gpsFixesAreStoredAndTheNewestComeBackFirst() throws Exception {
        // The gaps from 39.9000 to 39.9010 and on to 39.9020 are about 111 m each, so those three
        // fixes are far enough apart to be kept.
        double[] lats = {39.9000, 39.90005, 39.9010, 39.9020};
        for (double lat : lats) {
            LocationRig.simulate("gps", lat, 116.4, 5f);
            LocationRig.advance(1500);
            Thread.sleep(5); // rows are stamped with the wall clock in ms
        }
        List<Double> stored = new ArrayList<>();
        long lastTs = Long.MAX_VALUE;
        for (TraceStore.TraceRecord record : TraceStore.getInstance(RuntimeEnvironment.getApplication()).popRecords(10)) {
            // Timestamps must never rise along the popped list. lastTs starts at Long.MAX_VALUE,
            // so the first record always passes.
            assertTrue(record.timestamp <= lastTs);
            lastTs = record.timestamp;
            // Only records of EXTRA_TYPE are parsed as ExtraLocInfo, so records of other types
            // never reach the latitude list.
            if (record.type.equals(TraceStore.EXTRA_TYPE)) {
                stored.add(new Wire().parseFrom(record.data, ExtraLocInfo.class).latitude);
            }
        }
        // the fix 5.5 m from the first one is not stored
        assertEquals(3, stored.size());
        assertEquals(39.9020, stored.get(0), 1e-9);
        assertEquals(39.9010, stored.get(1), 1e-9);
        assertEquals(39.9000, stored.get(2), 1e-9);
    }
}
