/*
 * Drives the platform_context method channel through a real FlutterEngine under Robolectric,
 * sending JSON-encoded calls as Dart would and checking the Android-side effects. Each test gets a
 * fresh activity and engine, with the plugins attached to that activity. Contact picking runs in
 * two steps: startPick sends call_contacts and parks the reply, then pick seeds a contact provider
 * and feeds the picker's result back through the engine.
 */
package platform.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.AddressBook;
import testsupport.DartSide;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformContextPluginTest {
    private FragmentActivity activity;
    private FlutterEngine engine;
    private DartSide dart;

    @Before
    public void registerPlugins() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        // Attaching ties the plugins to this activity, so the intents checked below are recorded
        // on its shadow and results can be routed back through the engine's plugin registry.
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    private Object call(String method) {
        return dart.call("platform_context", JSONMethodCodec.INSTANCE, method, null);
    }

    @Test
    public void mainActivityAndLocationSettingsStartTheirIntents() {
        assertNull(call("call_main_activity"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), main.getComponent().getClassName());
        // Exact equality means no flags other than CLEAR_TOP and SINGLE_TOP may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());

        call("call_location_setting");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void pickedContactAnswersTheCallWithNameAndSplitPhone() {
        // Worked case: the double space in the name is dropped entirely, the 1 before the first
        // dash becomes the country code, and the rest loses its space.
        Map<String, Object> picked = pick("Ann  Lee", "1-555 0100");
        assertEquals("AnnLee", picked.get("name"));
        assertEquals("1", picked.get("country_code"));
        assertEquals("5550100", picked.get("phone"));
    }

    @Test
    public void pickedLocalNumberWithDashesKeepsAllItsDigits() {
        Map<String, Object> picked = pick("Bo", "555-123-4567");
        // toMap copies only keys present in the JSON, and org.json stores no Java null, so this
        // passes only when the reply omits country_code altogether.
        assertNull(picked.get("country_code"));
        assertEquals("5551234567", picked.get("phone"));
    }

    /** Dart's call_contacts, then the picker's answer with one contact of this name and number. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pick(String name, String number) {
        // A one-slot array lets the reply lambda hand its value back, since a lambda cannot assign
        // a local variable.
        Object[] answer = new Object[1];
        startPick(answer);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Registered under the contacts authority so the returned contact URI resolves against
        // this fake address book.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        Uri contact = AddressBook.add(name, number);

        // If the reply came back as an error, answer holds a FlutterException and the cast below
        // throws ClassCastException.
        engine.getPlugins().onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(contact));
        return (Map<String, Object>) answer[0];
    }

    private void startPick(Object[] answer) {
        engine.getDartExecutor().handleMessageFromDart("platform_context",
                JSONMethodCodec.INSTANCE.encodeMethodCall(new io.flutter.plugin.common.MethodCall("call_contacts", null)),
                reply -> {
                    try {
                        // decodeEnvelope throws FlutterException for an error envelope; storing it
                        // keeps the failure visible instead of losing it inside the callback.
                        answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply);
                        if (answer[0] instanceof org.json.JSONObject) {
                            answer[0] = toMap((org.json.JSONObject) answer[0]);
                        }
                    } catch (FlutterException e) {
                        answer[0] = e;
                    }
                });
    }

    private static Map<String, Object> toMap(org.json.JSONObject json) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
