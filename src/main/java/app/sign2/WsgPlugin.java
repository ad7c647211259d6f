/*
 * Exposes request signing to Flutter over the "wsg_plugin" method channel. A "do_sign" call
 * carries a url and an optional body string, and the handler returns SignHelper's signature as the
 * call's success value. A single shared INSTANCE is attached to a registrar through registerWith.
 */
package app.sign2;

import androidx.annotation.NonNull;
import app.flutter.base.FlutterPluginBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class WsgPlugin extends FlutterPluginBase {

    public static final String CHANNEL_NAME = "wsg_plugin";
    public static final String METHOD_DO_SIGN = "do_sign";
    public static WsgPlugin INSTANCE = new WsgPlugin();

    private void handleSignCall(MethodCall call, MethodChannel.Result result) {
        // Missing arguments come back as null, so a call without "url" signs a null url.
        String url = (String) call.argument("url");
        byte[] body = null;
        if(call.hasArgument("body")) {
            String bodyStr = (String) call.argument("body");
            if(bodyStr != null) {
                // getBytes() with no charset uses the platform default encoding. A missing or null
                // body leaves body as null.
                body = bodyStr.getBytes();
            }
        }
        String sign = SignHelper.signRequest(getContext(),url,body);
        result.success(sign);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Only "do_sign" is matched.
        switch (call.method) {
            case METHOD_DO_SIGN:
                handleSignCall(call,result);
                break;
        }

    }


    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Every registration attaches the same static INSTANCE rather than a new plugin.
        INSTANCE.attachToRegistrar(registrar);
    }
}
