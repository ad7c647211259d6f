/*
 * Drives SlidingMarkerController through a start node and two queued nodes on the main looper. The
 * controller is given that looper, so each step only runs when the test idles it. The first queued
 * node fails a latitude-jump constraint and is passed over, and the second becomes current and
 * starts an animation. The end of that animation is fired by hand, after which stop removes the
 * marker from the map.
 */
package map.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.map.marker2.AddressNameMarkerTest;
import app.marker.BitmapDescriptorFactory2;
import app.sdk.core.map.MapController;
import sdk.car.movement.constraint.NodeConstraint;
import sdk.car.movement.location.NodeLocation;

@RunWith(RobolectricTestRunner.class)
public class SlidingMarkerControllerTest {

    /** The car slides node by node, skips a node that breaks a constraint, and goes on stop. */
    @Test
    public void markerSlidesThroughTheNodesAndIsRecycledOnStop() {
        // The map comes from a helper in another test, so the vendor setup matches the marker
        // tests.
        MapController map = AddressNameMarkerTest.createMapView().getMap();
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        Looper main = Looper.getMainLooper();

        SlidingMarkerParams params = new SlidingMarkerParams();
        params.position = new LatLng(39.9, 116.4);
        params.icon = BitmapDescriptorFactory2.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The controller posts its work to the looper it is given, which is why every step below
        // is followed by idling the main looper.
        SlidingMarkerController car = new SlidingMarkerController(map, main);
        // The start node sits exactly on params.position, so no movement is expected until more
        // nodes arrive.
        car.init(params, new SlidingNode(new NodeLocation(39.9, 116.4, 0), true, 0, 1000, null));
        DidiMapDelegate.MarkerElement element = (DidiMapDelegate.MarkerElement) vendor.getElement(car.get().getId());

        // check returns true when the latitude changes by more than one degree; jump, 5.1 degrees
        // from the start, is skipped, while north, 0.01 away, is accepted.
        NodeConstraint tooFar = new NodeConstraint() {
            @Override
            public boolean check(NodeLocation from, NodeLocation to) {
                return Math.abs(to.getLatitude() - from.getLatitude()) > 1;
            }
        };
        SlidingNode jump = new SlidingNode(new NodeLocation(45, 116.4, 0), true, 0, 1000, Collections.singletonList(tooFar));
        SlidingNode north = new SlidingNode(new NodeLocation(39.91, 116.4, 0), true, 0, 1000, Collections.singletonList(tooFar));
        car.addNodes(Arrays.asList(jump, north));
        shadowOf(main).idle();

        assertNotNull(element.animation);
        assertEquals(north, car.currentNode);
        // The vendor element does not finish animations by itself, so the end callback is invoked
        // directly to let the controller commit the new position.
        element.animationListener.onAnimationEnd();
        shadowOf(main).idle();
        assertEquals(new LatLng(39.91, 116.4), car.get().getPosition());

        // After stop(false) and a looper drain, get() is null and the element id is no longer on
        // the vendor map.
        car.stop(false);
        shadowOf(main).idle();
        assertNull(car.get());
        assertNull(vendor.getElement(element.id));
    }
}
