/*
 * Checks that the Dart-facing sign method, reached through a Flutter engine with every plugin
 * registered, returns exactly what SignHelper.signRequest computes for the same URL and body
 * bytes. The sign helper puts the URL and body into an argument map under "url" and "body". It
 * sends the map over the plugin's channel with the JSON codec, so those keys must match what the
 * plugin reads.
 */
package app.sign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WsgPluginTest {

    @Test
    public void doSignSignsTheGivenUrlAndBody() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        DartSide dart = new DartSide(engine);

        // Signing the same input twice must give equal results. Changing either the body or the
        // URL must change the result, so the signature depends on both.
        Object first = sign(dart, "https://api.example/order", "{\"id\":1}");
        assertEquals(SignHelper.signRequest(activity, "https://api.example/order", "{\"id\":1}".getBytes()), first);
        assertEquals(first, sign(dart, "https://api.example/order", "{\"id\":1}"));
        assertNotEquals(first, sign(dart, "https://api.example/order", "{\"id\":2}"));
        assertNotEquals(first, sign(dart, "https://api.example/pay", "{\"id\":1}"));
    }

    private static Object sign(DartSide dart, String url, String body) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        args.put("body", body);
        return dart.call(WsgPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, WsgPlugin.METHOD_DO_SIGN, args);
    }
}
