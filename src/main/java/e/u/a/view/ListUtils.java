/*
 * Each helper treats null as empty, so callers need no null check before asking for a size.
 */
package e.u.a.view;

import java.util.Collection;

/**
 * Null-safe sizes of lists and arrays.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Counts array slots, null elements included.
     */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }
}
