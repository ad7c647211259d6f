/*
 * Answers method-channel calls from the Flutter side by forwarding them to ToggleManager. One call
 * starts an update check, and another looks up a toggle by key and replies with its JSON form. A
 * shared static instance is attached to a registrar through register, and onMethodCall picks the
 * handler by method name.
 */
package apollo.plugin;

import androidx.annotation.NonNull;

import android.os.Build;

import app.flutter.base.FlutterPluginBase;
import app.flutter.util.ResultReplier;

import app.toggle.ToggleManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class ApolloPlugin extends FlutterPluginBase {

    public static final String methodCheckUpdate = "method_check_update";

    public static final String methodGetToggle = "method_get_toggle";

    public static final String paramToggleKey = "param_toggle_key";

    public static final String channelName = "apollo_plugin";

    /**
     * The single shared instance; register attaches this same object to every registrar it is
     * given.
     */
    public static ApolloPlugin instance = new ApolloPlugin();

    public static void register(PluginRegistry.Registrar registrar) {
        instance.attachToRegistrar(registrar);
    }

    @Override
    public String getChannelName() {
        return "apollo_plugin";
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        // getPlatformVersion is answered here and then still reaches the switch, where the empty
        // default sends no second reply.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        }
        switch (call.method) {
            case methodCheckUpdate:
                handleCheckUpdate(call, result);
                break;
            case methodGetToggle:
                handleGetToggle(call, result);
                break;
            default:
        }
    }

    private void handleCheckUpdate(MethodCall call, @NonNull MethodChannel.Result result) {
        ToggleManager.checkUpdate();
        // Replies with null once checkUpdate returns; nothing from the check is passed back to the
        // caller.
        result.success(null);
    }

    public void handleGetToggle(MethodCall call, @NonNull MethodChannel.Result result) {
        // A missing call, argument map or key gets a parameter error and no lookup; for example,
        // arguments of {} get the error reply.
        if (call == null
                || call.arguments == null
                || call.argument(paramToggleKey) == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        String paramKey = call.argument(paramToggleKey);
        // The toggle found for the key is turned into a JSON string, and that string is the
        // success value.
        String valueJson = ToggleManager.getToggle(paramKey).toJson();
        ResultReplier.replySuccess(result, valueJson);
    }
}
