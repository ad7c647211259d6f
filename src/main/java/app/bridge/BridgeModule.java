/*
 * Contract for a module bound to one Activity. It receives that activity's lifecycle, result and
 * state-saving callbacks, and it exposes a map from name to callback through which JavaScript
 * calls are routed.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

public interface BridgeModule {

    /**
     * 绑定 activity
     */
    void attachActivity(Activity activity);

    /**
     * activity 生命周期回调
     */
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onFinish();
    void onDestroy();
    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onSaveInstanceState(Bundle outState);

    /**
     * 注册提供js端调用的 api
     */
    HashMap<String, JsonCallback> getJsMethods();


    /**
     * Handler that receives the called method's name and its JSON arguments.
     */
    interface JsonCallback {
        void onResult(String method, JSONObject args);
    }


}
