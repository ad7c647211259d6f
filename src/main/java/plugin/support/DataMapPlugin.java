/*
 * Routes calls on the support/data_map channel to handlers registered per method name, and pushes
 * key/value updates to Dart. Other code registers handlers on the shared INSTANCE with addHandler
 * or drops them with removeHandler. onMethodCall looks up the handler by method name and answers
 * notImplemented when none is registered. sendUpdate wraps a key and value in a JSONObject and
 * invokes the given method name on the channel.
 */
package plugin.support;

import android.text.TextUtils;
import android.util.Log;

import app.flutter.base.FlutterPluginBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMapPlugin extends FlutterPluginBase {

    public static final String TAG = "DataMapPlugin";

    public static final String CHANNEL_NAME = "support/data_map";

    public Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public static DataMapPlugin INSTANCE = new DataMapPlugin();

    public void removeHandler(String method) {
        // Empty or null names are ignored.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        if (handlers.containsKey(method)) {
            handlers.remove(method);
        }
    }

    public void addHandler(String method, MethodChannel.MethodCallHandler handler) {
        // Null handlers and empty names are never stored, so the map holds no null handler.
        if (handler == null || TextUtils.isEmpty(method)) {
            return;
        }
        // Registering the same method name again replaces the earlier handler.
        handlers.put(method, handler);
    }

    public void sendUpdate(String update, String key, Object value) {
        Log.i(TAG, "updata: " + key);
        JSONObject params = new JSONObject();
        try {
            // putOpt skips a null key or value, so the sent object may lack that field.
            params.putOpt("key", key);
            params.putOpt("value", value);
            methodChannel.invokeMethod(update, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelName() {
        return "support/data_map";
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (!handlers.containsKey(methodCall.method)) {
            result.notImplemented();
            return;
        }
        MethodChannel.MethodCallHandler methodCallHandler = handlers
                .get(methodCall.method);
        if (methodCallHandler != null) {
            methodCallHandler.onMethodCall(methodCall, result);
        } else {
            result.notImplemented();
        }
    }
}
