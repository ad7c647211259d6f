/*
 * Checks the info-window manager against the in-house map vendor. A map is created asynchronously,
 * a tagged marker is added, and the vendor's element for that marker is read directly to see
 * whether its window is shown and which views it holds. The manager's source turns an info tag
 * into a view builder. The steps show, update, remove and forget run in order, each depending on
 * the state the one before left behind.
 */
package map.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;

/** The info-window rules show/update/hide_info_window rest on, checked on the in-house map. */
@RunWith(RobolectricTestRunner.class)
public class InfoWindowManagerTest {

    @Test
    public void windowShowsTheSourcesViewIsRebuiltOnUpdateAndHidingKeepsItsData() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.setVendor(MapProvider.DIDI);
        // The controller arrives through a callback, so it is captured in a one-slot array and the
        // main looper is idled before the slot is read.
        final MapController[] created = new MapController[1];
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                created[0] = controller;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        MapController map = created[0];
        CarMarker marker = map.addMarkerWithTag("dest", new MarkerOptions3().setPosition(new LatLng(39.9, 116.4)));
        DidiMapDelegate.MarkerElement shown = (DidiMapDelegate.MarkerElement) ((DidiMapDelegate) map.getDelegate()).getElement(marker.getId());

        // The source knows only "eta" and gives null for any other tag. The "price" call below
        // therefore has no builder and must show nothing.
        InfoWindowManager manager = new InfoWindowManager().setSource(tag -> "eta".equals(tag) ? data -> {
            TextView view = new TextView(context);
            view.setText(data.optString("text"));
            return view;
        } : null);
        manager.showInfoWindow(map, marker, "price", new JSONObject().put("text", "no provider"));
        assertFalse(shown.infoWindowShown);

        manager.showInfoWindow(map, marker, "eta", new JSONObject().put("text", "3 min"));
        assertTrue(shown.infoWindowShown);
        assertEquals("3 min", ((TextView) shown.infoWindowViews[0]).getText().toString());

        manager.updateInfoWindow(marker, new JSONObject().put("text", "2 min"));
        assertEquals("2 min", ((TextView) shown.infoWindowViews[0]).getText().toString());

        manager.removeInfoWindow(marker);
        assertFalse(shown.infoWindowShown);
        // After removal the manager still keeps the window's data and builder, so an update still
        // rewrites the view's text.
        manager.updateInfoWindow(marker, new JSONObject().put("text", "1 min"));
        assertEquals("1 min", ((TextView) shown.infoWindowViews[0]).getText().toString());

        manager.removeInfoWindow(marker);
        // Forgetting drops what the manager kept for this marker, so the later update has nothing
        // to act on and the window stays hidden.
        manager.forgetInfoWindow(marker);
        manager.updateInfoWindow(marker, new JSONObject().put("text", "0 min"));
        assertFalse(shown.infoWindowShown);
    }
}
