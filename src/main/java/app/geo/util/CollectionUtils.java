/*
 * Null-tolerant emptiness and size checks for arrays, collections, maps and Android Bundles. A
 * null argument counts as empty and has size 0, so callers need no separate null check.
 */
package app.geo.util;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * size(null) and size of an empty array both return 0, so this value cannot tell the two
     * apart.
     */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(Collection<?> col) {
        return col == null ? 0 : col.size();
    }
}
