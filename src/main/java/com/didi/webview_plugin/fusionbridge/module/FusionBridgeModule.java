/*
 * Exposes native functions to page JavaScript through the container's bridge: each JsInterface
 * method is reached by its script name, returns data directly and also passes it to the page's
 * CallbackFunction. callHandler is a generic entry point that first tries a BridgeHandler added
 * with registerHandler and otherwise falls back to a reflective lookup on the bridge adapter
 * module. Page closing and title changes are forwarded to the container's UpdateUIHandler under
 * string keys, and system and user data come from static providers on WebViewPlugin.
 * callJavascript goes the other way, building a javascript: URL and handing it to the bridge.
 */
package com.didi.webview_plugin.fusionbridge.module;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;

import app.webview.WebViewPlugin;
import sdk.core.hybrid.ui.UpdateUIHandler;
import sdk.core.hybrid.bridge.CallbackFunction;
import sdk.core.hybrid.bridge.JavascriptBridge;
import sdk.core.hybrid.bridge.JsInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionBridgeModule extends BaseHybridModule {

    public FusionWebView webView;
    public Activity activity;

    public JavascriptBridge javascriptBridge;
    public UpdateUIHandler updateUIHandler;
    /**
     * Handlers keyed by script method name; registering the same name again replaces the earlier
     * handler, since this is a plain HashMap put.
     */
    public Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public static final String AREA = "area";
    public static final String WEB_TITLE = "web_title";
    public static final String SHOW_NAV_RIGHT = "showNavRight";
    public static final String HIDE_NAV_RIGHT = "hideNavRight";
    public static final String HIDE_TITLE_BAR = "hide_title_bar";
    public static final String SHOW_TITLE_BAR = "show_title_bar";
    public static final String HIDE_FLOATING_BACK_BTN = "hide_floating_back_btn";
    public static final String SHOW_FLOATING_BACK_BTN = "show_floating_back_btn";
    public static final String SET_TITLE_AND_STATUS_BG = "set_title_and_status_bg";
    public static final String ADD_WEBBACK_EVENT = "add_webback_event";
    public static final String TARGET_FINISH = "target_finish";
    public static final String FRAGMENT_NATIVE_TICKET = "fragment_native_ticket";

    public static final String BRIDGE_ADAPTER_NAME = "DidiBridgeAdapter";

    // getSystemInfo 接口相关参数.
    public static final String VCODE = "vcode";
    public static final String DVICEID = "dviceid";
    public static final String DEVICE_ID = "deviceid";
    public static final String APP_VERSION = "appversion";
    public static final String MODEL = "model";
    public static final String OS = "os";
    public static final String IMEI = "imei";
    public static final String APP_KEY = "appKey";
    public static final String NET_TYPE = "net_type";
    public static final String CARRIER = "carrier";

    // getUserInfo 接口相关参数.
    public static final String PHONE = "phone";
    public static final String TOKEN = "token";
    public static final String UUID = "uuid";
    public static final String SUUID = "suuid";
    public static final String SUSIG = "susig";
    public static final String TICKET = "ticket";
    public static final String UID = "uid";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String CITY_ID = "city_id";

    /**
     * References are read once here, while notifyTargetFinish and setUpdateWebTitle read the UI
     * handler from mHybridContainer on every call; the container's web view must already exist,
     * because its bridge is read at construction.
     */
    public FusionBridgeModule(HybridableContainer container) {
        super(container);
        webView = container.getWebView();
        activity = container.getActivity();
        javascriptBridge = container.getWebView().getJavascriptBridge();
        updateUIHandler = container.getUpdateUIHandler();
    }

    /**
     * Returns the Method that the adapter module registers under this name, or null when there is
     * none, which callHandler checks before invoking.
     */
    private Method findBridgeMethod(String method) {
        return javascriptBridge.getExportModule(BRIDGE_ADAPTER_NAME).getTargetMethod(method);
    }

    /**
     * Does nothing when the container has no UI handler, so the page is then not closed.
     */
    private void notifyTargetFinish(JSONObject jsonObject, CallbackFunction callback) {
        UpdateUIHandler uiHandler = mHybridContainer.getUpdateUIHandler();
        if (null != uiHandler) {
            uiHandler.updateUI(TARGET_FINISH, jsonObject, callback);
        }
    }

    public void registerHandler(String methodName, BridgeHandler handler) {
        handlers.put(methodName, handler);
    }

    public void callJavascript(String method, String jsonData) {
        // For example, method "onReady" with jsonData {"a":1} gives javascript:onReady({"a":1}),
        // and null jsonData gives javascript:onReady(); jsonData is inserted verbatim, so it must
        // already be a valid script expression.
        String script = "javascript:" + method + (jsonData == null ? "()" : "(" + jsonData + ")");
        javascriptBridge.executeCallJS(script);
    }

    @JsInterface("callHandler")
    public Object callHandler(String method, JSONObject jsonObject, CallbackFunction callback) {
        Object result = null;
        BridgeHandler handler = handlers.get(method);
        if (handler != null) {
            // The callback is set before handleRequest so that a handler which answers later can
            // fetch it through getCallback.
            handler.setCallback(callback);
            result = handler.handleRequest(jsonObject);
            // A null result means the handler answers on its own, so nothing is sent to the page
            // here.
            if (null != result && null != callback) {
                callback.onCallBack(result);
            }
        } else {
            // 通过桥接适配器查找同名方法并调用.
            Method invokeMethod = findBridgeMethod(method);
            if (null != invokeMethod) {
                try {
                    // The found method is invoked on this module with exactly two arguments, so it
                    // must be declared by this class and take a JSONObject and a CallbackFunction;
                    // its return value is passed straight back, and replying to the page is left
                    // to that method. Access or target failures are printed and null is returned.
                    return invokeMethod.invoke(this, jsonObject, callback);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Three script names reach this method; the close request is forwarded first, and the page
     * then always gets an empty-object acknowledgement, even when no UI handler exists.
     */
    @JsInterface(value = {"closePage", "web_page_close", "page_close"})
    public void closeContainerActivity(JSONObject jsonObject, CallbackFunction callback) {
        notifyTargetFinish(jsonObject, callback);
        if (null != callback) {
            callback.onCallBack(new JSONObject());
        }
    }

    @JsInterface("getLocationInfo")
    public JSONObject getLocationInfo(JSONObject jsonObject, CallbackFunction callback) {
        // The same empty object is both sent to the callback and returned.
        JSONObject confObject = new JSONObject();
        if (null != callback) {
            callback.onCallBack(confObject);
        }
        return confObject;
    }

    @JsInterface("getNavInfo")
    public JSONObject getNavInfo(JSONObject jsonObject, CallbackFunction callback) {
        JSONObject confObject = new JSONObject();
        if (null != callback) {
            callback.onCallBack(confObject);
        }
        return confObject;
    }

    @JsInterface("getSystemInfo")
    public void getSystemInfo(JSONObject jsonObject, CallbackFunction callback) {
        // Unlike getUserInfo, this method returns nothing, so the page gets the data only through
        // the callback. A JSONException skips the remaining keys, but the partly filled object is
        // still sent.
        JSONObject confObject = new JSONObject();
        try {
            confObject.put(APP_VERSION, WebViewPlugin.appInfoProvider.getAppVersion());
            confObject.put(VCODE, String.valueOf(WebViewPlugin.appInfoProvider.getVersionCode()));
            confObject.put(DVICEID, WebViewPlugin.appInfoProvider.getDeviceId());
            // The device id is written under both DVICEID and DEVICE_ID, so either key works on
            // the page side.
            confObject.put(DEVICE_ID, WebViewPlugin.appInfoProvider.getDeviceId());
            confObject.put(MODEL, WebViewPlugin.appInfoProvider.getModel());
            confObject.put(OS, Build.VERSION.RELEASE);
            confObject.put(IMEI, WebViewPlugin.appInfoProvider.getImei());
            confObject.put(APP_KEY, "YOUR_APP_KEY");
            confObject.put(NET_TYPE, WebViewPlugin.appInfoProvider.getNetworkType());
            confObject.put(CARRIER, WebViewPlugin.appInfoProvider.getCarrier());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != callback) {
            callback.onCallBack(confObject);
        }
    }

    @JsInterface("getUserInfo")
    public JSONObject getUserInfo(JSONObject jsonObject, CallbackFunction callback) {
        JSONObject confObject = new JSONObject();
        try {
            // With no user provider set, the page receives an empty object.
            if (null != WebViewPlugin.userInfoProvider) {
                confObject.put(PHONE, WebViewPlugin.userInfoProvider.getPhone());
                confObject.put(TOKEN, WebViewPlugin.userInfoProvider.getToken());
                confObject.put(UUID, WebViewPlugin.userInfoProvider.getUuid());
                confObject.put(SUUID, WebViewPlugin.userInfoProvider.getSuuid());
                confObject.put(TICKET, WebViewPlugin.userInfoProvider.getTicket());
                confObject.put(UID, WebViewPlugin.userInfoProvider.getUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != callback) {
            callback.onCallBack(confObject);
        }
        return confObject;
    }

    @JsInterface({"setTitle", "updateNaviTitle"})
    public void setUpdateWebTitle(Object data, CallbackFunction callback) {
        // A plain string is used as is; for an object, "title" wins and "navi_title" is the
        // fallback. For example, {"title":"","navi_title":"Pay"} gives "Pay"; any other data type
        // leaves an empty title, which is still sent to the UI handler.
        String title = "";
        if (data instanceof String) {
            title = (String) data;
        } else if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            title = jsonObject.optString("title");
            if (TextUtils.isEmpty(title)) {
                title = jsonObject.optString("navi_title");
            }
        }
        UpdateUIHandler uiHandler = mHybridContainer.getUpdateUIHandler();
        if (null != uiHandler) {
            uiHandler.updateUI(WEB_TITLE, title);
        }
        if (null != callback) {
            callback.onCallBack(new JSONObject());
        }
    }

    /**
     * Callback for a name passed to registerHandler. The field holds only the callback from the
     * most recent callHandler call, so a delayed reply must read it before the next call replaces
     * it.
     */
    public static abstract class BridgeHandler {

        public CallbackFunction callback;

        public CallbackFunction getCallback() {
            return callback;
        }

        public void setCallback(CallbackFunction callback) {
            this.callback = callback;
        }

        public abstract JSONObject handleRequest(JSONObject requestData);
    }
}
