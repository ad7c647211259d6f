/*
 * Keeps one process-wide set of allowed addresses. add ignores duplicates, and contains needs an
 * exact string match, so "a.com/x" and "a.com/x/" count as different addresses.
 */
package network;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The outside addresses the app lets its requests reach (host and path, no scheme).
 */
public class UrlWhitelist {

    private static final Set<String> URLS = Collections.synchronizedSet(new HashSet<String>());

    public static void add(String url) {
        URLS.add(url);
    }

    public static boolean contains(String url) {
        return URLS.contains(url);
    }
}
