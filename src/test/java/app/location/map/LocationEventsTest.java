/*
 * Drives location events end to end from Dart's side. A DartSide on a FlutterEngine with every
 * plugin registered subscribes to event ids over the EventDispatcherPlugin channel, and
 * LocationRig feeds fixes, permission states or provider switches. The test then reads back the
 * method calls the dispatcher sent to Dart, filtered by event id. Order matters: subscribing
 * before or after startAsTheApp decides which events can be observed, and a late subscriber is
 * expected to get the last fix replayed.
 */
package app.location.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.bigdata.dp.locsdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gps.LocationRig;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationEventsTest {
    private Application app;
    private DartSide dart;

    @Before
    public void registerPlugins() throws Exception {
        LocationRig.reset();
        app = RuntimeEnvironment.getApplication();
        // The engine needs an activity that has been set up, built fresh per test so each test has
        // its own plugin registrations.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        dart = new DartSide(engine);
    }

    /**
     * Sends subscribe or unsubscribe with the event id under EVENT_ID_KEY, JSON-encoded as the
     * dispatcher channel expects.
     */
    private void subscription(String method, String eventId) {
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method,
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, eventId));
    }

    /**
     * Every call Dart has received so far on the dispatcher channel whose method is the event id,
     * in arrival order; nothing is cleared, so the list only grows during a test.
     */
    private List<JSONObject> events(String eventId) {
        List<JSONObject> found = new ArrayList<>();
        for (MethodCall call : dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE)) {
            if (call.method.equals(eventId)) {
                found.add((JSONObject) call.arguments);
            }
        }
        return found;
    }

    @Test
    public void fixReachesDartAndIsReplayedToALateSubscriber() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
        subscription("subscribe", "location_changed");
        LocationRig.simulate("gps", 19.43, -99.13, 6f);
        List<JSONObject> changed = events("location_changed");
        assertEquals(1, changed.size());
        // Latitude, longitude, accuracy and provider each arrive as a field of the event's JSON
        // object.
        assertEquals(19.43, changed.get(0).getDouble("latitude"), 1e-9);
        assertEquals(-99.13, changed.get(0).getDouble("longitude"), 1e-9);
        assertEquals(6.0, changed.get(0).getDouble("accuracy"), 1e-6);
        assertEquals("gps", changed.get(0).getString("provider"));

        subscription("unsubscribe", "location_changed");
        // No new fix is simulated, yet a second event arrives with the old latitude, so the last
        // fix is replayed to each new subscriber.
        subscription("subscribe", "location_changed");
        changed = events("location_changed");
        assertEquals(2, changed.size());
        assertEquals(19.43, changed.get(1).getDouble("latitude"), 1e-9);
    }

    @Test
    public void withoutPermissionDartGetsThePermissionError() throws Exception {
        // Subscribed before the start so the error raised while starting without the fine-location
        // grant is caught.
        subscription("subscribe", "location_error");
        LocationRig.startAsTheApp();
        JSONObject error = events("location_error").get(0);
        // 101 is the errNum this test expects here; the providers-off test expects the same value
        // as its last error.
        assertEquals(101, error.getInt("errNum"));
        assertEquals(app.getString(R.string.location_err_location_permission), error.getString("errInfo"));
    }

    @Test
    public void providersOffGiveAStatusUpdateAndTheSwitchError() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRig.startAsTheApp();
        subscription("subscribe", "location_status_update");
        subscription("subscribe", "location_error");
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The 3 s advance gives the rig time to report the switched-off providers; the status
        // event carries the provider in "s" and the status in "i".
        LocationRig.advance(3000);

        JSONObject status = events("location_status_update").get(0);
        assertEquals("gps", status.getString("s"));
        assertEquals(android.location.LocationProvider.OUT_OF_SERVICE, status.getInt("i"));
        List<JSONObject> errors = events("location_error");
        // Several errors may arrive, and only the latest is checked.
        assertTrue(errors.size() > 0);
        assertEquals(101, errors.get(errors.size() - 1).getInt("errNum"));
    }
}
