/*
 * Starts the one-key report for a wrong place and checks that the started intent resolves to
 * FusionWebActivity. Its url must be SUG_REPORT_URL with the /modify fragment and query parameters
 * taken from both the place and the search param.
 */
package e.u.a.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.didi.webview_plugin.FusionWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.address.model2.AddressParam;
import app.map.poi.route.BaseInfo;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportEntry;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    @Test
    public void wrongPlaceOpensTheReportPageWithThePlaceAndTheSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam param = new AddressParam();
        param.productid = 260;
        param.query = "station";
        param.currentAddress = new BaseInfo();
        param.currentAddress.city_id = 1;
        param.currentAddress.lat = 39.9;
        param.currentAddress.lng = 116.4;
        BaseInfo place = new BaseInfo();
        place.poi_id = "poi-9";
        place.displayname = "Central Station";
        place.address = "1 Station Rd";
        place.lat = 39.8;
        place.lng = 116.3;

        // TYPE_REPORT_ERROR is the type that yields the /modify fragment checked below.
        ReportHelper.startReport(activity, param, ReportEntry.ReportType.TYPE_REPORT_ERROR, place);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FusionWebActivity.class.getName(),
                activity.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        Uri url = Uri.parse(page.getStringExtra("url"));
        // Query and fragment are stripped so that only the base is compared with SUG_REPORT_URL.
        assertEquals(ReportConstants.SUG_REPORT_URL, url.buildUpon().clearQuery().fragment(null).build().toString());
        assertEquals("/modify", url.getFragment());
        assertEquals("poi-9", url.getQueryParameter("poiid"));
        assertEquals("Central Station", url.getQueryParameter("poiname"));
        // locatiox carries the place's longitude, 116.3, not the current address's 116.4.
        assertEquals("116.3", url.getQueryParameter("locatiox"));
        assertEquals("station", url.getQueryParameter("query_text"));
        // citycode comes from the current address's city_id of 1.
        assertEquals("1", url.getQueryParameter("citycode"));
        assertEquals("2", url.getQueryParameter("usertype"));
    }
}
