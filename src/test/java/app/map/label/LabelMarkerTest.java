/*
 * Checks LabelMarker on the in-memory map from AddressNameMarkerTest.createMapView, reading the
 * vendor's MarkerElement records to see where the label marker is placed and anchored. A new
 * anchor type only takes effect on refresh, which replaces the marker, and hide removes it from
 * the map.
 */
package app.map.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map.marker2.AddressNameMarkerTest;

@RunWith(RobolectricTestRunner.class)
public class LabelMarkerTest {

    /** The label is drawn with its anchor icon on the point, on the side the anchor type names. */
    @Test
    public void labelIsAnchoredOnItsSideAndRedrawnOnRefresh() {
        MapView mapView = AddressNameMarkerTest.createMapView();
        DidiMapDelegate vendor = (DidiMapDelegate) mapView.getMap().getDelegate();
        LatLng point = new LatLng(39.9, 116.4);

        LabelMarker label = new LabelMarker(mapView).withPosition(point).withText("North Gate")
                .withAnchorType(LabelMarker.ANCHOR_LEFT);
        label.show();
        // ANCHOR_LEFT puts the anchor past the horizontal middle of the image, with anchorU above
        // 0.5, so the label extends to the left of the point; anchorV stays strictly between top
        // and bottom.
        DidiMapDelegate.MarkerElement left = (DidiMapDelegate.MarkerElement) vendor.getElement(label.getMarker().getId());
        assertEquals(point, left.position);
        assertTrue(left.anchorU > 0.5f);
        assertTrue(left.anchorV > 0f && left.anchorV < 1f);

        String oldId = label.getMarker().getId();
        // setAnchorType alone does not redraw the label. refresh removes the old marker and adds a
        // new one with a new id, its anchorU now below 0.5 for the right side.
        label.setAnchorType(LabelMarker.ANCHOR_RIGHT);
        label.refresh();
        assertNull(vendor.getElement(oldId));
        assertNotEquals(oldId, label.getMarker().getId());
        assertTrue(((DidiMapDelegate.MarkerElement) vendor.getElement(label.getMarker().getId())).anchorU < 0.5f);

        String id = label.getMarker().getId();
        label.hide();
        assertNull(vendor.getElement(id));
    }
}
