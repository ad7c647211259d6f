/*
 * Sends one analytics event per call, with a fixed SDK version and, when non-null, the transform
 * version and URL.
 */
package app.http.transform;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class TransformTracker {

    public static void trackTransform(String ver, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("sdk_ver", "0.0.23");
        // Null arguments are left out of the map rather than stored as null values.
        if (ver != null) {
            params.put("trans_ver", ver);
        }
        if (url != null) {
            params.put("trans_url", url);
        }
        Omega.trackEvent("net_transform_https2http", "", params);
    }
}
