// Stand-in for the hybrid web-view SDK (not served): an android.webkit.WebView with JavaScript on
// and the JS bridge to the modules registered through ConfigProvider, one instance of each per view.
package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;

import java.util.HashMap;
import java.util.Map;

import sdk.core.hybrid.bridge.JavascriptBridge;
import sdk.core.hybrid.ui.UpdateUIHandler;

public class FusionWebView extends WebView implements HybridableContainer {
    private final JavascriptBridge javascriptBridge;
    private final Map<Class<?>, Object> modules = new HashMap<>();

    public FusionWebView(Context context) {
        this(context, null);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        javascriptBridge = new JavascriptBridge(this);
        addJavascriptInterface(javascriptBridge, JavascriptBridge.JS_NAME);
    }

    public JavascriptBridge getJavascriptBridge() {
        return javascriptBridge;
    }

    /** The view's instance of a module class, made on first use with the page's host. */
    public Object getModule(Class<?> moduleClass) {
        Object module = modules.get(moduleClass);
        if (module == null && BaseHybridModule.class.isAssignableFrom(moduleClass)) {
            try {
                module = moduleClass.getConstructor(HybridableContainer.class).newInstance(host());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + moduleClass, e);
            }
            modules.put(moduleClass, module);
        }
        return module;
    }

    private HybridableContainer host() {
        return getContext() instanceof HybridableContainer ? (HybridableContainer) getContext() : this;
    }

    public void onStart() {
        onResume();
    }

    public void onStop() {
        onPause();
    }

    @Override
    public FusionWebView getWebView() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return host() == this ? null : host().getUpdateUIHandler();
    }
}
