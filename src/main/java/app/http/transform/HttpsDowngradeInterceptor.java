/*
 * Rewrites a request URL from https to http when the toggle named by EVENT_NAME is on, and reports
 * each URL through TransformTracker. intercept takes the chain's request, passes its URL through
 * transformUrl and proceeds with a rebuilt request. transformUrl calls dedupeUrl first, so a URL
 * without its query is attached to the report only the first time it appears. The set of seen URLs
 * is static, so all instances share it.
 */
package app.http.transform;

import android.text.TextUtils;

import app.net.request.HttpRequest;
import app.net.request.HttpResponse;

import app.toggle.ToggleManager;
import app.common.core.api.Interceptor;

import java.util.HashSet;
import java.util.Set;

/**
 * Https 降级拦截器  v1
 *
 * @Deprecated
 */
@Deprecated
public class HttpsDowngradeInterceptor implements Interceptor<HttpRequest, HttpResponse> {

    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";

    public static final String EVENT_NAME = "net_transform_https2http";

    static {
        // Runs once at class initialization and reports the v1 tag with no URL.
        TransformTracker.trackTransform("v1", null);
    }

    /**
     * Grows by one entry for each distinct URL without its query, added under the class lock in
     * dedupeUrl.
     */
    public static final Set<String> transformedUrls = new HashSet<>();

    // Returns the URL without its query the first time it is seen, otherwise null.
    public synchronized static String dedupeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            String compareUrl = url;
            if (index > 0 && index <= url.length()) {
                compareUrl = url.substring(0, index);
            }
            if (!transformedUrls.contains(compareUrl)) {
                transformedUrls.add(compareUrl);
                return compareUrl;
            }
        }

        return null;
    }

    public static String transformUrl(String url) {
        String resUrl;
        // Tracking runs before the toggle check, so every call reports, even when nothing is
        // rewritten; repeats pass null, so trans_url is left out.
        TransformTracker.trackTransform("v1", dedupeUrl(url));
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
