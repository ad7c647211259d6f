/*
 * Drives the Flutter "omega_plugin" channel the way Dart would and reads the resulting analytics
 * records from the "Omega" log tag. setUp builds an activity and an engine, registers the plugins
 * on it, and wraps the engine in a DartSide. Each test sends a method call through DartSide and
 * compares the last log record with its user suffix stripped.
 */
package app.omega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.StandardMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OmegaPluginTest {
    private DartSide dart;

    @Before
    public void start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        // Registration must happen before DartSide sends anything, or the channel would have no
        // handler.
        PluginRegistrar.registerWith(engine);
        dart = new DartSide(engine);
    }

    /** The last analytics record, without the user part that the init module's getters add. */
    private String lastOmegaLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Omega");
        // Gives null when nothing was logged; otherwise it removes everything from " uid=" to the
        // end of the line.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.replaceAll(" uid=.*$", "");
    }

    @Test
    public void trackEventHandsKeyAndAttributesToAnalytics() {
        Map<String, Object> args = new HashMap<>();
        args.put("param_track_key", "home_sw");
        args.put("param_track_attrs", java.util.Collections.singletonMap("city", 4));
        // The attribute map {city=4} is logged in Map.toString form after the key.
        dart.call("omega_plugin", StandardMethodCodec.INSTANCE, "method_track_event", args);
        assertEquals("event home_sw {city=4}", lastOmegaLog());

        // The same call with an empty key must come back as a FlutterException.
        args.put("param_track_key", "");
        assertTrue(dart.call("omega_plugin", StandardMethodCodec.INSTANCE, "method_track_event", args)
                instanceof FlutterException);
        // An unchanged last record shows that the empty key logged nothing.
        assertEquals("event home_sw {city=4}", lastOmegaLog());
    }

    @Test
    public void trackErrorHandsItsFieldsToAnalytics() {
        Map<String, Object> args = new HashMap<>();
        args.put("mn", "pay");
        args.put("en", "timeout");
        args.put("et", "net");
        args.put("em", "no answer");
        dart.call("omega_plugin", StandardMethodCodec.INSTANCE, "method_track_error", args);
        // The four fields are logged in order mn, en, et, em, followed by "null" for a fifth value
        // the call does not supply.
        assertEquals("error pay timeout net no answer null", lastOmegaLog());
    }
}
