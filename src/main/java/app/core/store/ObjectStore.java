/*
 * Process-wide map from int keys to arbitrary objects, shared through getInstance. Put and get
 * synchronize on the instance, a missing key returns null, and put replaces any existing value.
 */
package app.core.store;

import android.util.SparseArray;

public class ObjectStore {

    public static class InstanceHolder {
        public static ObjectStore instance = new ObjectStore();
    }

    public static ObjectStore getInstance() {
        return InstanceHolder.instance;
    }

    public final static int DEFAULT_KEY = 4097;
    public SparseArray<Object> values = new SparseArray<>();
    public synchronized void put(int key, Object object) {
        values.put(key, object);
    }

    public synchronized Object get(int key) {
        return values.get(key);
    }
}
