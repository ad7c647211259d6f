/*
 * Immutable pair of the application and the WebViewConfig, both fixed at construction with no null
 * checks.
 */
package app.webview.dispatch;

import android.app.Application;

import app.webview.model.WebViewConfig;

/**
 * The hybrid SDK's dispatcher for the app's pages: the application and the web-view settings it
 * was set up with.
 */
public class BridgeDispatcher {
    public final Application application;
    public final WebViewConfig config;

    public BridgeDispatcher(Application application, WebViewConfig config) {
        this.application = application;
        this.config = config;
    }
}
