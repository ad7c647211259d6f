package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.limo.LimoApp;
import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.R;
import com.didiglobal.limo.privacy.PrivacyActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import testsupport.AppProcess;
import testsupport.Toggles;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;

import app.order.status.geo.ReverseGeoRequest;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import lib.search.route.RouteSearcher;
import routing.loop.urls.OrderRouteUrls;
import servers.LocalServer;
import servers.RouteServer;
import servers.WalkLineServer;
import walk.route.api.WalkRouteRequester;
import walk.util.WalkApolloKeys;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (LimoApp, then the privacy screen on first launch or
 * MainActivity) under Robolectric, then plays the Dart side from a script: one line per step,
 * read from the file named by -Dlimo.script (standard input when it is "-"). Run it with
 * `mvn -q test -Plaunch -Dlimo.script=FILE` (README). Lines:
 *   CHANNEL METHOD [JSON]   a method call as Dart sends it (JSON codec, or "std:CHANNEL" for the
 *                           standard codec); the reply is printed
 *   agree | decline         answer the privacy screen
 *   back                    press back
 *   screenshot FILE.png     save a picture of the screen on top
 *   relaunch                end the process and launch the app again
 *   servers                 start the stand-in servers (stubs/servers) and point the app at them
 * Every call that the native side sends to Dart is printed as it comes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final PrintStream out = System.out;
    private Activity top;
    private FlutterEngine engine;

    @Test
    public void launch() throws Exception {
        String script = System.getProperty("limo.script", "-");
        BufferedReader in = new BufferedReader("-".equals(script)
                ? new InputStreamReader(System.in) : new FileReader(script));
        startFrom(RuntimeEnvironment.getApplication());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                step(line);
            } catch (Exception e) {
                out.println("  failed: " + e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** What the phone shows after the application starts: the screen it opened, else the launcher. */
    private void startFrom(Application app) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && PrivacyActivity.class.getName().equals(next.getComponent().getClassName())) {
            show(Robolectric.buildActivity(PrivacyActivity.class, next).setup());
        } else {
            show(Robolectric.buildActivity(MainActivity.class).setup());
        }
    }

    private void show(ActivityController<? extends Activity> controller) {
        top = controller.get();
        out.println("  screen: " + top.getClass().getSimpleName());
        engine = null;
        if (top instanceof FragmentActivity) {
            Object fragment = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
            if (fragment instanceof FlutterFragment) {
                engine = ((FlutterFragment) fragment).getFlutterEngine();
                engine.getDartExecutor().setDartMessageHandler((channel, message, reply) -> {
                    out.println("  dart <- " + channel + " " + describe(channel, message));
                    reply.reply(null);
                });
            }
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "agree":
            case "decline":
                top.findViewById("agree".equals(words[0]) ? R.id.privacy_agree : R.id.privacy_decline).performClick();
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(top.getApplication()).getNextStartedActivity();
                out.println("  privacy answered; started: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
                if (next != null) {
                    // With no main process listening, the consent screen starts the launcher in a new
                    // process: the app starts again.
                    relaunch();
                }
                return;
            case "back":
                top.onBackPressed();
                out.println("  finishing: " + top.isFinishing());
                return;
            case "screenshot":
                screenshot(words[1]);
                return;
            case "relaunch":
                relaunch();
                return;
            case "servers":
                servers();
                return;
            default:
                call(words);
        }
    }

    /** A new process: a new LimoApp on the same storage, then the launcher screen or privacy. */
    private void relaunch() {
        LimoApp app = AppProcess.start();
        out.println("  relaunched; setup ran: " + app.isAgreePermission());
        startFrom(RuntimeEnvironment.getApplication());
    }

    /**
     * The stand-in servers of stubs/servers on 127.0.0.1, and the app pointed at them through its
     * own host settings: each server part adds its lines here.
     */
    private void servers() throws Exception {
        LocalServer route = new RouteServer().start();
        Toggles.set(WalkApolloKeys.DEBUG_URL_TOGGLE_KEY, new JSONObject().put("allow", true).put("params",
                new JSONObject().put(WalkApolloKeys.GLOBAL_DEBUG_URL_KEY, route.url() + "/navi/v1/passenger/orderroute/")));
        OrderRouteUrls.PROD_BASE_URL = route.url();
        RouteSearcher.host = route.url();
        LocalServer walk = new WalkLineServer().start();
        ReverseGeoRequest.baseUrl = walk.url() + "/mapapi";
        WalkRouteRequester.baseUrl = walk.url() + "/mapapi";
    }

    private void call(String[] words) throws Exception {
        if (engine == null || words.length < 2) {
            out.println("  no Flutter screen on top, or no method");
            return;
        }
        boolean standard = words[0].startsWith("std:");
        String channel = standard ? words[0].substring(4) : words[0];
        MethodCodec codec = standard ? StandardMethodCodec.INSTANCE : JSONMethodCodec.INSTANCE;
        Object args = words.length > 2 ? new JSONTokener(words[2]).nextValue() : null;
        if (standard && args instanceof JSONObject) {
            args = toMap((JSONObject) args);
        }
        engine.getDartExecutor().handleMessageFromDart(channel, codec.encodeMethodCall(new MethodCall(words[1], args)), reply -> {
            if (reply == null) {
                out.println("  not implemented");
                return;
            }
            try {
                out.println("  reply: " + codec.decodeEnvelope(reply));
            } catch (FlutterException e) {
                out.println("  error: " + e.code + " " + e.getMessage() + " " + e.details);
            }
        });
    }

    private static String describe(String channel, ByteBuffer message) {
        for (MethodCodec codec : new MethodCodec[]{JSONMethodCodec.INSTANCE, StandardMethodCodec.INSTANCE}) {
            try {
                MethodCall call = codec.decodeMethodCall(message);
                return call.method + " " + call.arguments;
            } catch (RuntimeException ignored) {
                // not this codec
            }
        }
        try {
            return String.valueOf(JSONMethodCodec.decode(message));
        } catch (RuntimeException e) {
            return message.remaining() + " bytes";
        }
    }

    private static java.util.Map<String, Object> toMap(JSONObject json) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    private void screenshot(String file) throws Exception {
        View root = top.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("  saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
