/*
 * Tests DriverRouteManager on a Robolectric application with a fake Google map whose camera sits
 * at (39.9, 116.4), zoom 15. One test passes an empty anonymous RouteRequest and then a null
 * request, and expects both to end in callback calls; the first must carry a fixed error message
 * and no response. The other test checks that a start point's speed and heading end up on the
 * manager's request builder.
 */
package app.map.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.route.data.convert.MapModelConverter;
import map.driver.route.model.RouteResponseWrapper;
import navigation.model.RouteSummary;
import testsupport.GoogleMapFake;

@RunWith(RobolectricTestRunner.class)
public class DriverRouteManagerTest {

    /** Only a driver's order-route request is sent; any other is refused at once, unsent. */
    @Test
    public void requestThatIsNoDriverOrderRouteIsRefused() {
        DriverRouteManager manager = new DriverRouteManager(RuntimeEnvironment.getApplication(),
                new GoogleMapFake(new CameraPosition(new LatLng(39.9, 116.4), 15, 0, 0)).map);
        final List<String> heard = new ArrayList<>();
        final List<RouteResponseWrapper> routes = new ArrayList<>();
        // The callback writes into two lists so that the test can check, after the calls, how many
        // times the callback fired and what each error carried.
        RouteResultCallback callback = new RouteResultCallback() {
            @Override
            public void onRouteCleared() {
                heard.add("cleared");
            }

            @Override
            public void onRouteError(RouteResponseWrapper responseWrapper, String errMsg) {
                heard.add(errMsg);
                routes.add(responseWrapper);
            }
        };
        // The anonymous subclass adds nothing, so this is a RouteRequest of no particular kind.
        manager.requestRoute(new RouteRequest() {
        }, callback);
        // A null request with the GLOBAL region is the second case that must be refused.
        manager.requestRouteWithRegion(null, callback, MapRegion.GLOBAL, false);

        // Two entries mean that each of the two calls produced exactly one callback; only the
        // first call's message and response are checked.
        assertEquals(2, heard.size());
        assertEquals("请求参数为空或非法", heard.get(0));
        assertNull(routes.get(0));
    }

    /** The start point's speed and heading, as the navigation adapter converts them, go out as such. */
    @Test
    public void aStartPointSendsItsSpeedAndHeading() {
        DriverRouteManager manager = new DriverRouteManager(RuntimeEnvironment.getApplication(),
                new GoogleMapFake(new CameraPosition(new LatLng(39.9, 116.4), 15, 0, 0)).map);
        RouteSummary fix = new RouteSummary();
        fix.speed = 12;
        fix.heading = 270;
        // The RouteSummary goes through MapModelConverter.toRouteOption before buildRoutePoints,
        // so this checks the converter and the builder together.
        manager.buildRoutePoints(MapModelConverter.toRouteOption(fix), new LatLng(39.91, 116.41));

        // The builder holds Integer fields, so the expected values are boxed: speed 12 goes to
        // startPointSpeed and heading 270 goes to startPointDirection.
        assertEquals(Integer.valueOf(12), manager.requestBuilder.startPointSpeed);
        assertEquals(Integer.valueOf(270), manager.requestBuilder.startPointDirection);
    }
}
