/*
 * Exercises NavigationOverlay on an in-memory Google map through its two entry points.
 * drawSegments splits a point list into runs, each drawn as its own line, and removes the lines of
 * the previous call first. parseRouteResponse turns an order-route reply's base point and delta
 * lists into routeResult. setUp gives each test a fresh overlay bound to the shared GoogleMapFake,
 * whose drawn list records every line added, with its points and whether it was later removed.
 */
package app.map.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import map.driver.route.model.RouteSection;
import testsupport.GoogleMapFake;

/**
 * The passenger's route overlay on Google's map: the traffic runs it draws and the route it reads
 * from the order-route reply.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationOverlayTest {
    private final GoogleMapFake google = new GoogleMapFake(new CameraPosition(new LatLng(39.9, 116.4), 15, 0, 0));
    private NavigationOverlay overlay;

    @Before
    public void setUp() {
        overlay = new NavigationOverlay(RuntimeEnvironment.getApplication());
        overlay.setMap(google.map);
    }

    /**
     * Builds COUNT points, each 0.001 degrees north of the last from 39.9, 116.4, so no two
     * neighbours are equal; equal neighbours would change where runs are cut.
     */
    private static ArrayList<LatLng> line(int count) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(new LatLng(39.9 + i * 0.001, 116.4));
        }
        return points;
    }

    @Test
    public void trafficIsDrawnInRunsOfTwelveThatReplaceTheLastOnes() {
        // With 25 distinct points the overlay draws two runs of 12: indexes 0 to 11, then 13 to
        // 24, with the cut point at index 12 in neither.
        ArrayList<LatLng> points = line(25);
        overlay.drawSegments(points);
        assertEquals(2, google.drawn.size());
        List<?> first = (List<?>) google.drawn.get(0).get("points");
        List<?> second = (List<?>) google.drawn.get(1).get("points");
        assertEquals(12, first.size());
        assertEquals(12, second.size());
        // The point where a run is cut belongs to neither.
        assertEquals(points.get(13), second.get(0));

        // A point equal to the one before it stays in that run.
        ArrayList<LatLng> repeated = line(12);
        // Appending a copy of index 11 gives 13 points whose last equals the one before it; that
        // point is kept in the run, so one line of 13 is drawn instead of a split.
        repeated.add(repeated.get(11));
        overlay.drawSegments(repeated);
        // This second call removes both lines of the first before drawing, so drawn grows to three
        // and its first two entries are marked removed.
        assertEquals(Boolean.TRUE, google.drawn.get(0).get("removed"));
        assertEquals(Boolean.TRUE, google.drawn.get(1).get("removed"));
        assertEquals(3, google.drawn.size());
        assertEquals(13, ((List<?>) google.drawn.get(2).get("points")).size());
    }

    @Test
    public void routeIsTheBasePointAndItsSummedDeltas() {
        // Base 3990000 with latitude deltas 250 then -50 must give 39.900025 and then 39.90002. So
        // the base is read in 1e-5 degrees and each delta in 1e-7 degrees, and the deltas add up
        // cumulatively: 39.9 + 0.000025, then - 0.000005.
        MapPassengeOrderRouteRes reply = new MapPassengeOrderRouteRes.Builder().routeId(77L).eta(300)
                .routePoints(new DiffGeoPoints.Builder().base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                        .dlats(Arrays.asList(250, -50)).dlngs(Arrays.asList(100, 100)).build())
                .build();
        // A reply with equally long delta lists yields true and three points: the base plus one
        // per delta pair.
        assertTrue(overlay.parseRouteResponse(reply));
        RouteSection route = overlay.routeResult;
        assertEquals(3, route.points.size());
        assertEquals(39.900025, route.points.get(1).latitude, 1e-9);
        assertEquals(116.40001, route.points.get(1).longitude, 1e-9);
        assertEquals(39.90002, route.points.get(2).latitude, 1e-9);
        // routeId becomes routeResult's name as a string, and eta becomes its type.
        assertEquals("77", route.name);
        assertEquals(300, route.type);

        // Unequal delta counts are no route: the last one stays.
        MapPassengeOrderRouteRes broken = new MapPassengeOrderRouteRes.Builder()
                .routePoints(new DiffGeoPoints.Builder().base(new DoublePoint.Builder().lat(0f).lng(0f).build())
                        .dlats(Arrays.asList(1, 2)).dlngs(Arrays.asList(1)).build())
                .build();
        // Two latitude deltas against one longitude delta are rejected with false.
        assertFalse(overlay.parseRouteResponse(broken));
        // A rejected reply leaves the previous RouteSection object in place rather than clearing
        // it.
        assertSame(route, overlay.routeResult);
    }
}
