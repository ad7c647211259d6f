// Stand-in for the hybrid web-view SDK (not served): the WebViewClient of a hybrid page.
package app.core.hybrid.client;

import android.webkit.WebViewClient;

import com.didi.onehybrid.container.HybridableContainer;

public class BaseWebViewClient extends WebViewClient {
    protected final HybridableContainer container;

    public BaseWebViewClient(HybridableContainer container) {
        this.container = container;
    }
}
