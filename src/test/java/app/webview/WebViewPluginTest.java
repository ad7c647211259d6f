/*
 * Drives the webview plugin as Dart would. A method call encoded with the JSON codec is handed to
 * the engine's Dart executor on the "webview_plugin" channel, and the plugin starts
 * FusionWebActivity for result from the host. The tests build that page from the captured intent
 * and check the loaded URL and title bar. They also check that the Dart reply arrives only when
 * the page closes, carrying "finishActivity". The second test calls the page's JavaScript bridge
 * and checks answers built from the logged-in AppContext and app info, a title change, and closing
 * the page through the bridge.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.webview_plugin.FusionWebActivity;
import com.didi.webview_plugin.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.container.init.AppInitializer;
import app.login.store.AppContext;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import plugin.support.PluginRegistrar;
import sdk.core.hybrid.bridge.JavascriptBridge;
import vendor.business.common.bridge.BridgeInitializer;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    private FragmentActivity host;
    private FlutterEngine engine;
    /**
     * Holds the decoded reply envelope; it stays null until the plugin answers the open call.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void startApp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        engine = new FlutterEngine(host);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(host);
        // The plugin's static instance may still hold a pending reply from an earlier test.
        // Clearing it makes each test start with no open call.
        WebViewPlugin.instance.pendingResult = null;
    }

    private FusionWebActivity openWebView(String url, String title) throws Exception {
        JSONObject args = new JSONObject().put("url", url).put("title", title);
        engine.getDartExecutor().handleMessageFromDart("webview_plugin",
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("openWebView", args)),
                reply -> answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply));
        // The page must be the host's next activity started for result; its intent is reused to
        // build the page.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FusionWebActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(FusionWebActivity.class, started.intent).setup().get();
    }

    @Test
    public void openWebViewShowsThePageAndClosingAnswersDart() throws Exception {
        FusionWebActivity page = openWebView("https://page.example/help", "Help");
        assertEquals("https://page.example/help", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) page.findViewById(R.id.common_title_bar_middle_tv)).getText().toString());
        // No reply yet, because the call stays open while the page is showing.
        assertNull(answer[0]);

        // The title bar's left image closes the page, which finishes the activity and answers the
        // open Dart call.
        page.findViewById(R.id.common_title_bar_left_img).performClick();
        assertTrue(page.isFinishing());
        assertEquals("finishActivity", answer[0]);
    }

    @Test
    public void pageBridgeAnswersFromTheAppsProvidersSetsTheTitleAndClosesThePage() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The saved login gives the bridge's getUserInfo its phone, token and uid; the long 7
        // comes back as the string "7".
        AppContext.getInstance().saveLoginInfo("13800000000", "tok-7", 7L, 1);
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        // AppInitializer.appContext is set before BridgeInitializer.init, which prepares the
        // providers the bridge answers from.
        BridgeInitializer.init();
        FusionWebActivity page = openWebView("https://page.example/trip", null);
        // The bridge is fetched from the WebView under JavascriptBridge.JS_NAME, the same way page
        // JavaScript reaches it.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(page.webView).getJavascriptInterface(JavascriptBridge.JS_NAME);

        JSONObject user = new JSONObject(bridge.invoke("DidiBridgeAdapter", "getUserInfo", "[{}]", "cb-u"));
        assertEquals("13800000000", user.getString("phone"));
        assertEquals("tok-7", user.getString("token"));
        assertEquals("7", user.getString("uid"));
        // callHandler answers by evaluating JavaScript rather than by returning a value. The
        // payload is the JSON array from the first '[' up to the last character, which is dropped
        // as the closing parenthesis.
        bridge.invoke("DidiBridgeAdapter", "callHandler", "[\"getSystemInfo\",{}]", "cb-s");
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        JSONObject system = new JSONArray(js.substring(js.indexOf('['), js.length() - 1)).getJSONObject(0);
        assertEquals("1.1.2", system.getString("appversion"));
        assertEquals("672", system.getString("vcode"));
        assertEquals(Build.MODEL, system.getString("model"));
        // With no location data available, getLocationInfo answers an empty JSON object.
        assertEquals("{}", bridge.invoke("DidiBridgeAdapter", "getLocationInfo", "[{}]", "cb-l"));

        bridge.invoke("DidiBridgeAdapter", "setTitle", "[{\"title\":\"Trip\"}]", "cb-1");
        // The title change is applied on the main looper, so the looper is idled before the title
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Trip", ((TextView) page.findViewById(R.id.common_title_bar_middle_tv)).getText().toString());
        // setTitle's callback passes the callback id and an array holding one empty object.
        assertEquals("fusionCallback(\"cb-1\",[{}])", shadowOf(page.webView).getLastEvaluatedJavascript());

        bridge.invoke("DidiBridgeAdapter", "callHandler", "[\"closePage\",{}]", "cb-2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("finishActivity", answer[0]);
    }
}
