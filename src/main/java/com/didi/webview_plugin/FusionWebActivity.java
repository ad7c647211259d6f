/*
 * Hosts a hybrid web page in an activity with a title bar and an error overlay. onCreate reads the
 * URL, and optionally a title, from the launching Intent. Before loading it, onCreate installs a
 * client that shows the overlay on load errors and a chrome client that fills an empty title from
 * the page. The hardware back key first offers the press to the back handler held by
 * WebTitleModule; otherwise back, like the title-bar arrow, walks history for an earlier,
 * different, non-blank page and closes when none exists. finish sets RESULT_OK, dispatches the
 * result through OnResultManager and notifies the optional FinishCallback, and bridge events can
 * also retitle or close the page.
 */
package com.didi.webview_plugin;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.webview_plugin.fusionbridge.module.WebTitleModule;
import com.didi.webview_plugin.titlebar.CommonTitleBar;

import app.statusbar.StatusBarUtil;
import app.webview.OnResultManager;
import app.core.hybrid.client.BaseWebChromeClient;
import app.core.hybrid.client.BaseWebViewClient;
import app.webview.model.WebViewConfig;

import java.io.Serializable;

public class FusionWebActivity extends BaseHybridableActivity {

    /**
     * Bound in onCreate; the lifecycle forwarding and the back navigation dereference it, so they
     * assume onCreate has run.
     */
    public FusionWebView webView;

    public String url;

    public CommonTitleBar titleBar;
    public View errorView;
    public ImageView errorImage;
    public TextView errorText;

    /**
     * Optional; called from finish, so it hears every close, whether from a back walk, the bridge
     * or the system.
     */
    public FinishCallback finishListener;

    public void setFinishListener(FinishCallback l) {
        this.finishListener = l;
    }


