/*
 * Drives LocationComponent on the in-memory map. applyData binds it to a MapController and show
 * puts up the location marker; location readings then move the arrow and set the accuracy circle's
 * radius. Readings arrive either through LocationHelper's shared callback or through
 * updateLocation, and the main looper must run for about 300 ms before the marker and circle
 * reflect them. destroy removes every element the component added to the vendor map.
 */
package app.map.location.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocationInfo;
import app.location.LocationHelper;
import app.location.map.LocationMarker;
import app.map.marker2.AddressNameMarkerTest;
import app.sdk.core.map.MapController;

@RunWith(RobolectricTestRunner.class)
public class LocationComponentTest {

    /** Once shown, each fix moves the arrow and avatar there with its accuracy circle; the heading turns the arrow. */
    @Test
    public void myLocationFollowsTheFixesAndHeading() {
        Context context = RuntimeEnvironment.getApplication();
        MapController map = AddressNameMarkerTest.createMapView().getMap();
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();

        LocationComponent component = new LocationComponent(context);
        component.applyData(new LocationInitParams(map, context));
        component.show();

        LocationInfo fix = new LocationInfo();
        fix.latitude = 39.9;
        fix.longitude = 116.4;
        fix.accuracy = 120;
        // The reading goes through the LocationHelper singleton's callback, the path real location
        // updates take, so this also checks that show subscribed the component.
        LocationHelper.getInstance(context).locationCallback.onLocation(fix);
        // The map updates are posted to the main looper, and 300 ms of idling lets them run before
        // the vendor elements are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        LocationMarker marker = component.markerManager.marker;
        DidiMapDelegate.MarkerElement arrow = (DidiMapDelegate.MarkerElement) vendor.getElement(marker.arrowMarker.getId());
        assertEquals(new LatLng(39.9, 116.4), arrow.position);
        assertTrue(arrow.visible);
        // getStatus is expected to be two STATUS_ACTIVE values added together once the component
        // is shown and located.
        assertEquals(LocationComponent.STATUS_ACTIVE + LocationComponent.STATUS_ACTIVE, component.getStatus());
        // One reading gives one circle, and its radius equals the accuracy of 120.
        assertEquals(1, component.getCircles().size());
        DidiMapDelegate.CircleElement circle = (DidiMapDelegate.CircleElement) vendor.getElement(component.getCircles().get(0).getId());
        assertEquals(120, circle.radius, 1e-6);

        // The heading of 90 becomes the arrow's rotation exactly; the other two arguments are zero
        // here.
        component.onDirectionChanged(90, 0, 0);
        assertEquals(90, arrow.rotation, 0);

        // The ids are read before destroy so that their absence from the vendor map can be checked
        // afterwards.
        String arrowId = arrow.id;
        String circleId = circle.id;
        component.destroy();
        assertNull(vendor.getElement(arrowId));
        assertNull(vendor.getElement(circleId));
    }

    /** No overlay views means no anchored views, not a crash. */
    @Test
    public void noOverlayViewsGiveNoAnchoredViews() {
        Context context = RuntimeEnvironment.getApplication();
        LocationComponent component = new LocationComponent(context);
        component.applyData(new LocationInitParams(AddressNameMarkerTest.createMapView().getMap(), context));
        // setOverlayViews with no views must leave getAnchoredViews returning null, even when both
        // arguments are null.
        component.setOverlayViews();
        assertNull(component.getAnchoredViews(null, null));
    }

    /** A fix that comes while the marker is hidden is where the accuracy circle shows again. */
    @Test
    public void theCircleComesBackAtTheFixMadeWhileHidden() {
        Context context = RuntimeEnvironment.getApplication();
        MapController map = AddressNameMarkerTest.createMapView().getMap();
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        LocationComponent component = new LocationComponent(context);
        component.applyData(new LocationInitParams(map, context));
        component.show();

        LocationInfo fix = new LocationInfo();
        fix.latitude = 39.9;
        fix.longitude = 116.4;
        fix.accuracy = 120;
        // updateLocation is called directly here, bypassing LocationHelper.
        component.updateLocation(fix);
        component.setMarkerVisible(false);
        // The same LocationInfo object is changed and passed again while the marker is hidden. The
        // circle must follow this later reading, not the one shown before hiding.
        fix.latitude = 39.95;
        component.updateLocation(fix);
        component.setMarkerVisible(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        DidiMapDelegate.CircleElement circle = (DidiMapDelegate.CircleElement) vendor.getElement(component.getCircles().get(0).getId());
        // Only the latitude moved, to 39.95, while the marker was hidden; the longitude stays
        // 116.4.
        assertEquals(new LatLng(39.95, 116.4), circle.center);
    }
}
