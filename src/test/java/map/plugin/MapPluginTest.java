/*
 * Drives the map plugin's method channel the way Dart would on a fully started main activity,
 * under Robolectric, and checks the replies and the pages the plugin starts. setUp points the POI
 * service's address client and the common host at a MockWebServer, which answers each endpoint by
 * path with canned JSON. Replies that only come after a page returns go through callLater: its
 * one-slot array stays null until the host activity receives that page's result. openSugWith
 * stores the slot in pending, and answered reads it. Tests that reach the drop-off page release
 * pageShown, so the drop-off info request is answered only once that page exists.
 */
package map.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.R;
import com.sdk.address.address.poiconfirm.PoiConfirmSelectActivity;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.report.ReportPoiActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.address.model2.AddressApi;
import app.login.store.AppContext;
import app.login.ui.LoginActivity;
import app.address.poiconfirm.PoiConfirmFragment;
import app.address2.AddressManager;
import app.address.model2.AddressParam;
import app.address.model2.PoiMapService;
import app.flutter.result.ApiResult;
import app.map.marker2.AddressNameMarkerTest;
import app.report.onekey.ReportConstants;
import app.sdk.core.map.MapController;
import e.u.a.util.MapUtils;
import e.u.a.util.UrlConfig;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import servers.CityServer;
import servers.LocalServer;
import servers.PoiServer;
import testsupport.AppProcess;
import testsupport.Await;
import testsupport.DartSide;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * map_plugin as Dart calls it on the started app: markers on the map the host hands the plugin,
 * and open_sug through the address router's pages (search, drop-off confirm) back to Dart, the
 * POI server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPluginTest {
    /**
     * The single POI that every recommend and text search answer returns. Its poi_id, displayname,
     * address and lng are the values later checked in Dart's answer, the address history query and
     * the report URLs.
     */
    private static final String PLACE = "{\"displayname\":\"Gate 3\",\"address\":\"1 Gate Road\",\"poi_id\":\"p3\",\"city_id\":1,\"lat\":39.91,\"lng\":116.41}";

    /**
     * Counted down once, in openConfirmPage. The getdropoffinfo branch of the dispatcher waits on
     * it for at most five seconds, so in a test that never opens the drop-off page that request is
     * still answered after the timeout.
     */
    private final CountDownLatch pageShown = new CountDownLatch(1);
    private MockWebServer server;
    /**
     * Holds the value UrlConfig.COMMON_HOST had before setUp replaced it. tearDown writes it back
     * because the field is static and would otherwise outlive this test's server.
     */
    private String commonHost;
    private ActivityController<MainActivity> main;
    private DartSide dart;
    private FlutterEngine engine;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Runs on the server's own thread. Paths are matched by substring, in the order below, and
        // anything unmatched gets a bare errno 0 answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/recommend")) {
                    // The path and the body are joined before the check, so "confirm" sent in
                    // either one (openSug puts it in extendParams) adds the extend_info flag that
                    // routes the pick through the drop-off page.
                    boolean confirm = (path + request.getBody().readUtf8()).contains("confirm");
                    return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s9\",\"rec_poi_list\":[{\"base_info\":"
                            + PLACE + (confirm ? ",\"extend_info\":{\"enableEnterConfirmDropOffPage\":1}" : "") + "}]}");
                }
                if (path.contains("/getdropoffinfo")) {
                    // Answered once the page is on screen, as a server's answer comes after the map's layout.
                    try {
                        // Blocks the server thread rather than the test thread, so the page can
                        // finish building before this answer arrives.
                        pageShown.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    // The same one-entry list is used for both rgeo_result and rec_end_points, so
                    // the drop-off page has "North door" whichever list it selects from; the
                    // confirm test expects that name in Dart's answer.
                    String door = "[{\"base_info\":{\"displayname\":\"North door\",\"poi_id\":\"n1\",\"city_id\":1,\"lat\":39.912,\"lng\":116.411}}]";
                    return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"d1\",\"rgeo_result\":" + door + ",\"rec_end_points\":" + door + "}");
                }
                if (path.contains("/textsearch")) {
                    return new MockResponse().setBody("{\"errno\":0,\"result\":[{\"base_info\":" + PLACE + "}]}");
                }
                // Two cities: Wuhan, with coordinates, and Wuxi, without. pickWuhan relies on
                // "han" matching only Wuhan and on Wuhan being listed first.
                if (path.startsWith("/getcitylist")) {
                    return new MockResponse().setBody("{\"errno\":0,\"version\":7,\"groups\":[{\"name\":\"W\","
                            + "\"cities\":[{\"cityId\":17,\"name\":\"Wuhan\",\"lat\":30.6,\"lng\":114.3},{\"cityId\":9,\"name\":\"Wuxi\"}]}]}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // The service is a per-process singleton, so replacing domesticClient here redirects every
        // address API call made after this point, including those of pages built later in the
        // test.
        PoiMapService service = PoiMapService.getInstance(context, false);
        service.domesticClient = service.createModel(AddressApi.class, server.url("/").toString());
        // The static field is reset so that a value left by an earlier test in the same process
        // does not carry over.
        MapUtils.lastCallTime = 0;
        commonHost = UrlConfig.COMMON_HOST;
        UrlConfig.COMMON_HOST = server.url("/").toString();

        AppProcess.startAgreed();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The engine comes from the Flutter fragment that the main activity hosts, so channel
        // messages reach the plugin as the running app registered it.
        FlutterFragment fragment = (FlutterFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
        engine = fragment.getFlutterEngine();
        dart = new DartSide(engine);
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.COMMON_HOST = commonHost;
        server.shutdown();
    }

    /**
     * Arguments are built as JSONObject because the channel's codec is JSONMethodCodec.
     */
    private static Object json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** A call whose answer comes later (after a page returns): the reply lands in the array. */
    private Object[] callLater(String method, Object arguments) {
        // A one-element array is used so the reply lambda can write into it. It stays null until
        // the plugin replies, which for open calls happens only when the started page's result is
        // delivered.
        Object[] answer = new Object[1];
        // The call is encoded and handed to the executor as if Dart had sent it. The decoded
        // envelope, meaning the success result, is what tests later find in the slot.
        engine.getDartExecutor().handleMessageFromDart(MapPlugin.CHANNEL_NAME,
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer;
    }

    /**
     * Thirty rounds of a 10 ms sleep followed by draining the main looper, about 300 ms in total.
     * This lets replies from background threads post back to the main thread and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void markersGoOnTheMapTheHostGaveAndComeOffByTag() throws Exception {
        // The map comes from the marker test's helper and is handed to the plugin, so show_marker
        // draws on the map the host chose.
        MapController map = AddressNameMarkerTest.createMapView().getMap();
        MapPlugin.setMap(map);
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        // The element count is taken first, so the assertions hold whatever the map already
        // contained.
        int before = vendor.getElements().size();

        Object shown = dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "show_marker", json(
                "{\"marker_options_param\":{\"tag\":\"start\",\"latitude\":39.9,\"longitude\":116.4,\"iconType\":\"view\",\"iconData\":\"Start\"}}"));
        assertEquals(ApiResult.SUCCESS_CODE, new JSONObject((String) shown).getInt("error"));
        assertEquals(before + 1, vendor.getElements().size());
        // The vendor element is looked up by the id of the marker the plugin's marker manager
        // keeps under tag "start". The later assertions read this same object to show that it
        // moved.
        DidiMapDelegate.MarkerElement marker = (DidiMapDelegate.MarkerElement)
                vendor.getElement(MapPlugin.getInstance().markerManager.getMarker("start").getId());
        assertEquals(39.9, marker.position.latitude, 1e-9);

        // The same tag moves the marker rather than adding one.
        dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "show_marker", json(
                "{\"marker_options_param\":{\"tag\":\"start\",\"latitude\":39.95,\"longitude\":116.4}}"));
        assertEquals(before + 1, vendor.getElements().size());
        assertEquals(39.95, marker.position.latitude, 1e-9);

        // Removal is by tag alone. Both the vendor's element and the manager's entry for "start"
        // must be gone afterwards.
        dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "remove_marker", json("{\"marker_options_param\":{\"tag\":\"start\"}}"));
        assertEquals(before, vendor.getElements().size());
        assertNull(MapPlugin.getInstance().markerManager.getMarker("start"));
    }

    /** open_sug opens the search page; it gives back the POI the user picked, as a typed marker. */
    private Intent openSug(String query) throws Exception {
        // Besides carrying PLACE as targetAddress, the query string goes into extendParams, where
        // the dispatcher looks for "confirm". addressType 2 is the destination case that later
        // sends the address history request.
        return openSugWith(callLater("open_sug", json("{\"address_param\":{\"city_id\":1,\"productid\":260,\"accKey\":\"k\","
                + "\"addressType\":2,\"requester_type\":\"1\",\"extendParams\":\"" + query + "\",\"targetAddress\":" + PLACE + "}}")));
    }

    /**
     * The reply slot of the open call currently being tested. It is set by openSugWith or directly
     * by the city tests, and read by answered.
     */
    private Object[] pending;

    private Intent openSugWith(Object[] answer) {
        pending = answer;
        // Each call takes the next intent the main activity started for a result, so each started
        // page can be checked only once.
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MapPlugin.REQUEST_ADDRESS_SEARCH, started.requestCode);
        AddressParam param = (AddressParam) started.intent.getSerializableExtra("ExtraAddressParam");
        assertEquals(260, param.productid);
        // Dart has no reply yet, because the search page has not returned.
        assertNull(pending[0]);
        return started.intent;
    }

    /** The data of the success that open_sug answered (ResultReplier's JSON string). */
    private JSONObject answered() throws Exception {
        assertNotNull(pending[0]);
        // The plugin replies with a JSON string holding an error code and a data object. Success
        // is asserted here before the data is returned.
        JSONObject reply = new JSONObject((String) pending[0]);
        assertEquals(ApiResult.SUCCESS_CODE, reply.getInt("error"));
        return reply.getJSONObject("data");
    }

    private static void clickFirstResult(AddressActivity page) {
        // The row view is built through the adapter, and the click goes to its sweep_view child
        // because that view is what carries the row's click.
        View row = page.adapter.getView(0, null, page.listView);
        row.findViewById(com.sdk.address.R.id.sweep_view).performClick();
    }

    @Test
    public void openSugAnswersDartWithThePoiPickedOnTheSearchPage() throws Exception {
        Intent intent = openSug("plain");
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        idle();
        // The map page under the Flutter view asks the same POI server for the pin's address.
        RecordedRequest search;
        // Requests come off the server's queue in arrival order, so others, such as the map page's
        // own lookups, are skipped until a recommend request appears. A five-second timeout
        // returns null and ends the loop.
        do {
            search = server.takeRequest(5, TimeUnit.SECONDS);
        } while (search != null && !search.getPath().contains("/recommend"));
        assertNotNull(search);
        assertEquals(1, page.adapter.getCount());

        // Picking the row finishes the search page with its result, but nothing reaches Dart until
        // that result is delivered to the main activity.
        clickFirstResult(page);
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        // Delivers the search page's result code and intent to the main activity as if the page
        // had returned. This is what makes the plugin fill the pending slot.
        shadowOf(main.get()).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());

        JSONObject marker = answered();
        assertEquals("Gate 3", marker.getString("displayname"));
        // A plain pick without confirm comes back with type 1.
        assertEquals(1, marker.getInt("type"));
        assertEquals(116.41, marker.getDouble("lng"), 1e-9);

        // A chosen destination (address type 2) goes to the server's address history.
        RecordedRequest history;
        do {
            history = server.takeRequest(5, TimeUnit.SECONDS);
        } while (history != null && !history.getPath().contains("/sendaddresshistory"));
        assertNotNull(history);
        // The history request carries the picked POI's id and name as query parameters.
        assertEquals("p3", history.getRequestUrl().queryParameter("to_poiid"));
        assertEquals("Gate 3", history.getRequestUrl().queryParameter("to_displayname"));
    }

    @Test
    public void theSearchPageShowsTheHomeAndWorkThePoiServerKeepsForTheSignedInUser() throws Exception {
        // A separate local POI server backed by a city server is used in place of the mock. The
        // service's client is pointed at it until the end of this test.
        LocalServer poi = new PoiServer(new CityServer()).start();
        PoiMapService service = PoiMapService.getInstance(RuntimeEnvironment.getApplication(), false);
        service.domesticClient = service.createModel(AddressApi.class, poi.url());
        // Stores a signed-in user whose token, tok-1, is the one the home and work updates below
        // are sent with.
        AppContext.getInstance().saveLoginInfo("13800000000", "tok-1", 42L, 1);
        // Home and work kept on the server for this user, as the home and work pages set them.
        for (String place : new String[]{"common_type=1&poi_id=bj1&displayname=Tiananmen+Square", "common_type=2&poi_id=bj2&displayname=Palace+Museum"}) {
            // Each GET sets one common place: common_type 1 for home, 2 for work. Only the request
            // matters, so the stream is closed without being read.
            new URL(poi.url() + "/mapapi/updatehomeandcompany?token=tok-1&city_id=1&lat=39.9&lng=116.4&" + place).openStream().close();
        }
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, openSug("plain")).setup().get();
        // Waits until the page's common address view has loaded a home address from the server.
        Await.until(() -> page.commonAddressView.homeAddress != null);
        assertEquals("Tiananmen Square", page.commonAddressView.homeText.getText().toString());
        assertEquals("Palace Museum", page.commonAddressView.companyText.getText().toString());

        // Signed out, the server gives none.
        AppContext.getInstance().clearLoginInfo();
        // After sign-out the same search opens a new page. That page waits for results instead of
        // a home address, because it never receives one.
        AddressActivity signedOut = Robolectric.buildActivity(AddressActivity.class, openSug("plain")).setup().get();
        Await.until(() -> signedOut.adapter.getCount() > 0);
        // Without a saved home, the view shows its placeholder text.
        assertEquals("Set home address", signedOut.commonAddressView.homeText.getText().toString());
        // Dart gives no current address; tapping Home signed out keeps the page.
        signedOut.commonAddressView.homeLayout.performClick();
        assertTrue(!signedOut.isFinishing());
        poi.stop();
    }

    @Test
    public void homeTappedSignedOutWithACurrentAddressOpensTheLoginScreen() throws Exception {
        AppContext.getInstance().clearLoginInfo();
        // Unlike openSug, this call includes currentAddress. With it, tapping Home while signed
        // out leads to the login screen instead of staying.
        Intent intent = openSugWith(callLater("open_sug", json("{\"address_param\":{\"city_id\":1,\"productid\":260,\"accKey\":\"k\","
                + "\"addressType\":2,\"targetAddress\":" + PLACE + ",\"currentAddress\":" + PLACE + "}}")));
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        page.commonAddressView.homeLayout.performClick();
        // The login screen is started by the search page itself, so it is read from that page's
        // shadow, not the main activity's.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Set by openConfirmPage and read afterwards to pass the drop-off page's result back, or to
     * check that it finished.
     */
    private ShadowActivity.IntentForResult confirmStart;
    private PoiConfirmSelectActivity confirm;

    /** The search page's result that asks for confirming opens the drop-off page; its fragment. */
    private PoiConfirmFragment openConfirmPage(AddressActivity page) throws Exception {
        clickFirstResult(page);
        // The drop-off page is started for a result by the search page, with request code 11140
        // and the picked POI as its target address.
        confirmStart = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PoiConfirmSelectActivity.class.getName(), confirmStart.intent.getComponent().getClassName());
        assertEquals(11140, confirmStart.requestCode);
        AddressParam param = (AddressParam) confirmStart.intent.getSerializableExtra("ExtraAddressParam");
        assertEquals("p3", param.targetAddress.poi_id);

        confirm = Robolectric.buildActivity(PoiConfirmSelectActivity.class, confirmStart.intent).setup().get();
        // Released only after the drop-off page is built. This lets the dispatcher answer
        // getdropoffinfo, and idle then gives that answer time to reach the page.
        pageShown.countDown();
        idle();
        // The fragment inside the drop-off page's container holds the selection and the buttons
        // the tests press.
        return (PoiConfirmFragment) confirm.getSupportFragmentManager().findFragmentById(com.sdk.address.R.id.poi_confirm_fragment_container);
    }

    @Test
    public void aResultThatAsksForConfirmGoesThroughTheDropOffPage() throws Exception {
        Intent intent = openSug("confirm");
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        idle();
        PoiConfirmFragment fragment = openConfirmPage(page);
        // The drop-off answer has already given the fragment a selected POI, so confirm has
        // something to return.
        assertNotNull(fragment.selectedPoi);
        fragment.bottomCardLayout.confirmButton.performClick();
        assertTrue(confirm.isFinishing());

        // There are two hops: the drop-off result goes to the search page, which then finishes,
        // and the search page's result goes to the main activity. Dart therefore receives "North
        // door" from the drop-off answer, not "Gate 3".
        shadowOf(page).receiveResult(confirmStart.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(page.isFinishing());
        shadowOf(main.get()).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        JSONObject marker = answered();
        assertEquals("North door", marker.getString("displayname"));
    }

    /** The city page as the router opened it: the list from the city server, the user taps Wuhan (after typing QUERY). */
    private static CityActivity pickWuhan(Intent intent, String query) throws InterruptedException {
        CityActivity page = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        // Waits up to 500 rounds of 10 ms for the city list adapter to be set, which happens once
        // the city list answer has arrived.
        for (int i = 0; i < 500 && page.cityFragment.mCityListView.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, page.cityFragment.mAdapter.getCount());
        page.headerView.searchInput.setText(query);
        // Typing filters the list: "han" leaves only Wuhan, and an empty query leaves both cities.
        assertEquals(query.isEmpty() ? 2 : 1, page.cityFragment.mAdapter.getCount());
        // Position 0 is Wuhan in both cases, so the click always picks it. The looper is drained
        // afterwards so the pick's result is posted.
        page.cityFragment.mCityListView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void openCityPageAnswersDartWithThePickedCity() throws Exception {
        Object[] answer = callLater("open_city_page", json("{\"city_param\":{\"productid\":260}}"));
        // The city tests set pending themselves because openSugWith only accepts a search page
        // start.
        pending = answer;
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MapPlugin.REQUEST_CITY, started.requestCode);

        CityActivity page = pickWuhan(started.intent, "han");
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        JSONObject city = answered();
        // Dart receives the picked city's id and name from the city list answer.
        assertEquals(17, city.getInt("cityId"));
        assertEquals("Wuhan", city.getString("name"));
    }

    @Test
    public void aMarkerShownWhileTheCityPageIsOpenLeavesThePickItsAnswer() throws Exception {
        MapPlugin.setMap(AddressNameMarkerTest.createMapView().getMap());
        pending = callLater("open_city_page", json("{\"city_param\":{\"productid\":260}}"));
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // A show_marker call made while the city page is open must not take over or clear the
        // pending reply of open_city_page.
        dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "show_marker", json(
                "{\"marker_options_param\":{\"tag\":\"car\",\"latitude\":39.9,\"longitude\":116.4}}"));

        CityActivity page = pickWuhan(started.intent, "");
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(17, answered().getInt("cityId"));
    }

    @Test
    public void openSugWithoutACityAsksForTheCityFirstThenSearchesThere() throws Exception {
        // Without city_id, open_sug first starts the city page under AddressManager's request
        // code, not the plugin's search code.
        callLater("open_sug", json("{\"address_param\":{\"productid\":260,\"accKey\":\"k\",\"addressType\":2}}"));
        ShadowActivity.IntentForResult cityStart = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), cityStart.intent.getComponent().getClassName());
        assertEquals(AddressManager.REQUEST_CODE_CITY, cityStart.requestCode);

        pickWuhan(cityStart.intent, "");
        // Picking a city leads straight to the search page, started by the main activity for the
        // plugin's search code.
        ShadowActivity.IntentForResult search = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(MapPlugin.REQUEST_ADDRESS_SEARCH, search.requestCode);
        AddressParam param = (AddressParam) search.intent.getSerializableExtra("ExtraAddressParam");
        // The search parameters take the picked city's id, name and latitude, so the search runs
        // in Wuhan.
        assertEquals(17, param.city_id);
        assertEquals("Wuhan", param.targetAddress.city_name);
        assertEquals(30.6, param.targetAddress.lat, 1e-9);
    }

    @Test
    public void aCityPageLeftWithBackLeavesTheNextPickOneSearchPage() throws Exception {
        String noCity = "{\"address_param\":{\"productid\":260,\"accKey\":\"k\",\"addressType\":2}}";
        callLater("open_sug", json(noCity));
        Intent first = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The first city page is left with back, which gives no pick. The looper is drained so its
        // cancel is handled before the next call.
        Robolectric.buildActivity(CityActivity.class, first).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        callLater("open_sug", json(noCity));
        // The second open_sug call gets its own city page, and picking Wuhan there must start the
        // search page.
        pickWuhan(shadowOf(main.get()).getNextStartedActivityForResult().intent, "");
        // Exactly one search page follows. The next start found is the main activity's own, so the
        // abandoned first city page started nothing after the pick.
        assertEquals(AddressActivity.class.getName(), shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Before the search page, the app's own start: the first city page opened no second one.
        assertEquals(MainActivity.class.getName(), shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The search page as open_sug opened it, after the user typed QUERY: the server's matches listed. */
    private AddressActivity search(Intent intent, String query) throws Exception {
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        idle();
        // Setting the text starts the page's delayed search. Advancing the looper by searchDelay
        // runs it without real waiting.
        page.headerView.setSearchAddressEditText(query);
        shadowOf(Looper.getMainLooper()).idleFor(page.searchDelay, TimeUnit.MILLISECONDS);
        RecordedRequest search;
        do {
            search = server.takeRequest(5, TimeUnit.SECONDS);
        } while (search != null && !search.getPath().contains("/textsearch"));
        // The textsearch request carries the typed text as its query parameter, and the list then
        // shows PLACE.
        assertEquals(query, search.getRequestUrl().queryParameter("query"));
        idle();
        assertEquals("Gate 3", page.adapter.getItem(0).base_info.displayname);
        return page;
    }

    @Test
    public void typingOnTheSearchPageListsTheMatchesAndBackLeavesDartUnanswered() throws Exception {
        Intent intent = openSug("plain");
        AddressActivity page = search(intent, "gate");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Back finishes the search page with RESULT_CANCELED. Delivering that result leaves Dart's
        // reply slot empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        shadowOf(main.get()).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNull(pending[0]);
    }

    /** The footer's entry at POSITION in its dialog, picked: the page that it started. */
    private static Intent reportEntry(AddressActivity page, int position) {
        // The footer opens a dialog of reasons. The entry at the given position is clicked through
        // its list view, and the page that entry started is returned.
        page.needReportView.performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(com.sdk.address.R.id.reason_list);
        reasons.performItemClick(reasons.getAdapter().getView(position, null, reasons), position, position);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theWrongAddressFooterOpensTheNewPlaceReportOrThePickedPlacesReport() throws Exception {
        AddressActivity page = search(openSug("plain"), "gate");
        Uri newPlace = Uri.parse(reportEntry(page, 0).getStringExtra("url"));
        // Entry 0 opens a web page whose URL, with its query and fragment stripped, is the
        // new-place report address. It carries no poiid because no place was picked.
        assertEquals(ReportConstants.SUG_REPORT_URL, newPlace.buildUpon().clearQuery().fragment(null).build().toString());
        assertNull(newPlace.getQueryParameter("poiid"));

        // Entry 1 opens the place report page, which lists the search results.
        Intent wrong = reportEntry(page, 1);
        assertEquals(ReportPoiActivity.class.getName(), wrong.getComponent().getClassName());
        ReportPoiActivity report = Robolectric.buildActivity(ReportPoiActivity.class, wrong).setup().get();
        ListView list = report.findViewById(com.sdk.address.R.id.list_content);
        // The list view wraps its adapter to add a header. Unwrapping it makes position 0 the
        // first place rather than the header.
        ListAdapter places = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        places.getView(0, null, list).findViewById(com.sdk.address.R.id.sweep_view).performClick();
        // Picking a place opens a report URL that carries that place's id, name and address.
        Uri picked = Uri.parse(shadowOf(report).getNextStartedActivity().getStringExtra("url"));
        assertEquals("p3", picked.getQueryParameter("poiid"));
        assertEquals("Gate 3", picked.getQueryParameter("poiname"));
        assertEquals("1 Gate Road", picked.getQueryParameter("address"));
    }

    @Test
    public void callsWithoutTheirParameterAreAnsweredAsParameterErrors() throws Exception {
        // Each method is called with empty arguments, without the parameter object it needs, and
        // must come back as an error whose code is PARAM_ERROR_CODE.
        for (String method : new String[]{"open_sug", "show_marker", "remove_marker", "open_city_page"}) {
            Object reply = dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method, json("{}"));
            assertEquals(method, ApiResult.PARAM_ERROR_CODE, ((io.flutter.plugin.common.FlutterException) reply).code);
        }
        // No page opened.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main.get()).getNextStartedActivityForResult()) != null; ) {
            assertEquals(-1, started.requestCode);
        }
    }

    @Test
    public void backOnTheDropOffPageReopensTheSearchPageWithAnEmptyBox() throws Exception {
        Intent intent = openSug("confirm");
        ActivityController<AddressActivity> search = Robolectric.buildActivity(AddressActivity.class, intent).setup();
        AddressActivity page = search.get();
        idle();
        PoiConfirmFragment fragment = openConfirmPage(page);
        // Text is typed into the search box underneath before going back, so that clearing it can
        // be seen afterwards.
        page.headerView.setSearchAddressEditText("gate");

        // Back on the drop-off page finishes it and starts the search page again instead of simply
        // returning.
        fragment.headerView.backView.performClick();
        assertTrue(confirm.isFinishing());
        Intent back = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), back.getComponent().getClassName());
        // The restart carries request code 11190 under AddressManager's confirm key and uses
        // FLAG_ACTIVITY_SINGLE_TOP, so the existing search page receives it.
        assertEquals(11190, back.getIntExtra(AddressManager.POI_CONFIRM_SUG_REQUEST_CODE_KEY, 0));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // The search page under it is brought back with the new intent.
        search.newIntent(back);
        assertEquals("", page.headerView.getSearchAddressEditText());
    }
}
