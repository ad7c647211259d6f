/*
 * Sends one analytics event per share result, with the caller's params copied into a fresh map.
 */
package share.stat;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a share result to analytics: event "share_<result>" with the platform key and the
 * caller's params.
 */
public class ShareStatReporter {

    public static void report(String platformKey, Map<String, String> params, String result) {
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        // Put after the caller's params, so a "platform" entry in params is overwritten by
        // platformKey.
        attrs.put("platform", platformKey);
        // For example, result "success" tracks the event "share_success".
        Omega.trackEvent("share_" + result, attrs);
    }
}
