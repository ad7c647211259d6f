/*
 * Flutter method-channel plugin that opens a web activity on the openWebView call and answers that
 * call once the activity returns. onMethodCall rejects the call while an earlier one is still
 * pending or when no activity is attached. Otherwise it stores the channel result and launches
 * through OnResultManager under request code 1. The registered callback routes back to
 * onActivityResult, which completes the stored result with a fixed string and clears it.
 * Host-supplied user and app providers live in static fields, and detaching from the engine drops
 * all registered result callbacks.
 */
package app.webview;

import android.content.Intent;

import com.didi.webview_plugin.FusionWebActivity;
import com.google.gson.Gson;

import app.flutter.base.FlutterPluginBase;
import app.webview.model.WebViewConfig;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.json.JSONObject;

//打开 web 页面的插件, method 为openWebView
public class WebViewPlugin extends FlutterPluginBase {
    /**
     * The launch and the result check below share this request code.
     */
    public static final int REQUEST_OPEN_WEB_VIEW = 1;

    //宿主可以直接依赖 获取这些数据
    public static UserInfoProvider userInfoProvider;
    public static AppInfoProvider appInfoProvider;

    @Override
    public String getChannelName() {
        return "webview_plugin";
    }

    public static WebViewPlugin instance = new WebViewPlugin();
    /**
     * This field is non-null only between launch and result, and it doubles as the busy guard for
     * openWebView.
     */
    public MethodChannel.Result pendingResult;

    public Gson gson;

    private  <T> T fromJson(String json, Class<T> clazz) {
        if(gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, clazz);
    }

    public static void setProviders(UserInfoProvider userInfo,
                                    AppInfoProvider appInfo) {
        userInfoProvider = userInfo;
        appInfoProvider = appInfo;
    }

    public static void registerWith(PluginRegistry.Registrar registrar){
        instance.attachToRegistrar(registrar);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("openWebView")) {
            if(pendingResult != null){
                result.error("ERROR_ALREADY_REQUESTING_OPEN_WEB_VIEW",
                        "A request for opening WebView is already running, please wait for it to finish before doing another request.",
                        null);
                return;
            }
            if(getActivity() == null){
                result.error("ERROR_NO_ACTIVITY",
                        "WebView cannot be opened without an attached activity.",
                        null);
                return;
            }
            pendingResult = result;
            Intent intent = new Intent();
            // The config is parsed only when the arguments arrive as a JSONObject; otherwise the
            // activity starts without the extra.
            if(call.arguments instanceof JSONObject){
                intent.putExtra(IntentExtras.EXTRA_DATA, fromJson(call.arguments.toString(), WebViewConfig.class));
            }
            intent.setClass(getContext(), FusionWebActivity.class);

            OnResultManager.getInstance().startActivityForResult(getActivity(), intent, REQUEST_OPEN_WEB_VIEW, new OnResultManager.ResultCallback() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    WebViewPlugin.this.onActivityResult(requestCode, resultCode, data);
                }
            });
        } else {
            result.notImplemented();
        }
    }

    private void finishPendingResult(){
        if (pendingResult != null) {
            // The result code and data are not passed on, so every return reports the same value.
            pendingResult.success("finishActivity");
        }
        pendingResult = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_OPEN_WEB_VIEW){
            finishPendingResult();
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onDetachedFromEngine(binding);
        // This clears every callback in the shared static map, not only the ones this plugin
        // registered.
        OnResultManager.getInstance().clearCallbacks();
    }

}
