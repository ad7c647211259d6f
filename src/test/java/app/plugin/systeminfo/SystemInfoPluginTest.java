/*
 * Drives the system-info plugin through a Flutter engine as Dart would, sending standard-codec
 * method calls on the plugin's channel and checking each answer against values planted in
 * Robolectric shadows. start gives every test a fresh set-up activity and engine, registers the
 * plugins and wraps the engine in DartSide, and call sends a method with no arguments. One test
 * plants device identifiers and checks each getter; the other changes the model and device ID to
 * steer the emulator check.
 */
package app.plugin.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoPluginTest {
    private FragmentActivity activity;
    private DartSide dart;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the system services and
        // display metrics read below behave as on a shown screen.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        // The plugins are registered on this engine before DartSide wraps it, so the channel calls
        // in the tests reach a handler.
        PluginRegistrar.registerWith(engine);
        dart = new DartSide(engine);
    }

    private Object call(String method) {
        return dart.call(SystemInfoPlugin.CHANNEL_NAME, StandardMethodCodec.INSTANCE, method, null);
    }

    @Test
    public void methodsAnswerFromTheDevice() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI and subscriber ID are planted on the shadow of the same TelephonyManager the
        // context hands out, so the getters echo these strings back.
        shadowOf(tm).setImei("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("Pixel 9");

        assertEquals("861234567890123", call("getImei"));
        assertEquals("460001234567890", call("getImsi"));
        assertEquals("a1b2c3", call("getAndroidID"));
        assertEquals("Pixel 9", call("getModel"));
        // Version name and code are not set by the test, so these two asserts hold only for the
        // version the test build reports.
        assertEquals("1.1.2", call("getVersionName"));
        assertEquals(672, call("getVersionCode"));
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The answer joins width and height with "*": a 320 by 470 screen would give "320*470".
        assertEquals(w + "*" + h, call("getPixels"));
        // Two calls must return equal values, so the UUID stays stable across calls on one engine.
        assertEquals(call("getUuid"), call("getUuid"));
        Map<?, ?> network = (Map<?, ?>) call("getNetworkType");
        // The network answer is a map; only its connect flag is checked here.
        assertEquals(true, network.get("connect"));
    }

    @Test
    public void emulatorFollowsImeiAndModelChecks() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // This test plants the device ID rather than the IMEI, and the emulator check follows that
        // value.
        shadowOf(tm).setDeviceId("861234567890123");
        ShadowBuild.setModel("Pixel 9");
        assertEquals(false, call("isRunningInEmulator"));
        // Only the model changes between these two calls, so the model check alone turns the
        // answer true.
        ShadowBuild.setModel("google_sdk");
        assertEquals(true, call("isRunningInEmulator"));
        ShadowBuild.setModel("Pixel 9");
        // With the ordinary model restored, this device ID alone makes the answer true again, so
        // either check is enough.
        shadowOf(tm).setDeviceId("000000000000000");
        assertEquals(true, call("isRunningInEmulator"));
        assertEquals(false, call("isRoot"));
    }
}
