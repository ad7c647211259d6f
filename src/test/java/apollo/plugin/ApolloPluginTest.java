/*
 * Drives the toggle plugin through a real Flutter engine, with DartSide making the Dart-side
 * method calls. start() builds an activity, initialises the app with its Application, registers
 * the plugins and wraps the engine. The tests then check toggle lookups against the shipped
 * settings, the missing-argument error, and that a check-update call reloads toggles and notifies
 * listeners.
 */
package apollo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.container.init.AppInitializer;
import app.toggle.ToggleManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApolloPluginTest {
    private DartSide dart;

    @Before
    public void start() {
        // A fully set-up activity provides both the Application and the context the engine needs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppInitializer.init(activity.getApplication());
        FlutterEngine engine = new FlutterEngine(activity);
        // The plugins are registered on this engine, so calls on "apollo_plugin" reach them.
        PluginRegistrar.registerWith(engine);
        dart = new DartSide(engine);
    }

    private JSONObject toggle(String name) throws Exception {
        Object reply = dart.call("apollo_plugin", JSONMethodCodec.INSTANCE, "method_get_toggle",
                Collections.singletonMap("param_toggle_key", name));
        // The reply is a JSON string whose "data" field is itself a JSON string, so it is parsed
        // twice.
        return new JSONObject(new JSONObject((String) reply).getString("data"));
    }

    @Test
    public void getToggleAnswersFromTheShippedSettings() throws Exception {
        JSONObject on = toggle("drag_map_5-1-0");
        assertTrue(on.getBoolean("allow"));
        // Params come back as strings, so max_range is compared as "0.05", not as a number.
        assertEquals("0.05", on.getJSONObject("params").getString("max_range"));
        assertEquals(false, toggle("global_simulate_for_network_location_toggle").getBoolean("allow"));
        // An unknown key answers with allow false, the same as a shipped but disallowed toggle,
        // rather than an error.
        assertEquals(false, toggle("no_such_toggle").getBoolean("allow"));
        // Calling without "param_toggle_key" returns a FlutterException object instead of a reply.
        assertTrue(dart.call("apollo_plugin", JSONMethodCodec.INSTANCE, "method_get_toggle",
                Collections.emptyMap()) instanceof FlutterException);
    }

    @Test
    public void checkUpdateReloadsAndTellsListeners() {
        int[] told = new int[1];
        // The counter lives in a one-element array so the lambda can increment it.
        ToggleManager.addStateChangeListener(() -> told[0]++);
        dart.call("apollo_plugin", JSONMethodCodec.INSTANCE, "method_check_update", null);
        // Exactly one notification per check-update call.
        assertEquals(1, told[0]);
        assertTrue(ToggleManager.getToggle("android_user_location_accuracy_circle").isEnabled());
        // Answers "Android " followed by the OS release.
        assertEquals("Android " + android.os.Build.VERSION.RELEASE,
                dart.call("apollo_plugin", JSONMethodCodec.INSTANCE, "getPlatformVersion", null));
    }
}