    @Override
    public void handleEvent(final String name, final Object... objects) {
        super.handleEvent(name, objects);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The event may arrive on a non-UI thread, so both the retitle and the finish are moved
        // onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("web_title".equals(name)) {
                    // Only a String first argument sets the title; any other type leaves the title
                    // bar unchanged.
                    if (objects != null && objects[0] instanceof String) {
                        titleBar.setTitle((String) objects[0]);
                    }
                }
                if ("target_finish".equals(name)) {//现收到关闭页面通知 直接finish
                    finish();
                }
            }
        });
    }

    public void goBack(boolean doCloseActivityWhenEmpty) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // The history is copied once, and the index arithmetic below reads this snapshot while the
        // loop only asks the WebView whether each offset is reachable.
        final WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        String curUrl = webView.getUrl();
        // The offset starts one step back and moves one further each pass, so the nearest
        // qualifying entry wins. With history [A, about:blank, B], where B is current, offset -1
        // hits about:blank and is skipped, then offset -2 jumps straight to A.
        int gobackOrForward = -1;
        boolean isGoBack = false;
        while (webView.canGoBackOrForward(gobackOrForward)) {
            // curUrl does not change inside the loop, so this can only close the page on the first
            // pass, and only when the device is offline.
            if (TextUtils.equals(curUrl, "about:blank")) {
                //当前为about:blank且没有网络时直接关闭页面
                if (!isNetworkAvailable(this)) {
                    closeActivity();
                    isGoBack = true;
                    break;
                }
            }

            WebHistoryItem historyItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + gobackOrForward);
            if (historyItem != null) {
                String historyUrl = historyItem.getUrl();
                // Entries equal to the current URL are skipped so that going back actually changes
                // the page.
                if (historyUrl != null
                        && !TextUtils.equals(historyUrl, curUrl)
                        && !TextUtils.equals(historyUrl, "about:blank")) {
                    webView.goBackOrForward(gobackOrForward);
                    isGoBack = true;
                    break;
                }
            }
            gobackOrForward = gobackOrForward - 1;
        }

        // Reached when no reachable entry qualified, including when there is no history at all;
        // the page closes only if the caller asked for it.
        if (!isGoBack && doCloseActivityWhenEmpty) {
            closeActivity();
        }

    }


    private void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it travels with the closing activity; the
        // dispatch then sends code 1 with RESULT_OK and no data.
        setResult(RESULT_OK);
        super.finish();
        OnResultManager.getInstance().dispatchResult(1, RESULT_OK, null);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * 标题栏是否为空
     */
    private boolean hasEmptyTitle() {
        TextView titleTextView = titleBar.getMiddleTv();
        // A missing middle view counts as empty, which lets the page's own title fill the bar.
        if (titleTextView == null) {
            return true;
        }
        return TextUtils.isEmpty(titleTextView.getText());
    }

    @Override
    public void onBackPressed() {
        // A registered back handler takes the whole press, so the history walk runs only when the
        // module or its handler is absent.
        if(tryWebTitleBack()){
            return;
        }
        goBack(true);
    }

    /**
     * 通过webTitleModule回调按返回键
     */
    private boolean tryWebTitleBack() {
        WebTitleModule webTitleModule = (WebTitleModule) webView.getModule(WebTitleModule.class);
        if (webTitleModule == null) {
            Log.d("WebTitleModule", "set  webTitleModule is null");
            return false;
        }else{
            if(webTitleModule.getBackPressListener() != null){
                webTitleModule.getBackPressListener().invoke();
                return true;
            }else{
                Log.d("WebTitleModule", "getCallbackFunction is null");
                return false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window is built with it.
        setTheme(R.style.StatusCompactWebActivityStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onehybrid_web);
        StatusBarUtil.setStatusBar(this, true, Color.WHITE);
        titleBar = findViewById(R.id.web_title_bar);
        titleBar.setLeftBackListener(backListener);
        errorView = findViewById(R.id.web_error_view);
        errorImage = findViewById(R.id.web_error_image);
        errorText = findViewById(R.id.web_error_text);
        Intent intent = getIntent();
        // A WebViewConfig in extra_data wins over the plain "url" extra, and only that path sets
        // an initial title.
        Serializable o = intent.getSerializableExtra("extra_data");
        // WebViewConfig in extra_data wins over the plain url extra, and only that path sets an
        // initial title.
        if (o instanceof WebViewConfig) {
            WebViewConfig webParams = (WebViewConfig) o;
            url = webParams.url;
            titleBar.setTitle(webParams.title);
        } else {
            url = intent.getStringExtra("url");
        }
        webView = (FusionWebView) findViewById(R.id.fusion_web);
        // Both clients are installed before loadUrl, so errors and titles from the first load
        // already go through them.
        webView.setWebViewClient(new ErrorWebViewClient(webView));
        webView.setWebChromeClient(new TitleChromeClient(webView));

        // An empty URL leaves the page blank and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        webView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.onStop();
    }

    /**
     * 返回按钮点击事件
     */
    public View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The title-bar arrow goes straight to the history walk, bypassing the WebTitleModule
            // back handler that the hardware back key consults.
            goBack(true);
        }
    };

    /**
     * 加载出错时显示错误页
     */
    public class ErrorWebViewClient extends BaseWebViewClient {

        public ErrorWebViewClient(HybridableContainer container) {
            super(container);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Only this older callback signature shows the overlay; the request-based callback
            // below passes the error to super alone.
            showError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        /**
         * 处理错误
         */
        private void showError(int errorCode, String description, String failingUrl) {
            // The overlay is shown first, then its image, text and tap behaviour are chosen. The
            // two single-code branches clear the click listener, so a retry listener left by an
            // earlier error does not linger.
            errorView.setVisibility(View.VISIBLE);
            switch (errorCode) {
                case -14://页面未找到
                    errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                    errorText.setText(R.string.webview_error_notfound);
                    errorView.setOnClickListener(null);
                    break;
                case -2://连接失败
                case -6:
                case -5:
                // Codes -2, -6 and -5 share the default branch, so any code not listed gets the
                // retry screen; the position of default among the labels does not change which
                // case matches.
                default:
                    errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                    errorText.setText(R.string.webview_error_connectfail);
                    errorView.setOnClickListener(retryListener);
                    break;
                case -8://服务器忙
                    errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                    errorText.setText(R.string.webview_error_busy);
                    errorView.setOnClickListener(null);
                    break;
            }

        }
    }

    /**
     * 刷新按钮点击事件
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        // Belongs to this one listener instance; starting at 0 lets the first tap through.
        public long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // Taps within 3000 ms of the last accepted tap are dropped: accepted at 10000, a tap
            // at 12000 is ignored and one at 13000 goes through.
            if (clickTime - lastClickTime < 3000) {
                return;
            }

            String lasturl = webView.getUrl();
            //当前为about:blank时，改用历史记录中上一个非about:blank的url
            if (TextUtils.equals(lasturl, "about:blank")) {
                final WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                int gobackOrForward = -1;
                // Cleared first so that, if the history holds no non-blank entry, nothing is
                // loaded and the overlay stays up.
                lasturl = "";
                while (webView.canGoBackOrForward(gobackOrForward)) {
                    WebHistoryItem historyItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + gobackOrForward);
                    if (historyItem != null) {
                        String historyUrl = historyItem.getUrl();
                        if (historyUrl != null && !historyUrl.equals("about:blank")) {
                            lasturl = historyUrl;
                            break;
                        }
                    }
                    gobackOrForward = gobackOrForward - 1;
                }

            }

            // The overlay is hidden only when a reload actually starts.
            if (!TextUtils.isEmpty(lasturl)) {
                webView.loadUrl(lasturl);
                errorView.setVisibility(View.GONE);
            }
            // Updated on every accepted tap, even one that found no URL, so the next tap is still
            // throttled.
            lastClickTime = clickTime;
        }
    };

    /**
     * 标题栏为空时使用网页标题
     */
    public class TitleChromeClient extends BaseWebChromeClient {

        public TitleChromeClient(FusionWebView container) {
            super(container);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // A title already set from WebViewConfig or a bridge event is kept; the page title
            // only fills an empty bar.
            if (hasEmptyTitle()) {//若标题栏原来为空，则使用网页中的标题
                titleBar.setTitle(title);
            }
        }
    }

    /**
     * 页面关闭回调
     */
    public interface FinishCallback {
        void onFinish();
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network returns null here, and the method then reports false; otherwise the
        // network must be both available and connected.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }
}
