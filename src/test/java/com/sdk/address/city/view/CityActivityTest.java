/*
 * Opens CityActivity against a MockWebServer serving the city host, checking the fetch, the list,
 * the returned pick and the failure paths. setUp swaps the static UrlConfig.COMMON_HOST to the
 * local server and tearDown restores the saved value, so the swap never reaches other tests. The
 * list arrives asynchronously, so each test sleeps and idles the main looper until the adapter,
 * empty view or progress state has settled.
 */
package com.sdk.address.city.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.map.poi.route.model.City;
import app.map.poi.route.model.CityListResponse;
import city.cache.CityListCache;
import com.google.gson.Gson;
import com.didi.sdk.util.SystemUtil;
import city.model.CityParam;
import city.model.CityResult;
import e.u.a.util.UrlConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The city page as the address router opens it (AddressManager.startAddressList: the CityParam
 * under "ExtraCityParam", request code 1112 before a search page), its list from the city server
 * on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {
    private MockWebServer server;
    /**
     * The COMMON_HOST found before the test, put back in tearDown.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        host = UrlConfig.COMMON_HOST;
        UrlConfig.COMMON_HOST = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.COMMON_HOST = host;
        server.shutdown();
    }

    @Test
    public void listsTheServersCitiesAndGivesBackThePickedOne() throws Exception {
        // Two groups of one city each, so the adapter has two rows and row 1 is Wuhan in group W.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":7,\"groups\":["
                + "{\"name\":\"B\",\"cities\":[{\"cityId\":1,\"name\":\"Beijing\",\"lat\":39.9,\"lng\":116.4}]},"
                + "{\"name\":\"W\",\"cities\":[{\"cityId\":17,\"name\":\"Wuhan\",\"lat\":30.6,\"lng\":114.3}]}]}"));
        final List<City> broadcast = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        SystemUtil.init(app); // as SdkBootstrap.createClient does before the router opens a page
        // The page sends the picked city on this local broadcast as well as in its result, and the
        // test checks both.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add((City) intent.getSerializableExtra("city"));
            }
        }, new IntentFilter("sdk_address_city_selected_action_for_inner"));

        CityParam param = new CityParam();
        param.isDisplayTopCityTab = false;
        param.requestCode = 1112;
        Intent intent = new Intent(app, CityActivity.class).putExtra("ExtraCityParam", param);
        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, intent).setup();
        CityActivity activity = controller.get();
        ListView list = activity.cityFragment.mCityListView;
        // Up to 500 rounds of 10 ms; each idle runs whatever the response posted to the main
        // looper, and the loop stops once the adapter is set.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/getcitylist?"));
        // getcity_version is 0 because nothing is cached yet.
        assertEquals("0", request.getRequestUrl().queryParameter("getcity_version"));
        assertEquals(2, activity.cityFragment.mAdapter.getCount());
        assertEquals("W", activity.cityFragment.mAdapter.getItem(1).group);

        // Clicks position 1, the Wuhan row; the view argument is null.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CityResult result = (CityResult) shadowOf(activity).getResultIntent().getSerializableExtra("ExtraCityResult");
        assertEquals(17, result.city.cityId);
        assertEquals(1, broadcast.size());
        assertEquals("Wuhan", broadcast.get(0).name);
    }

    @Test
    public void aFailedFetchKeepsTheCachedListAndWithoutOneShowsTheError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SystemUtil.init(app);
        // With no cache, a 500 leaves nothing to show, so the empty view appears with the address
        // error text.
        server.enqueue(new MockResponse().setResponseCode(500));
        CityActivity empty = open(app);
        assertEquals(View.VISIBLE, empty.cityFragment.mEmptyView.getVisibility());
        assertEquals(app.getString(com.sdk.address.R.string.poi_one_address_error_message),
                empty.cityFragment.mEmptyView.errorTitle.getText().toString());
        // Consumes the first page's request so the later takeRequest reads the second page's
        // fetch.
        server.takeRequest();

        CityListResponse cached = new Gson().fromJson("{\"version\":3,\"groups\":[{\"name\":\"S\","
                + "\"cities\":[{\"cityId\":2,\"name\":\"Shanghai\"}]}]}", CityListResponse.class);
        // Saving version 3 makes the next page send it as getcity_version and fall back on this
        // list.
        new CityListCache(app).saveCityList(cached);
        server.enqueue(new MockResponse().setResponseCode(500));
        CityActivity activity = open(app);

        assertEquals("3", server.takeRequest().getRequestUrl().queryParameter("getcity_version"));
        Thread.sleep(100); // the failed answer reaches the page
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.cityFragment.mAdapter.getCount());
        assertEquals("Shanghai", activity.cityFragment.mAdapter.getItem(0).name);
        // The cached list hides the empty view even though the fetch failed.
        assertEquals(View.GONE, activity.cityFragment.mEmptyView.getVisibility());
    }

    @Test
    public void theIndexStripTakesATouchWhileTheListLoads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SystemUtil.init(app);
        // NO_RESPONSE keeps the request open, so the page stays loading while the touch arrives.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Intent intent = new Intent(app, CityActivity.class).putExtra("ExtraCityParam", new CityParam());
        CityFragment page = Robolectric.buildActivity(CityActivity.class, intent).setup().get().cityFragment;
        assertEquals(View.VISIBLE, page.mIndexController.getVisibility());

        // A down touch at (10, 10) on the index strip; the tip must stay hidden while the list
        // loads.
        page.mIndexController.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, page.mIndexTip.getVisibility());
    }

    /**
     * Opens the page with a default CityParam. It polls for about five seconds at most, until the
     * empty view shows or the adapter exists with progress no longer showing.
     */
    private CityActivity open(Context app) throws InterruptedException {
        CityParam param = new CityParam();
        Intent intent = new Intent(app, CityActivity.class).putExtra("ExtraCityParam", param);
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.cityFragment.mEmptyView.getVisibility() != View.VISIBLE
                && (activity.cityFragment.mAdapter == null || activity.cityFragment.mIsProgressShow); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
