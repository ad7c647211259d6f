/*
 * Checks MapConverter's static conversions from the app's map types to the Google Maps model
 * types, plus its zoom-level calculation, under Robolectric. Each test builds app-side options,
 * converts them, and asserts on the Google-side result. Some conversions have side effects or
 * special values: the legs of a polyline are taken during conversion, a stroke width of -1 becomes
 * no stroke, and an empty element list gives no camera update. GoogleMapFake hooks camera-update
 * and bitmap-descriptor creation so that results can be described as text or counted.
 */
package app.map.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.CircleOptions2;
import app.marker.MarkerOptions3;
import app.marker.PolygonOptions2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import testsupport.GoogleMapFake;

/**
 * The conversions between the app's map types and Google's that the Google vendor draws with.
 */
@RunWith(RobolectricTestRunner.class)
public class MapConverterTest {
    /**
     * Two nearby fixed points are shared by several tests, so expected bounds and coordinates can
     * be read straight off them.
     */
    private static final LatLng A = new LatLng(39.9, 116.4);
    private static final LatLng B = new LatLng(39.95, 116.45);

    @Test
    public void dashedLineGetsDotGapPatternAndWhiteBecomesDefaultBlue() {
        PolylineOptions2 options = new PolylineOptions2().add(A).add(B).color(Color.WHITE).width(8);
        // With line type 2, the converted pattern is a Dot followed by a Gap whose length is the
        // dash gap, 12.
        options.setLineType(2);
        options.setDashGap(12f);
        // One leg is set so the test can show that the conversion consumes it and leaves getLegs
        // null.
        options.setLegInfos(new PolylineOptions2.LegInfo[]{new PolylineOptions2.LegInfo(0, 1, Color.RED)});
        PolylineOptions line = MapConverter.toPolylineOptions(options);

        assertEquals(2, line.getPoints().size());
        assertEquals(B.latitude, line.getPoints().get(1).latitude, 0);
        // White turns into #538bb8 only on the dashed line; the solid conversion below keeps
        // Color.WHITE and has no pattern.
        assertEquals(Color.parseColor("#538bb8"), line.getColor());
        assertEquals(8f, line.getWidth(), 0);
        assertTrue(line.getPattern().get(0) instanceof Dot);
        assertEquals(12f, ((Gap) line.getPattern().get(1)).length, 0);
        // The legs are taken once.
        assertNull(options.getLegs());

        PolylineOptions solid = MapConverter.toPolylineOptions(new PolylineOptions2().add(A).color(Color.WHITE));
        assertEquals(Color.WHITE, solid.getColor());
        assertNull(solid.getPattern());
    }

    @Test
    public void polygonAndCircleTakeNoStrokeForMinusOneAndCircleDefaultsToOrigin() {
        // A stroke width of -1 is converted to a Google stroke width of 0.
        PolygonOptions2 options = new PolygonOptions2().add(A).add(B).add(new LatLng(39.9, 116.45)).strokeWidth(-1).fillColor(Color.RED);
        // The single three-point hole carries over as one hole.
        options.holes.add(Arrays.asList(new LatLng(39.91, 116.41), new LatLng(39.92, 116.42), new LatLng(39.91, 116.42)));
        PolygonOptions polygon = MapConverter.toPolygonOptions(options);
        assertEquals(3, polygon.getPoints().size());
        assertEquals(0f, polygon.getStrokeWidth(), 0);
        assertEquals(Color.RED, polygon.getFillColor());
        assertEquals(1, polygon.getHoles().size());

        // Only the radius is set here, so the center comes out at latitude 0 and the stroke width
        // at 0.
        CircleOptions circle = MapConverter.toCircleOptions(new CircleOptions2().setRadius(150));
        assertEquals(0, circle.getCenter().latitude, 0);
        assertEquals(150, circle.getRadius(), 0);
        assertEquals(0f, circle.getStrokeWidth(), 0);
    }

