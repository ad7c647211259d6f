/*
 * Exercises the report flow end to end under Robolectric. A ReportEntry is built on a plain
 * activity with fixed user info and a stub order, and showDefaultDialog opens a ReportDialog.
 * Clicks on the dialog's items then send uploads, which a MockWebServer records. setUp points both
 * the config host and the upload URL at that server, so the requests land on one queue in the
 * order they are made: the config fetch first, then the upload. Answers handled off the main
 * thread are awaited through waitMain, and toasts, started activities and popups are read from
 * Robolectric shadows.
 */
package app.report.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.ui.widge.popupdialog.ItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.report.dialog.ReportDialog;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.util.ReportConfigUtil;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ReportEntryTest {
    /**
     * A fresh server for each test, started in setUp and shut down in tearDown. Its queued
     * responses are served first in, first out.
     */
    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // server.url("/") ends in a slash, which is cut off here, so the config request path
        // asserted in dialogShowsBundledItemsAndRefreshesFromServerConfig starts with a single
        // "/event/report/config?".
        ReportConfigUtil.configHost = server.url("/").toString().replaceAll("/$", "");
        // The upload URL keeps the /poiservice path, which
        // itemWithScreenShotIsUploadedWithItsPicture checks on the recorded upload.
        ReportConstants.POI_SERVICE_URL = server.url("/poiservice").toString();
        // setup() creates and resumes a bare Activity. It hosts the dialog, and its shadow reports
        // the activities that the flow starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Product id "260" is the value the config request is asserted to carry as product_id.
     * aBlockedCityGetsNoReportDialog overwrites the city code set here.
     */
    private static FixInfo fixInfo() {
        return new FixInfo(new FixInfo.FixInfoBuilder().setUsertype("2").setProductid("260").setImei("imei-1")
                .setUserid("u1").setPhonenum("13800000000").setAppver("1.0").setCityCode("1"));
    }

    /**
     * Only the order id, business type and city id have values; every other getter returns null.
     */
    private static OrderInfo2 noOrder() {
        return new OrderInfo2() {
            public String getOrderId() { return "o1"; }
            public String getOrderStatus() { return null; }
            public String getDriverId() { return null; }
            public String getDriverPhone() { return null; }
            public String getPassengerPhone() { return null; }
            public String getDirection() { return null; }
            public String getStartPoi() { return null; }
            public String getEndPoi() { return null; }
            public String getBusinessType() { return "6"; }
            public String getCityId() { return "1"; }
            public String getProductType() { return null; }
            public String getStartTime() { return null; }
            public String getEndTime() { return null; }
        };
    }

    /** The dialog with its built-in items (the config fetch fails), the upload's answer queued. */
    private ReportEntry shownWithDefaultItems(MockResponse upload) throws InterruptedException {
        // The config fetch gets a 500, so the dialog keeps its built-in items. The second response
        // is what the later upload receives.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(upload);
        ReportEntry entry = new ReportEntry(activity, fixInfo(), noOrder());
        entry.showDefaultDialog();
        // Consumes the config request, so the next takeRequest in a test returns the upload.
        // takeRequest gives null if nothing arrives within 5 s.
        server.takeRequest(5, TimeUnit.SECONDS);
        return entry;
    }

    /** Runs the main looper until done holds, at most 5 s. */
    private void waitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops when the condition holds or after 5 s. A timeout is not itself a failure; the
        // assertion that follows decides.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs the tasks posted to the main thread, where background results are
            // delivered. The sleep gives worker threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void dialogShowsBundledItemsAndRefreshesFromServerConfig() throws Exception {
        // The config has one group with a single item, 60000. It is embedded as a quoted JSON
        // string in the data field, not as a nested object.
        String config = "{\"report_more\":{\"detail\":{}},\"menu_item_group\":[{\"group_name\":\"Road\","
                + "\"item_list\":[{\"report_type\":\"60000\",\"report_title\":\"Closed road\"}]}]}";
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"lastmodify\":\"7\",\"data\":"
                + org.json.JSONObject.quote(config) + "}"));
        ReportEntry entry = new ReportEntry(activity, fixInfo(), noOrder());
        entry.showDefaultDialog();

        // Read right after showDefaultDialog, before any config reply is handled. The dialog is
        // already showing with its bundled items, so 19000, titled "Other", is present.
        ReportDialog dialog = entry.reportDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Other", ((ItemView) dialog.popupView.getItemViewMap().get("19000")).title.getText().toString());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/event/report/config?"));
        assertEquals("260", request.getRequestUrl().queryParameter("product_id"));
        // Once the server config is applied, 60000 appears and 19000 is gone. The server list
        // replaces the bundled items rather than being merged with them.
        waitMain(() -> dialog.popupView.getItemViewMap().containsKey("60000"));
        assertEquals("Closed road", dialog.popupView.getItemViewMap().get("60000").title.getText().toString());
        assertNull(dialog.popupView.getItemViewMap().get("19000"));

        // Waits for animating to clear before sending the back key, then lets the main looper
        // process the dismissal.
        waitMain(() -> !dialog.animating);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitMain(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itemWithScreenShotIsUploadedWithItsPicture() throws Exception {
        ReportEntry entry = shownWithDefaultItems(new MockResponse().setBody("{\"errno\":0,\"toast_message\":\"ok\"}"));

        entry.reportDialog.popupView.getItemViewMap().get("19000").performClick();
        entry.reportDialog.popupView.getItemViewMap().get("19000").performClick();
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertEquals("POST", upload.getMethod());
        assertTrue(upload.getPath().startsWith("/poiservice"));
        String body = upload.getBody().readUtf8();
        // The POST is multipart with a part named piccontent, and the report type travels in the
        // query string.
        assertTrue(body.contains("name=\"piccontent\""));
        assertEquals("19000", upload.getRequestUrl().queryParameter("reporttype"));
        waitMain(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom layout, so its text is read from txtViewContent. The server's
        // toast_message "ok" is not what is shown; the expected text is the fixed thanks message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txtViewContent);
        assertEquals("Thanks, your report was sent", toast.getText().toString());
    }

    @Test
    public void itemNeedingMoreInfoOpensTheDetailsPageWhoseAnswerIsReported() throws Exception {
        ReportEntry entry = shownWithDefaultItems(new MockResponse().setBody("{\"errno\":0}"));

        // Item 50000 does not upload on click. It starts MoreInfoActivity, whose intent is then
        // used to build a real instance of that page.
        entry.reportDialog.popupView.getItemViewMap().get("50000").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), started.getComponent().getClassName());
        MoreInfoActivity page = Robolectric.buildActivity(MoreInfoActivity.class, started).setup().get();
        page.description.setText("Bakery on the corner");
        // Any data source given to a shadowed MediaPlayer reports a 100 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        page.toggleRecording();
        assertTrue(page.recorder.isRecording());
        page.submit();
        // Runs the work posted by submit. The upload then carries the typed description and the
        // report type as query parameters.
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("Bakery on the corner", upload.getRequestUrl().queryParameter("description"));
        assertEquals("50000", upload.getRequestUrl().queryParameter("reporttype"));
    }

    @Test
    public void detailsPageClosedWhileRecordingStopsTheRecorder() {
        // Built without an intent, because only the page's own lifecycle is under test.
        ActivityController<MoreInfoActivity> controller = Robolectric.buildActivity(MoreInfoActivity.class).setup();
        MoreInfoActivity page = controller.get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        page.toggleRecording();
        assertTrue(page.recorder.isRecording());
        // After pause, stop and destroy, the recorder must no longer be recording.
        controller.pause().stop().destroy();
        assertFalse(page.recorder.isRecording());
    }

    @Test
    public void failedUploadShowsTheFailureToast() throws Exception {
        // The upload itself gets a 500.
        ReportEntry entry = shownWithDefaultItems(new MockResponse().setResponseCode(500));

        entry.reportDialog.popupView.getItemViewMap().get("19000").performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        waitMain(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txtViewContent);
        // On failure the toast shows the report_more_address_fail_toast string resource.
        assertEquals(activity.getString(R.string.report_more_address_fail_toast), toast.getText().toString());
    }

    @Test
    public void reuploadItemAsksForTheSubTypeWhichIsReported() throws Exception {
        // Item 60000 has update_type "2" and one parallel_list holding two sub-types: 61 "Jam" and
        // 62 "Closed". Clicking the item opens a popup menu instead of uploading.
        String config = "{\"report_more\":{\"detail\":{}},\"menu_item_group\":[{\"group_name\":\"Road\","
                + "\"item_list\":[{\"report_type\":\"60000\",\"update_type\":\"2\",\"parallel_list\":[{\"report_list\":["
                + "{\"sub_report_title\":\"Jam\",\"sub_report_type\":\"61\"},{\"sub_report_title\":\"Closed\",\"sub_report_type\":\"62\"}]}]}]}]}";
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":" + org.json.JSONObject.quote(config) + "}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        ReportEntry entry = new ReportEntry(activity, fixInfo(), noOrder());
        entry.showDefaultDialog();
        server.takeRequest(5, TimeUnit.SECONDS);
        waitMain(() -> entry.reportDialog.popupView.getItemViewMap().containsKey("60000"));

        entry.reportDialog.popupView.getItemViewMap().get("60000").performClick();
        // The popup's select_gallery view shows "Closed". Clicking it picks sub-type 62.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Closed", ((TextView) menu.findViewById(R.id.select_gallery)).getText().toString());
        menu.findViewById(R.id.select_gallery).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The details page is submitted unchanged. The upload's reporttype is the chosen sub-type
        // 62, not the parent 60000.
        Robolectric.buildActivity(MoreInfoActivity.class, started).setup().get().submit();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("62", upload.getRequestUrl().queryParameter("reporttype"));
    }

    @Test
    public void aBlockedCityGetsNoReportDialog() {
        FixInfo config = fixInfo();
        // With city code CODE_310, showDefaultDialog creates no dialog, so reportDialog stays
        // null.
        config.cityCode = ReportConstants.CityCodes.CODE_310;
        ReportEntry entry = new ReportEntry(activity, config, noOrder());
        entry.showDefaultDialog();
        assertNull(entry.reportDialog);
    }

    @Test
    public void aReportIsSentOverA5gConnection() throws Exception {
        // Fakes an active mobile connection of type NETWORK_TYPE_NR. The test checks that an
        // upload still goes out on it.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED));
        ReportEntry entry = shownWithDefaultItems(new MockResponse().setBody("{\"errno\":0}"));

        entry.reportDialog.popupView.getItemViewMap().get("19000").performClick();
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }
}
