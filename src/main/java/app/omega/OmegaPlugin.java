/*
 * Bridges the omega_plugin Flutter method channel to the Omega SDK so Dart code can record events
 * and errors. onMethodCall picks a handler by method name. Each handler reads its arguments from
 * the MethodCall, passes them to a static Omega method and then replies with success and a null
 * value. One shared INSTANCE is attached to the registrar in registerWith, and the standard codec
 * delivers the arguments as maps, strings and other standard types.
 */
package app.omega;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.HashMap;
import java.util.Map;

import app.flutter.base.FlutterPluginBase;
import app.flutter.util.ResultReplier;

public class OmegaPlugin extends FlutterPluginBase {

    public static final String METHOD_TRACK_EVENT = "method_track_event";//跟踪事件
    public static final String METHOD_TRACK_ERROR = "method_track_error";//跟踪错误

    public static final String PARAM_TRACK_KEY = "param_track_key";
    public static final String PARAM_TRACK_ATTRS = "param_track_attrs";

    public static final String CHANNEL_NAME = "omega_plugin";
    public static OmegaPlugin INSTANCE = new OmegaPlugin();

    //记录错误
    private void handleTrackError(MethodCall call, MethodChannel.Result res) {
        // The four argument values are cast to String and passed in this order, with null as the
        // last argument; any key the caller leaves out arrives as null.
        Omega.trackError(
                (String) call.argument("mn"),
                (String) call.argument("en"),
                (String) call.argument("et"),
                (String) call.argument("em"), null);
        res.success(null);
    }

    //记录事件
    private void handleTrackEvent(MethodCall call, MethodChannel.Result result) {
        // A null arguments object or a missing key gets a parameter error, and nothing is
        // recorded.
        if (call.arguments == null || !call.hasArgument(PARAM_TRACK_KEY)) {
            ResultReplier.replyParamError(result);
            return;
        }

        String key = (String) call.argument(PARAM_TRACK_KEY);
        // An empty key is refused as well, so events are only tracked under a non-empty name.
        if (TextUtils.isEmpty(key)) {
            ResultReplier.replyParamError(result);
            return;
        }

        Map<String, Object> mapAttr = null;
        if (call.hasArgument(PARAM_TRACK_ATTRS)) {
            try {
                Object obj = call.argument(PARAM_TRACK_ATTRS);
                // Attributes are copied into a new HashMap only when they are a Map. Any other
                // type leaves mapAttr null, and the event is still tracked without attributes.
                if (obj instanceof Map) {
                    Map m = (Map) obj;
                    mapAttr = new HashMap<String, Object>();
                    mapAttr.putAll(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Omega.trackEvent(key, mapAttr);
        result.success(null);
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        INSTANCE.attachToRegistrar(registrar);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public MethodCodec getMethodCodec() {
        return StandardMethodCodec.INSTANCE;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case METHOD_TRACK_EVENT: {//记录事件
                handleTrackEvent(call, result);
                break;
            }
            case METHOD_TRACK_ERROR: {//记录错误
                handleTrackError(call, result);
                break;
            }
            default:
                break;
        }
    }
}