    @Test
    public void zoomLevelIsTheFirstDistanceStepAboveSpanPlusMargins() {
        LatLng center = new LatLng(39.9, 116.4);
        // About 300 m north of the center.
        LatLng north = new LatLng(39.9 + 300 / 111195.0, 116.4);
        // Changing the fourth argument from 50 to -150 raises the expected level from 18 to 19, so
        // a smaller added margin lets the next, tighter step fit the roughly 300 m span.
        assertEquals(18, MapConverter.calculateZoomLevel(1080, 1920, 10, 50, center, north, center));
        assertEquals(19, MapConverter.calculateZoomLevel(1080, 1920, 10, -150, center, north, center));
        assertEquals(16, MapConverter.calculateZoomLevel(1080, 1920, 0, 0, center, new LatLng(-39.9, -63.6), center));
    }

    @Test
    public void elementsBoundsCoverEveryLinePointAndMarker() {
        // A DIDI-vendor MapView supplies real line and marker overlays to use as the elements for
        // the bounds.
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setMapVendor(MapProvider.DIDI);
        MapController map = mapView.getMap();
        Polyline2 line = map.addLine(new PolylineOptions2().add(A).add(B));
        CarMarker marker = map.addMarker(new MarkerOptions3().setPosition(new LatLng(39.8, 116.5)));
        // Camera updates are hooked before conversion so that describe can print the resulting
        // update.
        GoogleMapFake.installCameraUpdates();

        // The bounds take the minimum and maximum over all points: southwest is (39.8 from the
        // marker, 116.4 from A) and northeast is (39.95 from B, 116.5 from the marker), with
        // padding 5.
        CameraUpdate update = MapConverter.toCameraUpdate(null, CameraUpdateFactory2.newElementsBoundsRect(
                Arrays.<PathOverlay>asList(line, marker), 5, 5, 5, 5));
        assertEquals("newLatLngBounds[LatLngBounds{southwest=lat/lng: (39.8,116.4), northeast=lat/lng: (39.95,116.5)}, 5]",
                GoogleMapFake.describe(update));
        // With no elements there are no bounds to fit, so the conversion returns null.
        assertNull(MapConverter.toCameraUpdate(null, CameraUpdateFactory2.newElementsBoundsRect(new ArrayList<PathOverlay>(), 0, 0, 0, 0)));
    }

    @Test
    public void markerIconIsMadeOnceForOneDescriptorAndFlatComesFromVisible3() {
        List<String> made = new ArrayList<>();
        GoogleMapFake.installBitmapDescriptors(made);
        BitmapDescriptor2 icon = BitmapDescriptorFactory2.fromBitmap(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        MarkerOptions3 options = new MarkerOptions3().setPosition(A).setTitle("Home").setAnimation(icon).setVisible3(false);

        // Converting the same options twice creates only one icon, and both results share that one
        // descriptor.
        MarkerOptions first = MapConverter.toMarkerOptions(options);
        MarkerOptions second = MapConverter.toMarkerOptions(options);
        assertEquals(1, made.size());
        assertSame(first.getIcon(), second.getIcon());
        assertEquals("Home", first.getTitle());
        assertEquals(A.latitude, first.getPosition().latitude, 0);
        // The anchor V defaults to 1, and setVisible3(false) comes out as isFlat false.
        assertEquals(1f, first.getAnchorV(), 0);
        assertFalse(first.isFlat());
    }

    @Test
    public void cameraPositionsConvertBothWays() {
        // The asserts show the constructor order as target, zoom, tilt, bearing, and all four
        // survive the round trip.
        CameraPosition google = MapConverter.toCameraPosition(new CameraPosition2(A, 15.5f, 30f, 90f));
        assertEquals(A.longitude, google.target.longitude, 0);
        assertEquals(15.5f, google.zoom, 0);
        CameraPosition2 back = MapConverter.fromCameraPosition(google);
        assertEquals(A.latitude, back.target.latitude, 0);
        assertEquals(30f, back.tilt, 0);
        assertEquals(90f, back.bearing, 0);
        // A null camera position converts to null rather than throwing.
        assertNull(MapConverter.fromCameraPosition(null));
    }
}
