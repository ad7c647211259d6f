/*
 * Checks the two report-history calls against a MockWebServer set as the POI service URL.
 * queryOrderInfo fetches a report count and hands a SimpleOrderInfo or an exception to a
 * HistoryCallback; openReportList starts the report-list activity, whose adapter fills with the
 * order and its reports. Each test owns its server and sets the static URL itself, since the field
 * is global. Waits alternate idling the main looper with 20 ms sleeps, so callbacks posted to the
 * main thread run while the request completes elsewhere.
 */
package app.report.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.report.onekey.ReportConstants;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryUtilsTest {

    @Test
    public void orderHistoryCountComesFromTheReportServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Answers are served in queue order: the first query gets errno 0 with number 3, the
        // second errno 5.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"number\":3}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":5,\"number\":3}"));
        server.start();
        ReportConstants.POI_SERVICE_URL = server.url("/poiservice").toString();
        ReportHistoryParameter parameter = new ReportHistoryParameter();
        parameter.context = RuntimeEnvironment.getApplication();
        parameter.orderId = "o42";
        parameter.imei = "imei-1";
        parameter.orderAddressStart = "Home";
        parameter.orderAddressEnd = "Work";
        // A single-element array lets the anonymous callback store its result, since captured
        // locals must be effectively final.
        final SimpleOrderInfo[] got = new SimpleOrderInfo[1];
        ReportHistoryUtils.queryOrderInfo(parameter, new HistoryCallback() {
            @Override
            public void onSuccess(SimpleOrderInfo info) {
                got[0] = info;
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // op selects the server operation and orderid carries the parameter's order id.
        assertEquals("getreportnumber", request.getRequestUrl().queryParameter("op"));
        assertEquals("o42", request.getRequestUrl().queryParameter("orderid"));
        // At most 100 rounds of idle plus 20 ms, about 2 seconds.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The count comes from the server's number; the start address comes from the parameter,
        // not the response.
        assertEquals(3, got[0].report_history_count);
        assertEquals("Home", got[0].order_start_address);

        final Exception[] failed = new Exception[1];
        ReportHistoryUtils.queryOrderInfo(parameter, new HistoryCallback() {
            @Override
            public void onSuccess(SimpleOrderInfo info) {
                throw new AssertionError(info);
            }

            @Override
            public void onFailure(Exception e) {
                failed[0] = e;
            }
        });
        for (int i = 0; i < 100 && failed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A nonzero errno fails with "Server error with:" followed by the errno, here 5.
        assertEquals("Server error with:5", failed[0].getMessage());
        server.shutdown();
    }

    @Test
    public void reportListShowsTheOrderAndItsReports() throws Exception {
        MockWebServer server = new MockWebServer();
        // One answer holding the order's start, end and date and a single report item.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"start\":\"Home\",\"end\":\"Work\",\"reportdate\":\"05-01\","
                + "\"info\":[{\"report_title\":\"Closed road\",\"addr\":\"Main St\",\"time\":\"08:10\"}]}"));
        server.start();
        ReportConstants.POI_SERVICE_URL = server.url("/poiservice").toString();
        ReportHistoryParameter parameter = new ReportHistoryParameter();
        parameter.context = RuntimeEnvironment.getApplication();
        parameter.orderId = "o43";
        parameter.imei = "imei-1";

        ReportHistoryUtils.openReportList(parameter);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page is built from the intent openReportList started; the request is taken after, as
        // takeRequest waits up to 5 seconds for it.
        ReportedListActivity list = Robolectric.buildActivity(ReportedListActivity.class, started).setup().get();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("getreportinfo", request.getRequestUrl().queryParameter("op"));
        assertEquals("o43", request.getRequestUrl().queryParameter("orderid"));
        for (int i = 0; i < 100 && list.adapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One report gives two rows; the report itself is read from row 1, leaving row 0 for the
        // order.
        assertEquals(2, list.adapter.getCount());
        // With no recycled view and a fresh ListView as parent, getView inflates a new row.
        View row = list.adapter.getView(1, null, new ListView(list));
        assertEquals("Closed road", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("Main St", ((TextView) row.findViewById(R.id.reported_location)).getText().toString());
        server.shutdown();
    }
}
