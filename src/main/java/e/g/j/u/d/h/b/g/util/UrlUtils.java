/*
 * Static helpers: one appends a caller_id query parameter to a URL and returns null for a null or
 * empty URL, and two treat a null collection as empty with size zero.
 */
package e.g.j.u.d.h.b.g.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

public class UrlUtils {
    public static String addCallerId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("caller_id", "android.sdk").build().toString();
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static int sizeOf(Collection collection) {
        if (collection != null) {
            return collection.size();
        }
        return 0;
    }
}
