/*
 * Exercises two support channels from the Dart side. The event dispatcher uses subscribe and
 * unsubscribe calls to decide which pushed events reach Dart. The data map answers methods through
 * handlers added at run time, and it can send updates to Dart. Every test builds a fresh engine
 * with all plugins registered and a DartSide that records what the native side sends. After the
 * native calls, those messages are decoded in send order.
 */
package plugin.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import testsupport.DartSide;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportPluginsTest {
    private DartSide dart;

    @Before
    public void registerPlugins() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    /**
     * Each subscription call carries a one-entry map under the dispatcher's event id key.
     */
    private Object subscription(String method, String eventId) {
        return dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method,
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, eventId));
    }

    @Test
    public void subscribeAndUnsubscribeAnswerWhetherTheStateChanged() {
        // The reply tells whether the subscription set changed: a repeated subscribe or
        // unsubscribe answers false, and an empty id is refused with false.
        assertEquals(true, subscription("subscribe", "trip_state"));
        assertEquals(false, subscription("subscribe", "trip_state"));
        assertEquals(false, subscription("subscribe", ""));
        assertEquals(true, subscription("unsubscribe", "trip_state"));
        assertEquals(false, subscription("unsubscribe", "trip_state"));
        // Methods other than subscribe and unsubscribe get no handler answer, which DartSide
        // reports as NOT_IMPLEMENTED.
        assertSame(DartSide.NOT_IMPLEMENTED, subscription("publish", "trip_state"));
    }

    @Test
    public void pushReachesDartOnlyForSubscribedIdsAndConvertsBeans() throws Exception {
        subscription("subscribe", "order_changed");
        // No one subscribed to this id, so it must not reach Dart; that is why only two calls are
        // received below.
        EventDispatcherPlugin.INSTANCE.push("not_subscribed", "x");
        // A plain object is sent as a JSON object built from its fields, which is read back by
        // field name below.
        EventDispatcherPlugin.INSTANCE.push("order_changed", new Order("o-1", 3));
        EventDispatcherPlugin.INSTANCE.push("order_changed", 7);

        // Index 0 is the Order push and index 1 is the number, because received keeps send order
        // and the unsubscribed push was never sent.
        List<MethodCall> calls = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        assertEquals(2, calls.size());
        assertEquals("order_changed", calls.get(0).method);
        JSONObject bean = (JSONObject) calls.get(0).arguments;
        assertEquals("o-1", bean.getString("orderId"));
        assertEquals(3, bean.getInt("status"));
        // The number arrives as the bare JSON value, not wrapped in an object.
        assertEquals(7, calls.get(1).arguments);
    }

    @Test
    public void dataMapRoutesToAddedHandlersOnly() {
        // The handler replies on the result it is given; call.argument reads "id" from the map
        // sent below, so id 1 gives "city of 1".
        DataMapPlugin.INSTANCE.addHandler("get_city", (call, result) -> result.success("city of " + call.argument("id")));
        assertEquals("city of 1", dart.call(DataMapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "get_city",
                Collections.singletonMap("id", 1)));
        // A method with no added handler gets no answer, the same as an unknown method.
        assertSame(DartSide.NOT_IMPLEMENTED, dart.call(DataMapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "get_user", null));
        // After removal the same method falls back to no answer, so the handler table is consulted
        // on every call.
        DataMapPlugin.INSTANCE.removeHandler("get_city");
        assertSame(DartSide.NOT_IMPLEMENTED, dart.call(DataMapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "get_city", null));
    }

    @Test
    public void dataMapSendsUpdatesToDart() throws Exception {
        // Only the "value" field, "t-9", is checked; the update reaches Dart as a method call
        // whose arguments decode to a JSON object.
        DataMapPlugin.INSTANCE.sendUpdate("update", "token", "t-9");
        List<MethodCall> calls = dart.received(DataMapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).arguments instanceof JSONObject);
        assertEquals("t-9", ((JSONObject) calls.get(0).arguments).getString("value"));
    }

    /**
     * A plain bean with no getters; its fields are what the push turns into JSON.
     */
    static class Order {
        final String orderId;
        final int status;

        Order(String orderId, int status) {
            this.orderId = orderId;
            this.status = status;
        }
    }
}
