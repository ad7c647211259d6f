/*
 * Tracks which event ids the Dart side has subscribed to on support/event_dispatcher, and pushes
 * native events only to those ids. Dart's subscribe and unsubscribe calls carry an event_id. They
 * update the subscriptions table, tell the EventListener registered for that id, and reply with
 * whether the table changed. Native code calls push or publish, and a push for an id that is not
 * subscribed is only logged. Values go out unchanged when they are boxed primitives, strings,
 * JSONObjects or null, and anything else is converted through Gson into a JSONObject.
 */
package plugin.support;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import app.flutter.base.FlutterPluginBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcherPlugin extends FlutterPluginBase {

    public static final String TAG = "EventDispatcherPlugin";
    public static final String CHANNEL_NAME = "support/event_dispatcher";
    public static final String SUBSCRIBE = "subscribe";
    public static final String UNSUBSCRIBE = "unsubscribe";
    public static final String EVENT_ID_KEY = "event_id";
    public static EventDispatcherPlugin INSTANCE = new EventDispatcherPlugin();

    /**
     * Only the keys matter here, since the stored value is always true.
     */
    public Map<String, Boolean> subscriptions = new Hashtable<>();
    /**
     * Holds one listener per event id, and addListener replaces an earlier one.
     */
    public Map<String, EventListener> listeners = new Hashtable<>();

    public interface EventListener {

        void onEvent(String eventId);

        void onEventRemoved(String eventId);

    }

    @SuppressWarnings("unchecked")
    private String getEventId(MethodCall call) {
        if (call == null || call.arguments == null) {
            return null;
        }
        Log.i(TAG, "geEventId: " + call.arguments);
        // The id is read only when the arguments are a JSONObject. Any other argument type gives
        // null, so the call replies false.
        if (call.arguments instanceof JSONObject) {
            return call.argument(EVENT_ID_KEY);
        }
        return null;
    }

    /**
     * An event of 1 calls onEvent, and any other value calls onEventRemoved.
     */
    private void notifyListener(String eventId, int event) {
        EventListener listener = listeners.get(eventId);
        if (listener == null) {
            return;
        }
        if (event == 1) {
            listener.onEvent(eventId);
        } else {
            listener.onEventRemoved(eventId);
        }
    }

    private boolean subscribe(String eventId) {
        Log.i(TAG, "subscribe: " + eventId);
        // A duplicate subscribe returns false without notifying the listener again.
        if (TextUtils.isEmpty(eventId) || subscriptions.containsKey(eventId)) {
            return false;
        }
        subscriptions.put(eventId, true);
        notifyListener(eventId, 1);
        return true;
    }

    private boolean unsubscribe(String eventId) {
        Log.i(TAG, "unsubscribe: " + eventId);
        // Unsubscribing an id that was never subscribed returns false, and nothing is notified.
        if (TextUtils.isEmpty(eventId) || !subscriptions.containsKey(eventId)) {
            return false;
        }
        subscriptions.remove(eventId);
        notifyListener(eventId, -1);
        return true;
    }

    public void publish(String eventId) {
        // Sends a null value, so Dart receives the event id with no payload.
        push(eventId, null);
    }

    public void addListener(String eventId, EventListener listener) {
        listeners.put(eventId, listener);
    }

    public void removeListener(String eventId) {
        listeners.remove(eventId);
    }

    public void push(String eventId, Object value) {
        if (subscriptions.containsKey(eventId)) {
            try {
                if (value instanceof Boolean
                        || value instanceof Byte
                        || value instanceof Character
                        || value instanceof Double
                        || value instanceof Float
                        || value instanceof Integer
                        || value instanceof Long
                        || value instanceof Short
                        || value instanceof String
                        || value instanceof JSONObject) {
                    value = value;
                } else if (value == null) {
                    value = null;
                } else {
                    // 其他对象通过Gson转换为JSONObject
                    value = new JSONObject(new Gson().toJson(value));
                }
                methodChannel.invokeMethod(eventId, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logged even when the conversion failed and nothing was sent.
            Log.i(TAG, "doPush invokeMethod " + eventId);
        } else {
            Log.i(TAG, "doPush key map is null " + eventId);
        }
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // A null or empty method name returns without any reply to Dart.
        if (methodCall == null || TextUtils.isEmpty(methodCall.method)) {
            return;
        }
        Log.i(TAG, "onMethodCall: " + methodCall.method);
        boolean pub = false;
        switch (methodCall.method) {
            case SUBSCRIBE:
                pub = subscribe(getEventId(methodCall));
                break;
            case UNSUBSCRIBE:
                pub = unsubscribe(getEventId(methodCall));
                break;
            default:
                result.notImplemented();
                return;
        }
        // Replies true only when the subscriptions table changed.
        result.success(pub);
    }
}
