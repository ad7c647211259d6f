/*
 * Exercises MapController under Robolectric against an in-memory vendor delegate. Each test starts
 * from a map view that createMap creates, lays out at 1080x1920 and centers on HOME at zoom 15.
 * Tests then drive the controller's public API and read back what reached the delegate through
 * vendor(). Element tests look up stored element state by id, while camera and padding tests
 * project LatLngs to pixels through getProjection. Gesture tests inject taps and scrolls into the
 * delegate and record which app listeners fired, and the last test switches vendors to check that
 * the controller survives while its elements do not.
 */
package app.sdk.core.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.marker.BezierCurve;
import app.marker.BezierOptions;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.marker.LatLngBounds2;
import app.marker.MarkerOptions3;
import app.marker.Polygon2;
import app.marker.PolygonOptions2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;
import e.g.c.map.SafeProjection;

@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {
    /**
     * Camera target set in createMap; the tap, padding and bounds checks measure against where it
     * projects.
     */
    private static final LatLng HOME = new LatLng(39.9, 116.4);

    private MapView mapView;
    private MapController map;

    /** Made as MapFlowView makes it: new view, vendor DIDI, getMapAsync; laid out at 1080x1920. */
    @Before
    public void createMap() {
        Context context = RuntimeEnvironment.getApplication();
        mapView = new MapView(context);
        mapView.setVendor(MapProvider.DIDI);
        // A one-element array lets the anonymous callback hand the controller out, since a local
        // it captures must be effectively final.
        final MapController[] created = new MapController[1];
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                created[0] = controller;
            }
        });
        // getMapAsync delivers onMapCreated through the main looper, so map stays null until the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        map = created[0];
        // Layout comes before moveCamera and any projection because the view's width and height
        // feed the pixel math; the 540, 980 and 480 expectations below all derive from 1080x1920.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        map.moveCamera(CameraUpdateFactory2.newLatLngZoom(HOME, 15));
    }

    /**
     * The cast exposes the delegate's stored elements and its gesture injection; after a vendor
     * switch it returns the new delegate, not the old one.
     */
    private DidiMapDelegate vendor() {
        return (DidiMapDelegate) map.getDelegate();
    }

    /**
     * The icon is 40x60; the tap test relies on that height, tapping 30 px above the anchor to
     * land inside it.
     */
    private MarkerOptions3 markerAt(LatLng position) {
        Bitmap icon = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        return new MarkerOptions3().setPosition(position).setIcon(BitmapDescriptorFactory2.fromBitmap(icon));
    }

    @Test
    public void mapViewHandsItsCallbackTheController() {
        assertNotNull(map);
        assertSame(mapView.getMap(), map);
        assertEquals(MapProvider.DIDI, map.getMapVendor());
        assertEquals(1080, map.getViewWidth());
        assertEquals(1920, map.getViewHeight());
    }

    @Test
    public void elementsAreKeptUpdatedAndRemovedByTag() {
        CarMarker car = map.addMarkerWithTag("cars", markerAt(HOME));
        Polyline2 line = map.addLineWithTag("route", new PolylineOptions2().add(HOME).add(new LatLng(39.91, 116.41)).color(0xff00ff00).width(8));
        Polygon2 zone = map.addPolygonWithTag("route", new PolygonOptions2().add(HOME).add(new LatLng(39.91, 116.4)).add(new LatLng(39.91, 116.41)));
        CircleWrapper circle = map.addCircleWithTag("cars", new CircleOptions2().setCenter(HOME).setRadius(50));
        BezierCurve curve = map.addBezierCurve(new BezierOptions().startPoint(HOME).endPoint(new LatLng(39.95, 116.45)).curvature(0.3f));
        // Each add call, tagged or not, stores exactly one element in the delegate: marker, line,
        // polygon, circle and curve make 5.
        assertEquals(5, vendor().getElements().size());

        LatLng moved = new LatLng(39.92, 116.42);
        car.setPosition(moved);
        car.setRotation(90);
        car.setVisible(false);
        car.setZIndex(7);
        Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        car.setIcon(mapView.getContext(), BitmapDescriptorFactory2.fromBitmap(other));
        // Reads the delegate's own copy by id to prove each setter was forwarded to the vendor,
        // not only kept on the wrapper.
        DidiMapDelegate.MarkerElement kept = (DidiMapDelegate.MarkerElement) vendor().getElement(car.getId());
        assertEquals(moved, kept.position);
        assertEquals(90f, kept.rotation, 0);
        assertFalse(kept.visible);
        assertEquals(7, kept.zIndex);
        assertSame(other, kept.icon);
        assertEquals(moved, car.getPosition());
        assertFalse(car.isVisible());

        line.setPoints(Arrays.asList(HOME, moved));
        assertEquals(Arrays.asList(HOME, moved), ((DidiMapDelegate.LineElement) vendor().getElement(line.getId())).points);
        // Tag lists keep insertion order: car then circle under "cars", while line and zone went
        // under "route".
        assertEquals(Arrays.asList(car, circle), map.getElementsByTag("cars"));

        map.removeElementsByTag("cars");
        // Once a tag's elements are removed, looking the tag up gives null rather than an empty
        // list.
        assertNull(map.getElementsByTag("cars"));
        assertNull(vendor().getElement(car.getId()));
        assertNull(vendor().getElement(circle.getId()));
        // Only that tag's elements leave the delegate; the "route" elements and the untagged curve
        // stay.
        assertNotNull(vendor().getElement(line.getId()));
        assertNotNull(vendor().getElement(zone.getId()));
        assertNotNull(vendor().getElement(curve.getId()));

        map.removeElement(line);
        assertNull(vendor().getElement(line.getId()));
        // removeElement also drops the element from its tag list, so zone is left alone under
        // "route".
        assertEquals(Arrays.asList(zone), map.getElementsByTag("route"));
    }

    @Test
    public void cameraUpdatesChangeTheReportedCamera() {
        CameraPosition2 camera = map.getCameraPosition();
        assertEquals(HOME, camera.target);
        assertEquals(15f, camera.zoom, 0);

        map.animateCamera(CameraUpdateFactory2.zoomTo(17));
        assertEquals(17f, map.getCameraPosition().zoom, 0);

        LatLng sw = new LatLng(39.8, 116.3);
        LatLng ne = new LatLng(40.0, 116.5);
        // Insets are left 100, top 200, right 100, bottom 300, so the usable box spans x 100..980
        // and y 200..1620.
        map.moveCamera(CameraUpdateFactory2.newLatLngBoundsRect(new LatLngBounds2(sw, ne), 100, 200, 100, 300));
        SafeProjection projection = map.getProjection();
        PointF swPx = projection.toScreenLocation(sw);
        PointF nePx = projection.toScreenLocation(ne);
        // The bounds fill the width inside the insets, and sit inside them vertically.
        assertEquals(100, swPx.x, 1);
        assertEquals(980, nePx.x, 1);
        assertTrue(nePx.y >= 200 - 1 && swPx.y <= 1920 - 300 + 1);
        // Vertical midpoint of the box: 200 + (1920 - 200 - 300) / 2 = 200 + 710 = 910.
        assertEquals((swPx.y + nePx.y) / 2, 200 + (1920 - 200 - 300) / 2f, 1);

        // Points around a given center: the center lands in the middle of the insets.
        map.moveCamera(CameraUpdateFactory2.newPointsBounds(Arrays.asList(sw, ne), HOME, 100, 200, 100, 300));
        // The projection fetched before this move is queried again, so these checks expect it to
        // follow the current camera; the center lands at x (100 + 980) / 2 = 540 and y 910.
        PointF center = projection.toScreenLocation(HOME);
        assertEquals(540, center.x, 1);
        assertEquals(200 + (1920 - 200 - 300) / 2f, center.y, 1);
        assertTrue(projection.toScreenLocation(ne).y >= 200 - 1);
    }

    @Test
    public void paddingMovesTheBestView() {
        // A bottom padding of 960 leaves 0..960 as the visible area, so the target should project
        // to its middle: x 540, y 480.
        map.setPadding(0, 0, 0, 960);
        assertEquals(0, map.getPadding().left);
        assertEquals(960, map.getPadding().bottom);
        PointF target = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        assertEquals(540, target.x, 0.5);
        assertEquals(480, target.y, 0.5);
        // getCenterLatLng still reports HOME's latitude, so padding moves where the target is
        // drawn, not the target itself.
        assertEquals(HOME.latitude, map.getCenterLatLng().latitude, 1e-6);
    }

    @Test
    public void tapsAndGesturesReachTheAppListeners() {
        final List<Object> heard = new ArrayList<>();
        CarMarker car = map.addMarker(markerAt(HOME));
        car.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CarMarker carMarker) {
                heard.add(carMarker);
                return true;
            }
        });
        map.addOnMapClickListener(new MapController.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                heard.add(latLng);
            }
        });
        map.addOnCameraChangeListener(new MapController.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition2 cameraPosition) {
                heard.add(cameraPosition);
            }
        });
        PointF carPx = map.getProjection().toScreenLocation(HOME);

        // Inside the 40x60 icon, anchored at its bottom middle.
        vendor().performTap(carPx.x, carPx.y - 30);
        // Only the marker was heard, so a tap on a marker reaches neither the map click listener
        // nor the camera listener.
        assertEquals(Arrays.<Object>asList(car), heard);

        heard.clear();
        // 200 px to the right at the anchor's height misses the icon; the map listener gets a
        // LatLng on HOME's latitude but further east.
        vendor().performTap(carPx.x + 200, carPx.y);
        assertEquals(1, heard.size());
        LatLng tapped = (LatLng) heard.get(0);
        assertEquals(HOME.latitude, tapped.latitude, 1e-6);
        assertTrue(tapped.longitude > HOME.longitude);

        heard.clear();
        // A scroll of (0, 100) moves the camera target north and fires the camera listener exactly
        // once.
        vendor().performScroll(0, 100);
        assertEquals(1, heard.size());
        assertTrue(((CameraPosition2) heard.get(0)).target.latitude > HOME.latitude);
    }

    @Test
    public void infoWindowShowsTheAdapterViewsAndTellsTheListener() {
        final List<CarMarker> shown = new ArrayList<>();
        final TextView bubble = new TextView(mapView.getContext());
        CarMarker car = map.addMarker(markerAt(HOME));
        car.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
            @Override
            public View getAnchoredView(CarMarker marker, AnchorPosition anchorPosition) {
                return bubble;
            }

            @Override
            public View[] getAnchoredViews(CarMarker marker, AnchorPosition anchorPosition) {
                return null;
            }
        });
        car.setOnInfoWindowListener(new MapController.OnInfoWindowListener() {
            @Override
            public void onInfoWindowBoundsChanged(int left, int top, int right, int bottom) {
            }

            @Override
            public void onInfoWindowShown(CarMarker marker) {
                shown.add(marker);
            }
        });
        // No looper idle follows, so showInfoWindow must call onInfoWindowShown synchronously for
        // this check to see it.
        car.showInfoWindow();
        assertEquals(Arrays.asList(car), shown);
        assertTrue(car.isInfoWindowShown());
        map.removeElement(car);
        // Removing the marker from the map also closes its info window.
        assertFalse(car.isInfoWindowShown());
    }

    @Test
    public void addRulesAndTagGroups() {
        // Options with no points, or a marker with no position or icon, are refused: each add
        // returns null and nothing reaches the delegate.
        assertNull(map.addLine(new PolylineOptions2()));
        assertNull(map.addMarker(new MarkerOptions3()));
        assertNull(map.addPolygon(new PolygonOptions2()));
        assertEquals(0, vendor().getElements().size());

        CarMarker shared = map.addMarkerWithTag("a", markerAt(HOME));
        CircleWrapper circle = map.addCircleWithTag("a", new CircleOptions2().setCenter(HOME).setRadius(10));
        // The static group helper puts shared under a second tag "b", so one element sits in two
        // tag lists.
        MapController.ElementGroups.addElement(map.elementGroups, "b", shared);
        // Hiding group "a" sets visible to false on every member in the delegate.
        map.setGroupVisible("a", false);
        assertFalse(vendor().getElement(shared.getId()).visible);
        assertFalse(vendor().getElement(circle.getId()).visible);

        // Removing a tag takes its elements off the map; another tag still lists them.
        map.removeElementsByTag("a");
        assertNull(vendor().getElement(shared.getId()));
        assertEquals(Arrays.asList(shared), map.getElementsByTag("b"));

        // clear empties every tag list too, so "b" then looks up as null.
        map.clear();
        assertNull(map.getElementsByTag("b"));
    }

    @Test
    public void vendorSwitchTellsListenersAndStartsAnEmptyMap() {
        final List<MapProvider> told = new ArrayList<>();
        map.addOnMapVendorListener(new MapController.OnMapVendorListener() {
            @Override
            public void onVendorChanged(MapProvider mapProvider) {
                told.add(mapProvider);
            }
        });
        CarMarker car = map.addMarkerWithTag("cars", markerAt(HOME));
        DidiMapDelegate before = vendor();
        // Switching vendor on the view notifies listeners with the new provider and keeps the same
        // controller. It also swaps in a new delegate that starts without the earlier elements or
        // tags.
        mapView.setMapVendor(MapProvider.DMAP_ONLY);
        assertEquals(Arrays.asList(MapProvider.DMAP_ONLY), told);
        assertSame(map, mapView.getMap());
        assertTrue(vendor() != before);
        assertNull(map.getElementsByTag("cars"));
        assertNull(vendor().getElement(car.getId()));
    }
}
