// Stand-in for the hybrid web-view SDK (not served): the page calls
// window.FusionBridge.invoke(module, method, argsJsonArray, callbackId); the call reaches the
// module instance of the web view, each CallbackFunction parameter answers the page through
// fusionCallback(callbackId, args), and the method's return value is returned to the page as JSON.
package sdk.core.hybrid.bridge;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.didi.onehybrid.container.FusionWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import app.fusion.ConfigProvider;

public class JavascriptBridge {
    public static final String JS_NAME = "FusionBridge";

    private final FusionWebView webView;
    private final Map<String, ExportModule> exports = new LinkedHashMap<>();

    public JavascriptBridge(FusionWebView webView) {
        this.webView = webView;
        for (Map.Entry<String, Class<?>> e : ConfigProvider.getModules().entrySet()) {
            exports.put(e.getKey(), new ExportModule(e.getKey(), e.getValue()));
        }
    }

    public ExportModule getExportModule(String name) {
        return exports.get(name);
    }

    /** Runs a script in the page; a leading "javascript:" is dropped. */
    public void executeCallJS(String script) {
        final String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    @JavascriptInterface
    public String invoke(String module, String method, String argsJson, final String callbackId) {
        ExportModule export = exports.get(module);
        Method target = export == null ? null : export.getTargetMethod(method);
        if (target == null) {
            return null;
        }
        try {
            JSONArray args = argsJson == null || argsJson.isEmpty() ? new JSONArray() : new JSONArray(argsJson);
            Class<?>[] types = target.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == CallbackFunction.class) {
                    values[i] = (CallbackFunction) answer -> executeCallJS(
                            "fusionCallback(" + JSONObject.quote(callbackId) + "," + toJson(answer) + ")");
                } else {
                    Object arg = next < args.length() ? args.opt(next) : null;
                    next++;
                    values[i] = arg == JSONObject.NULL ? null : arg;
                }
            }
            Object result = target.invoke(webView.getModule(export.getModuleClass()), values);
            return result == null ? null : result.toString();
        } catch (JSONException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("bridge call " + module + "." + method + " failed", e);
        }
    }

    private static String toJson(Object[] answer) {
        JSONArray array = new JSONArray();
        for (Object o : answer) {
            array.put(o == null ? JSONObject.NULL : o);
        }
        return array.toString();
    }
}
