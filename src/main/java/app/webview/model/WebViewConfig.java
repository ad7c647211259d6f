/*
 * A Serializable bag of four public strings. Any field added must also be serializable, and values
 * that are never set stay null.
 */
package app.webview.model;

import java.io.Serializable;

/**
 * What Dart's openWebView sends (parsed by Gson) and what FusionWebActivity reads under
 * IntentExtras.EXTRA_DATA; also the page settings handed to the hybrid SDK at start.
 */
public class WebViewConfig implements Serializable {
    public String url;
    public String title;
    public String phone;
    public String cityId;
}
