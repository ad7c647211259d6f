/*
 * Checks AddressNameMarker against a real MapView whose vendor delegate keeps its elements in
 * memory. createMapView picks the vendor, asks for the map asynchronously and idles the main
 * looper, so the map exists before getMap is called. The test then looks up the delegate's
 * elements by marker id to read position, anchor and visibility. It also checks that removing one
 * marker leaves a second marker at the same place alone.
 */
package app.map.marker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;

@RunWith(RobolectricTestRunner.class)
public class AddressNameMarkerTest {
    /**
     * Both markers use this one point, so removing the first can be checked against the second.
     */
    private static final LatLng PLACE = new LatLng(39.9, 116.4);

    /** A map view on the in-memory DIDI map, made as MapFlowView makes it. */
    public static MapView createMapView() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setVendor(MapProvider.DIDI);
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
            }
        });
        // Idling the main looper runs the posted work, so the asynchronously created map is ready
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return mapView;
    }

    /** The name is drawn beside a dot at the address; a long name wraps to two lines; hiding it hides the text. */
    @Test
    public void addressNameIsShownBesideADotAndRemoved() {
        MapController map = createMapView().getMap();
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        Context context = RuntimeEnvironment.getApplication();

        AddressNameMarker shortName = new AddressNameMarker(context, PLACE, "Gate 5");
        shortName.addToMap(map);
        AddressNameMarker longName = new AddressNameMarker(context, PLACE, "Terminal 3 Departures East");
        longName.addToMap(map);

        // Each AddressNameMarker owns two map markers, one for the text and one for the dot.
        assertEquals(2, shortName.getMarkers().size());
        DidiMapDelegate.MarkerElement text = (DidiMapDelegate.MarkerElement) vendor.getElement(shortName.textMarker.getId());
        assertEquals(PLACE, text.position);
        // An anchor U of 0 puts the text's left edge on the point, so the text starts at the dot
        // and runs to the right of it.
        assertEquals(0f, text.anchorU, 0f);
        assertNotNull(vendor.getElement(shortName.dotMarker.getId()));
        // The longer name wraps to a second line, so its text marker must measure taller than the
        // one for "Gate 5".
        assertTrue(longName.getTextMarkerHeight() > shortName.getTextMarkerHeight());

        // Hiding the text also makes it unclickable, and the vendor element's visible flag
        // follows.
        shortName.setTextMarkerVisible(false);
        assertFalse(shortName.textMarker.getOptions().isClickable());
        assertFalse(text.visible);

        // Removing shortName must delete both of its elements while longName's text element stays
        // in place.
        shortName.removeFromMap(map);
        assertNull(vendor.getElement(shortName.textMarker.getId()));
        assertNull(vendor.getElement(shortName.dotMarker.getId()));
        assertNotNull(vendor.getElement(longName.textMarker.getId()));
    }
}
