/*
 * Drives MapFlowPlugin end to end. Each test starts the app through AppProcess.startAgreed, builds
 * MainActivity and idles the main looper, then uses DartSide on the Flutter engine to make
 * method-channel calls the way Dart would. The first test checks the map, the starting
 * CarMainPageScene, and the replies to switch2CarMainPageScene and the map-clear call. The second
 * test passes a station area with no recommended points through the scene's station card listener.
 * The third test points address lookups at a local server and follows the pin events across
 * setPinPosition and a drag.
 */
package app.mapflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.MapFragment;
import com.didiglobal.limo.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.address.model2.AddressApi;
import app.address.model2.PoiMapService;

import app.common.framework.components.departure.DepartureManager;
import app.map.poi.route.result.StationFencePoi;
import app.mapflow.scene.CarMainPageScene;
import e.g.j.k.flow.MapFlowPresenter;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import mainpage.scene.Scene;
import plugin.support.EventDispatcherPlugin;
import servers.CityServer;
import servers.LocalServer;
import servers.PoiServer;
import testsupport.AppProcess;
import testsupport.DartSide;

/**
 * map_flow_plugin as Dart calls it on the started app: the map under the Flutter view, its main
 * page scene entered on start and again when Dart switches back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFlowPluginTest {

    @Test
    public void theCarMainPageSceneIsShownOnStartAndOnDartsSwitch() throws Exception {
        // This runs in each test before MainActivity is built.
        AppProcess.startAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted startup work, so the map fragment and the first
        // scene exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment mapFragment = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        assertNotNull(mapFragment.map);
        // The presenter is reached through the plugin singleton's view, so the check covers the
        // same instance that Dart's calls reach.
        MapFlowPresenter presenter = (MapFlowPresenter) MapFlowPlugin.getInstance().mapFlowView.getPresenter();
        assertTrue(presenter.currentScene instanceof CarMainPageScene);

        // The presenter is cleared before the switch, so the scene checked afterwards comes from
        // Dart's call.
        presenter.clear();
        FlutterFragment flutter = (FlutterFragment) main.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
        DartSide dart = new DartSide(flutter.getFlutterEngine());
        // DartSide.call returns the channel's reply; a non-null reply shows that the plugin
        // answered the method.
        Object reply = dart.call(MapFlowPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "switch2CarMainPageScene", new JSONObject());
        assertNotNull(reply);
        assertEquals(Scene.CAR_MAINPAGE_SCENE_ID, presenter.currentScene.getSceneId());
        // Dart awaits map_clear too.
        assertNotNull(dart.call(MapFlowPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, MapFlowPlugin.MAP_CLEAR, new JSONObject()));
    }

    /** The station card's pick of an area that the server sent without recommended points. */
    @Test
    public void aStationAreaWithoutPointsKeepsItsFence() throws Exception {
        AppProcess.startAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FlutterFragment flutter = (FlutterFragment) main.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
        // Dart's pin starts the departure, which only then takes station areas.
        new DartSide(flutter.getFlutterEngine()).call(MapFlowPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "setPinPosition",
                new JSONObject("{\"lat\":39.9058,\"lng\":116.399}"));
        MapFlowPresenter presenter = (MapFlowPresenter) MapFlowPlugin.getInstance().mapFlowView.getPresenter();
        // Gson parses the server's field names; "areaRecPoi" is an empty list, which is the case
        // under test.
        StationFencePoi station = new Gson().fromJson("{\"name\":\"Terminal 3\",\"fence_info\":{\"fenceId\":\"t3\"},"
                + "\"function_area_list\":[{\"functionArea\":\"Gate 1\",\"areaRecPoi\":[]}]}", StationFencePoi.class);

        ((CarMainPageScene) presenter.currentScene).stationCardListener.onAreaSelected(station, station.areaFunctionList.get(0));
        // assertSame requires the very fenceInfo object from the station, not an equal copy.
        assertSame(station.fenceInfo, DepartureManager.getInstance().getStartFenceInfo());
        // The presenter and the DepartureManager singleton are both cleared, so this test's scene
        // and fence do not reach later tests.
        presenter.clear();
        DepartureManager.getInstance().clear();
    }

    /** A touch as touch_event_bridge hands it on: one pointer at (x, y) logical pixels. */
    private static void touch(DartSide dart, int action, double x, double y) {
        // Only the action and the final x and y change between calls; every other field is passed
        // as a fixed value.
        dart.call("plugins.flutter.didiglobal.com/touch_event_bridge", StandardMethodCodec.INSTANCE, "touch", Arrays.asList(0, 0, action, 1,
                Arrays.asList(Arrays.asList(0, 1)), Arrays.asList(Arrays.asList(0.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, x, y)), 0, 0, 1.0, 1.0, 0, 0, 4098, 0));
    }

    /** The pin events that reached Dart, once there are COUNT. */
    private static List<MethodCall> pinEvents(DartSide dart, int count) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, idling the main looper each time, so it waits about
        // five seconds at most and stops early once count events have arrived.
        List<MethodCall> events = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            events = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        }
        // The count must match exactly, so extra events fail the test just as missing ones do.
        assertEquals(count, events.size());
        return events;
    }

    @Test
    public void thePinAsksForItsAddressWhereDartSetItAndAfterADrag() throws Exception {
        AppProcess.startAgreed();
        // The local server is started before the activity, so its URL can be swapped in before any
        // lookup happens.
        LocalServer poi = new PoiServer(new CityServer()).start();
        PoiMapService service = PoiMapService.getInstance(RuntimeEnvironment.getApplication(), false);
        // Replacing domesticClient sends the pin's address lookups to the local server instead of
        // the default client.
        service.domesticClient = service.createModel(AddressApi.class, poi.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FlutterFragment flutter = (FlutterFragment) main.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
        DartSide dart = new DartSide(flutter.getFlutterEngine());
        // Dart subscribes to both event ids, so those events come back on the dispatcher channel,
        // where DartSide collects them.
        for (String event : new String[]{"map_on_pin_loading", "map_on_pin_poi_changed"}) {
            dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe", new JSONObject().put("event_id", event));
        }

        dart.call(MapFlowPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "setPinPosition", new JSONObject("{\"lat\":39.9058,\"lng\":116.399}"));
        // Each pin move yields two events: first map_on_pin_loading with the coordinates, then
        // map_on_pin_poi_changed with the display name.
        List<MethodCall> events = pinEvents(dart, 2);
        assertEquals("map_on_pin_loading", events.get(0).method);
        assertEquals(39.9058, ((JSONObject) events.get(0).arguments).getDouble("latitude"), 1e-9);
        assertEquals("National Museum", ((JSONObject) events.get(1).arguments).getString("displayname"));

        // Dragged down, the map shows what lies north: the pin is nearer Tiananmen Square.
        touch(dart, MotionEvent.ACTION_DOWN, 100, 100);
        // Down at y 100 and up at y 400 drags the map down 300 logical pixels, which moves the
        // pin's point north.
        touch(dart, MotionEvent.ACTION_UP, 100, 400);
        events = pinEvents(dart, 4);
        assertEquals("map_on_pin_loading", events.get(2).method);
        // Events 2 and 3 belong to the drag; the new latitude must be above the 39.9058 that was
        // set first.
        assertTrue(((JSONObject) events.get(2).arguments).getDouble("latitude") > 39.9058);
        assertEquals("Tiananmen Square", ((JSONObject) events.get(3).arguments).getString("displayname"));
        poi.stop();
    }
}
