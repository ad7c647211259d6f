/*
 * Checks that MarkerManager keeps one marker per tag: a second add with the same tag moves the
 * existing marker instead of drawing another, and a null icon payload keeps the label already
 * drawn. Removing by tag takes the marker off the vendor map and forgets it, so a second remove
 * finds nothing. The map controller only arrives through an async callback, so the main looper
 * must be drained before any marker work.
 */
package map.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.map.model.MarkerOptions2;
import app.marker.CarMarker;
import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;

/** The marker rules show_marker and remove_marker rest on, checked on the in-house map. */
@RunWith(RobolectricTestRunner.class)
public class MarkerManagerTest {

    @Test
    public void markerIsKeptByTagMovedKeepingItsLabelAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.setVendor(MapProvider.DIDI);
        // An anonymous callback can only capture effectively final locals, so the controller is
        // handed out through a one-slot array.
        final MapController[] created = new MapController[1];
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                created[0] = controller;
            }
        });
        // getMapAsync delivers onMapCreated through the main looper; without draining it,
        // created[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        MapController map = created[0];
        // The vendor delegate exposes the elements actually drawn, so assertions can check real
        // map state rather than only the manager's return values.
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();

        MarkerManager manager = new MarkerManager(context);
        MarkerOptions2 options = new MarkerOptions2();
        options.tag = "pickup";
        options.latitude = 39.9;
        options.longitude = 116.4;
        // A view-type icon with text in iconData is expected to be rendered into a label bitmap,
        // which is checked as non-null below.
        options.iconType = MarkerOptions2.TYPE_VIEW;
        options.iconData = "Gate 3";
        CarMarker marker = manager.addOrUpdateMarker(map, options);
        DidiMapDelegate.MarkerElement shown = (DidiMapDelegate.MarkerElement) vendor.getElement(marker.getId());
        Bitmap label = shown.icon;
        assertNotNull(label);
        assertEquals(1, map.getElementsByTag("pickup").size());

        // Same tag, new latitude, and no icon payload: the manager must reuse the marker and keep
        // the old bitmap, so assertSame on the label shows it was not re-rendered.
        options.latitude = 39.95;
        options.iconData = null;
        assertSame(marker, manager.addOrUpdateMarker(map, options));
        assertEquals(new LatLng(39.95, 116.4), shown.position);
        assertSame(label, shown.icon);
        // One element on the vendor map shows that the update did not add a second marker.
        assertEquals(1, vendor.getElements().size());

        assertSame(marker, manager.removeMarker(map, options));
        assertNull(vendor.getElement(marker.getId()));
        assertNull(manager.getMarker("pickup"));
        // Removing a tag that is already gone returns null rather than failing.
        assertNull(manager.removeMarker(map, options));
    }
}
