/*
 * Holds a callback supplied by the page for back presses, set or cleared from script through
 * setBackPressListener and read on the native side through getBackPressListener.
 */
package com.didi.webview_plugin.fusionbridge.module;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;

import sdk.core.hybrid.bridge.CallbackFunction;
import sdk.core.hybrid.bridge.JsInterface;

public class WebTitleModule extends BaseHybridModule {

    public static final String TAG = "WebTitleModule";
    public static final String MODULE_NAME = "WebTitleModule";

    public CallbackFunction backPressListener;

    public WebTitleModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
    }

    public CallbackFunction getBackPressListener() {
        return backPressListener;
    }

    @JsInterface("setBackPressListener")
    public void interceptBackKey(boolean enabled, CallbackFunction callback) {
        if (enabled) {
            backPressListener = callback;
        } else {
            backPressListener = null;
        }
    }
}
