/*
 * Drives TaldaToMarkerProcessor against a real map controller for the in-house vendor. It inspects
 * what lands on the map both by tag through MapController and by element id through the vendor
 * delegate. Repeated show calls must replace markers rather than add them, and clearAllMarkers
 * must leave the vendor with no elements at all.
 */
package app.taldato.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.map.overlay.PathOverlay;
import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;
import taldato.constants.TaldaToConstants;

/**
 * The sync trip's pickup and destination markers, as TravelController places them for the order
 * stage (3: start marker and address name at the pickup; 4: end marker), on the in-house map.
 */
@RunWith(RobolectricTestRunner.class)
public class TaldaToMarkerProcessorTest {

    @Test
    public void pickupMarkerAndNameFollowThePointThenTheEndMarkerAndAllClear() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.setVendor(MapProvider.DIDI);
        // The anonymous callback can only hand the controller out through this one-element array.
        // The slot stays null until the main looper runs the map creation.
        final MapController[] created = new MapController[1];
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                created[0] = controller;
            }
        });
        // Runs the queued map creation; without this step created[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        MapController map = created[0];
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        TaldaToMarkerProcessor markers = new TaldaToMarkerProcessor(context, map);

        LatLng pickup = new LatLng(39.9, 116.4);
        markers.showStartMarkers(pickup, com.didiglobal.limo.R.mipmap.oc_map_start_icon, "Gate 3");
        LatLng moved = new LatLng(39.91, 116.41);
        // Showing the start marker again at a new point must move the one start marker. Afterwards
        // exactly one remains and its vendor position is the moved point.
        markers.showStartMarkers(moved, com.didiglobal.limo.R.mipmap.oc_map_start_icon, "Gate 3");

        assertEquals(1, map.getElementsByTag(TaldaToConstants.START_MARKER_TAG).size());
        PathOverlay start = map.getElementsByTag(TaldaToConstants.START_MARKER_TAG).get(0);
        assertEquals(moved, ((DidiMapDelegate.MarkerElement) vendor.getElement(start.getId())).position);
        // The address name: a dot and a label at the pickup, the earlier pair removed.
        assertEquals(2, map.getElementsByTag(TaldaToConstants.START_ADDRESS_MARKER_TAG).size());

        LatLng destination = new LatLng(39.95, 116.45);
        markers.showEndMarker(destination, com.didiglobal.limo.R.mipmap.oc_map_end_icon);
        markers.showEndMarker(destination, com.didiglobal.limo.R.mipmap.oc_map_end_icon);
        assertEquals(1, map.getElementsByTag(TaldaToConstants.END_MARKER_TAG).size());
        // Four elements in all: the start marker, the two address-name elements and one end
        // marker. So the repeated showEndMarker added nothing.
        assertEquals(4, vendor.getElements().size());

        markers.clearAllMarkers();
        assertTrue(vendor.getElements().isEmpty());

        // The next trip's pickup: the start marker is drawn again.
        markers.showStartMarkers(pickup, com.didiglobal.limo.R.mipmap.oc_map_start_icon, "Gate 3");
        assertEquals(1, map.getElementsByTag(TaldaToConstants.START_MARKER_TAG).size());
    }
}
