/*
 * Null-tolerant helpers: a null collection, map, bundle or array counts as empty and has size 0,
 * and the index check rejects null collections.
 */
package app.util.collection;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {

    public static boolean isEmpty(Bundle bundle) {
	return bundle == null || bundle.isEmpty();
    }

    /***
     * contains
     * @param element  元素
     * @param data     集合
     */

    public static boolean contains(Object element, Set<? extends Object> data) {
	// Unlike the other helpers, this one needs a non-null set; the set's own contains decides
	// equality.
	return data.contains(element);
    }

    public static boolean isEmpty(Collection<?> collection) {
	return collection == null || collection.isEmpty();
    }

    /***
     *   是否索引有效(不小于0， 且小于集合的大小)
     */
    public static boolean isValidIndex(Collection<?> collection, int index) {
	if (collection == null) {
	    return false;
	}
	// Example: for a size of 3, indexes 0 to 2 pass, while -1 and 3 fail.
	if (index < 0 || index >= collection.size()) {
	    return false;
	}
	return true;
    }

    public static boolean isEmpty(Map<?, ?> map) {
	return map == null || map.isEmpty();
    }

    /**
     * Each array overload reads only the length, so an array holding only zeros or nulls still
     * counts as non-empty.
     */
    public static boolean isEmpty(byte[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(char[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(double[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(Object[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(short[] array) {
	return array == null || array.length == 0;
    }

    public static boolean isEmpty(boolean[] array) {
	return array == null || array.length == 0;
    }

    /***
     * 获取集合大小
     */
    public static int sizeOf(Collection<?> collection) {
	// Returns 0 for null, so callers can use the size as a loop bound without checking for null
	// first.
	return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Object[] array) {
	return array == null ? 0 : array.length;
    }
}
