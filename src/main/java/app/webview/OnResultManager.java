/*
 * Routes activity results back to callbacks kept per request code. startActivityForResult stores
 * the callback under its code in a static map before it launches, and dispatchResult removes that
 * callback and invokes it. Each callback therefore fires at most once, and registering the same
 * code again replaces the earlier callback. Results reach callbacks only when something calls
 * dispatchResult, and clearCallbacks drops any that have not yet fired.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

public class OnResultManager {
    public static final String TAG = "OnResultManager";
    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public static class Holder {
        public static final OnResultManager INSTANCE = new OnResultManager();
        public static OnResultManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The map is static and mutable, so every instance shares it and it outlives them.
     */
    public static HashMap<Integer, ResultCallback> callbacks = new HashMap<>();

    private ResultCallback removeCallback(int requestCode) {
        if(callbacks != null) {
            return callbacks.remove(requestCode);
        }
        return null;
    }

    private void putCallback(int requestCode, ResultCallback callback) {
        if(callbacks != null) {
            callbacks.put(requestCode, callback);
        }
    }

    public static OnResultManager getInstance() {
        return Holder.getInstance();
    }

    public void clearCallbacks() {
        if(null != callbacks) {
            callbacks.clear();
        }
    }

    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "----------- trigger");
        // Because the callback is removed before it is invoked, a result for an unknown or already
        // handled code is ignored.
        ResultCallback callback = removeCallback(requestCode);
        if(null != callback) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    public void startActivityForResult(Activity context, Intent intent, int requestCode, ResultCallback callback) {
        if(null == context) {
            return;
        }
        putCallback(requestCode, callback);  //步骤先将 requestCode 与 callback 绑定 再调用 intent
        context.startActivityForResult(intent, requestCode);
    }
}
