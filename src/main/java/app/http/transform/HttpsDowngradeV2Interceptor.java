/*
 * Does the same https-to-http rewrite as the v1 interceptor, gated by a separate toggle. It keeps
 * no per-URL set and sends no per-call report; it reports the v2 tag once, when the class is
 * loaded. intercept rebuilds the request with transformUrl's result and proceeds down the chain.
 */
package app.http.transform;

import android.text.TextUtils;

import app.net.request.HttpRequest;
import app.net.request.HttpResponse;

import app.toggle.ToggleManager;
import app.common.core.api.Interceptor;

/**
 * Https 降级拦截器  V2
 */
public class HttpsDowngradeV2Interceptor implements Interceptor<HttpRequest, HttpResponse> {

    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";

    public static final String EVENT_NAME = "net_transform_https2http_v2";

    static {
        TransformTracker.trackTransform("v2", null);
    }

    public static String transformUrl(String url) {
        String resUrl;
        if (!TextUtils.isEmpty(url)
                && url.length() >= 8
                && ToggleManager.getToggle(EVENT_NAME).isEnabled()) {
            resUrl = url.replaceFirst(SCHEME_HTTPS, SCHEME_HTTP);
        } else {
            resUrl = url;
        }
        return resUrl;
    }

    @Override
    public HttpResponse intercept(Chain<HttpRequest, HttpResponse> chain) {
        HttpRequest req = chain.request();
        String origUrl = req.getUrl();
        return chain.proceed(req.newBuilder().url(transformUrl(origUrl)).build());
    }

}
