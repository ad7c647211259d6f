/*
 * Static pair for tagging requests: the session id comes from NavigationGlobal on each call, and
 * the sequence is one counter for the whole process.
 */
package map.gesture;

import java.util.concurrent.atomic.AtomicLong;

import navi.route.dynamic.NavigationGlobal;

/**
 * The navigation's request session: the session id that NavigationGlobal made, and the number of
 * each request sent in it.
 */
public final class NetworkState {
    private static final AtomicLong sequence = new AtomicLong();

    public static String getSessionId() {
        return NavigationGlobal.getSessionId();
    }

    /** The next request's number: 1, 2, 3... */
    public static long getSequenceId() {
        // Atomic, so two threads never get the same number; nothing here resets it, so the numbers
        // keep rising across sessions.
        return sequence.incrementAndGet();
    }
}
