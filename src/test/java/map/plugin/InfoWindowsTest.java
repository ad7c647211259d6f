/*
 * Runs the full app with Dart's side simulated on the Flutter engine of the main activity's
 * fragment. It gives map_plugin a map and the app's info-window factory, then drives show_marker
 * and the show, update and hide info-window calls over the plugin's JSON channel. After each call
 * it reads the vendor element of the tagged marker to check the shown flag and the card view the
 * adapter anchors. The map and factory are installed first, and the marker is shown under its tag
 * before any window call, so those calls have a marker to find.
 */
package map.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.R;
import com.didiglobal.limo.map.infowindow.OnServiceInfoWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.flutter.result.ApiResult;
import app.map.marker2.AddressNameMarkerTest;
import app.map.overlay4.InfoWindowFactory;
import app.sdk.core.map.MapController;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.JSONMethodCodec;
import testsupport.AppProcess;
import testsupport.DartSide;

/**
 * A marker's info window as Dart asks for it through map_plugin on the started app, with the
 * app's info windows as the map page hands them to the plugin: the card the data describes.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoWindowsTest {

    @Test
    public void thePriceWindowShowsTheCardAndAnUpdateRedrawsIt() throws Exception {
        AppProcess.startAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterFragment fragment = (FlutterFragment) main.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
        DartSide dart = new DartSide(fragment.getFlutterEngine());
        // The map comes from another test's helper rather than from the activity, so the plugin
        // works on a map set by hand through setMap.
        MapController map = AddressNameMarkerTest.createMapView().getMap();
        MapPlugin.setMap(map);
        MapPlugin.getInstance().setInfoWindowAdapterSource(new InfoWindowFactory(RuntimeEnvironment.getApplication()));

        dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "show_marker", new JSONObject(
                "{\"marker_options_param\":{\"tag\":\"car\",\"latitude\":39.9,\"longitude\":116.4}}"));
        Object shown = dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "show_info_window", new JSONObject(
                "{\"info_window_param\":{\"infoTag\":\"normal_price\",\"markerTag\":\"car\",\"data\":{"
                        + "\"leftInfo\":{\"title\":{\"text\":\"3 min\"},\"subTitle\":{\"text\":\"away\"}},"
                        + "\"rightInfo\":{\"title\":{\"text\":\"Call\",\"color\":\"#FF00FF00\"}}}}}"));
        // Each reply is a JSON string whose "error" field holds the result code. Success is
        // checked before the marker's state is read.
        assertEquals(ApiResult.SUCCESS_CODE, new JSONObject((String) shown).getInt("error"));

        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        DidiMapDelegate.MarkerElement marker = (DidiMapDelegate.MarkerElement)
                vendor.getElement(MapPlugin.getInstance().markerManager.getMarker("car").getId());
        assertTrue(marker.isInfoWindowShown());
        // getAnchoredViews is called with null arguments, which this adapter accepts, and the card
        // is the first view returned.
        OnServiceInfoWindow window = (OnServiceInfoWindow) marker.infoWindowAdapter.getAnchoredViews(null, null)[0];
        assertEquals("3 min", window.leftTitle.getText().toString());
        assertEquals("away", window.leftSubTitle.getText().toString());
        // The eight-digit colour string is read as ARGB, giving the int 0xFF00FF00.
        assertEquals(0xFF00FF00, window.rightTitle.getCurrentTextColor());
        // Sections the card leaves out are not shown.
        assertEquals(View.GONE, window.centerTitle.getVisibility());

        Object updated = dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "update_info_window", new JSONObject(
                "{\"info_window_param\":{\"infoTag\":\"normal_price\",\"markerTag\":\"car\",\"data\":{"
                        + "\"leftInfo\":{\"title\":{\"text\":\"1 min\"}}}}}"));
        assertEquals(ApiResult.SUCCESS_CODE, new JSONObject((String) updated).getInt("error"));
        // The card is fetched again after the update instead of reusing the earlier reference.
        window = (OnServiceInfoWindow) marker.infoWindowAdapter.getAnchoredViews(null, null)[0];
        assertEquals("1 min", window.leftTitle.getText().toString());
        // The update data has only leftInfo, so the right title set by the first call is now
        // hidden. An update replaces the card's data rather than merging into it.
        assertEquals(View.GONE, window.rightTitle.getVisibility());

        // Hiding needs only the two tags, with no data.
        Object hidden = dart.call(MapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "hide_info_window", new JSONObject(
                "{\"info_window_param\":{\"infoTag\":\"normal_price\",\"markerTag\":\"car\"}}"));
        assertEquals(ApiResult.SUCCESS_CODE, new JSONObject((String) hidden).getInt("error"));
        assertFalse(marker.isInfoWindowShown());
    }
}
