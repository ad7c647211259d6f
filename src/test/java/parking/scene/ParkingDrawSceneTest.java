/*
 * Enters the main page's parking layer for a fixed place and checks the park-line request it
 * sends, the callbacks it fires and the park region it hands to the map delegate. setUp makes a
 * MockWebServer both the domestic and the global client of the POI service, so the request reaches
 * it whichever client the scene uses. enter() builds an entrance whose listener counts loads and
 * failures, calls onEnter, and pumps the main looper until one of the counters moves. Each test
 * queues exactly one response before entering.
 */
package parking.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.address.model2.AddressApi;
import app.address.model2.PoiMapService;
import app.map.overlay.PathOverlay;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.detail.RequestParam;
import e.g.c.map.MapProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import parking.scene.model.EntranceInfo;
import parking.scene.model.ParkingCallback;

/**
 * The main page's parking layer as the car main page enters it for a chosen place: the POI
 * server's park-line call (its endpoints pointed at a server on this machine) and the park area
 * handed to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingDrawSceneTest {
    private MockWebServer server;
    private Context context;
    private DidiMapDelegate map;
    private ParkingDrawScene scene;
    /**
     * Incremented by the listener in enter(). The polling loop stops as soon as either counter is
     * above zero.
     */
    private int loaded;
    private int failed;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
        PoiMapService service = PoiMapService.getInstance(context, false);
        service.domesticClient = service.createModel(AddressApi.class, server.url("/").toString());
        // Both clients are the same mock, so the outcome does not depend on which client the scene
        // picks.
        service.globalClient = service.domesticClient;
        MapView mapView = new MapView(context);
        mapView.setVendor(MapProvider.DIDI);
        map = (DidiMapDelegate) mapView.getMap().getDelegate();
        // Scenes are built with the entrance type "main_page". One test rebuilds the scene with
        // null.
        scene = new ParkingDrawScene(mapView.getMap(), "main_page");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void enter() throws InterruptedException {
        BaseInfo place = new BaseInfo();
        place.lat = 39.9087;
        place.lng = 116.3975;
        place.displayname = "Tiananmen";
        RequestParam request = new RequestParam();
        request.address = place;
        EntranceInfo entrance = new EntranceInfo();
        entrance.context = context;
        entrance.orderInfo = request;
        entrance.listener = new ParkingCallback() {
            @Override
            public void onLoadFailed() {
                failed++;
            }

            @Override
            public void onLoadSuccess(List<PathOverlay> renderList) {
                loaded++;
            }
        };
        scene.onEnter(entrance);
        // Polls up to 500 times at 10 ms intervals, about five seconds, so a callback posted from
        // a network thread can run on the main looper.
        for (int i = 0; i < 500 && loaded + failed == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theParkAreaOfThePlaceGoesToTheMapUntilTheLayerIsLeft() throws Exception {
        byte[] area = {1, 2, 3, 4, 5};
        // The bytes are sent as NO_WRAP Base64, so no line break ends up inside the JSON string.
        // The map must end up holding exactly these bytes.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"park_line\":\""
                + Base64.encodeToString(area, Base64.NO_WRAP) + "\"}"));
        enter();

        // The request's path must name the park-line endpoint, and its body must carry the place's
        // latitude.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("/getparkline?"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("39.9087"));
        assertEquals(1, loaded);
        assertArrayEquals(area, map.vioParkingRegion);

        // Leaving the layer takes the region off the map again.
        scene.onLeave();
        assertNull(map.vioParkingRegion);
    }

    @Test
    public void aSceneWithNoEntranceTypeStillDrawsAndTellsTheListener() throws Exception {
        // The new scene reuses the first scene's map with no entrance type. It must still load and
        // draw.
        scene = new ParkingDrawScene(scene.map, null);
        // The park_line text is given directly as Base64, and the assertion below expects the map
        // to hold the bytes it encodes.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"park_line\":\"AQID\"}"));
        enter();
        assertEquals(1, loaded);
        assertArrayEquals(new byte[]{1, 2, 3}, map.vioParkingRegion);
    }

    @Test
    public void aFailedRequestTellsTheListenerAndDrawsNothing() throws Exception {
        // An HTTP 500 answer must fire onLoadFailed exactly once, with no load and no region
        // drawn.
        server.enqueue(new MockResponse().setResponseCode(500));
        enter();
        assertEquals(1, failed);
        assertEquals(0, loaded);
        assertNull(map.vioParkingRegion);
    }
}
