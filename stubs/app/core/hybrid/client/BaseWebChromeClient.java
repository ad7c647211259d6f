// Stand-in for the hybrid web-view SDK (not served): the WebChromeClient of a hybrid page.
package app.core.hybrid.client;

import android.webkit.WebChromeClient;

import com.didi.onehybrid.container.FusionWebView;

public class BaseWebChromeClient extends WebChromeClient {
    protected final FusionWebView webView;

    public BaseWebChromeClient(FusionWebView webView) {
        this.webView = webView;
    }
}
