/*
 * Maps each key to an ArrayList of values and also keeps a LinkedHashSet of every distinct value
 * across all keys, which serves containsValue and getAllValues. The add methods create a key's
 * list on first use and re-sort it when a comparator is given. They add new values to that set
 * only while it is current. A removal cannot tell whether the value still sits under another key,
 * so it sets the dirty flag instead, and the next getAllValues or containsValue rebuilds the set
 * from all lists. The standard put and putAll are refused, and keySet returns a live view whose
 * removals also mark the set stale.
 */
package app.multimap;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates a HashMap of (K,List<V>) Keys are required to implement hashCode
 *
 * @param <K> Key type.
 * @param <V> Value type.
 */
public class MultiMap<K, V> implements Map<K, List<V>>
{
    /**
     * Backing store; each key added through this class gets its own ArrayList, and addKey can
     * leave that list empty.
     */
    public final HashMap<K, List<V>> map;

    /**
     * Distinct values over all keys, valid only while dirty is false; a value held under two keys
     * appears here once.
     */
    public final LinkedHashSet<V> allValues = new LinkedHashSet<V>();

    /**
     * True when allValues may still hold values no longer in any list; while true, the add methods
     * skip updating allValues because a rebuild collects everything from the lists.
     */
    public boolean dirty = false;

    /**
     * When null, each list keeps insertion order; otherwise every add re-sorts that key's whole
     * list.
     */
    public final Comparator<V> comparator;

    public MultiMap() {
        map = new HashMap<K, List<V>>();
        comparator = null;
    }

    public MultiMap(int size) {
        map = new HashMap<K, List<V>>(size);
        comparator = null;
    }

    /**
     * Copies key by key through addValues, so each key gets a new list holding the same elements,
     * and this copy has no comparator.
     */
    public MultiMap(MultiMap<K, ? extends V> other) {
        this();
        putAllFrom(other);
    }

    public MultiMap(Comparator<V> comparator) {
        map = new HashMap<K, List<V>>();
        this.comparator = comparator;
    }

    /**
     * Returns -1 both when the key is absent and when the value is not in that key's list.
     */
    public int indexOf(K key, V value) {
        List<V> values = get(key);

        if (values == null) {
            return -1;
        }
        else {
            return values.indexOf(value);
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the cache; order is first
     * insertion until a rebuild.
     */
    public List<V> getAllValues() {
        if (dirty) {
            rebuildValues();
        }
        return new ArrayList<V>(allValues);
    }

    @Override
    public List<V> put(K key, List<V> value) {
        // Whole-list insertion is refused; values go in through addValue, addValues or
        // addValueIfAbsent, which keep sorting and the cache in step.
        throw new UnsupportedOperationException("put");
    }

    public void putAllFrom(MultiMap<K, ? extends V> other) {
        for (K key : other.keySet()) {
            addValues(key, other.get(key));
        }
    }

    public void addKey(K key) {
        List<V> list = map.get(key);

        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
    }

    public void addValues(K key, Collection<? extends V> values) {
        List<V> list = map.get(key);

        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }

        list.addAll(values);

        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        // While dirty, the set is skipped because rebuildValues will pick these values up from the
        // lists.
        if (!dirty) {
            allValues.addAll(values);
        }
    }

    /**
     * Marks the cache dirty even when no key held the value; keys missing from the map are
     * skipped.
     */
    public void removeFromKeys(K[] keys, V value) {
        for (int i = 0; i < keys.length; i++) {
            List<V> values = get(keys[i]);

            if (values != null) {
                values.remove(value);
            }
        }
        this.dirty = true;
    }

    public HashMap<K, List<V>> getMap() {
        return map;
    }

    public List<V> getValues(K key) {
        List<V> list = get(key);
        // A missing key yields the shared immutable empty list, so adding to the result fails for
        // a missing key but writes into the map for a present one.
        return list == null ? Collections.<V>emptyList() : list;
    }

    /**
     * Walks lists in HashMap order, so after a rebuild the set follows key iteration, not
     * insertion; values b under key 2 then a under key 1 can come back as a, b.
     */
    public void rebuildValues() {
        allValues.clear();
        for (List<V> values : values()) {
            allValues.addAll(values);
        }
        this.dirty = false;
    }

    public void addValue(K key, V value) {
        List<V> list = map.get(key);

        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        list.add(value);

        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        if (!dirty) {
            allValues.add(value);
        }
    }

    @Override
    public void clear() {
        map.clear();
        allValues.clear();
        this.dirty = false;
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        if (dirty) {
            rebuildValues();
        }
        return allValues.contains(value);
    }

    public void addValueIfAbsent(K key, V value) {
        List<V> list = map.get(key);

        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }

        // The duplicate check covers only this key's list; the same value may still be stored
        // under other keys.
        if (!list.contains(value)) {
            list.add(value);

            if (comparator != null) {
                Collections.sort(list, comparator);
            }
            if (!dirty) {
                allValues.add(value);
            }
        }
    }

    @Override
    public Set<java.util.Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }

    @Override
    public List<V> get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        // Builds a new view on each call; it reads and writes the backing map directly.
        return new MultiMap.KeySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends List<V>> m) {
        throw new UnsupportedOperationException("putAll");
    }

    @Override
    public List<V> remove(Object key) {
        List<V> list = map.remove(key);

        if (list == null) {
            return null;
        }
        else {
            // The removed list may hold values still cached in allValues, so the cache is marked
            // stale.
            dirty = true;
            return list;
        }
    }

    @Override
    public boolean remove(Object key, Object value) {
        List<V> values = get(key);
        if (values != null) {
            // Removes only the first equal element, so a value added twice under one key is still
            // present once afterwards.
            boolean b = values.remove(value);
            if (b) {
                dirty = true;
            }
            return b;
        }
        else {
            return false;
        }
    }

    @Override
    public int size() {
        // Returns the number of keys in this multimap.
        return map.size();
    }

    @Override
    public String toString() {
        return "MultiMap " + map.toString();
    }

    @Override
    public Collection<List<V>> values() {
        return map.values();
    }

    public final class KeySet extends AbstractSet<K> {
        public final Set<K> backingKeys;

        public KeySet() {
            super();
            // Captured once; as the HashMap's own key view it follows later changes to the map.
            this.backingKeys = MultiMap.getBackingMap(MultiMap.this).keySet();
        }

        @Override
        public void clear() {
            MultiMap.this.clear();
            MultiMap.getValueSet(MultiMap.this).clear();
            MultiMap.setDirty(MultiMap.this, false);
        }

        @Override
        public boolean contains(Object k) {
            return MultiMap.this.containsKey(k);
        }

        @Override
        public Iterator<K> iterator() {
            final Iterator<K> backing = backingKeys.iterator();

            return new Iterator<K>() {
                public K current;

                @Override
                public boolean hasNext() {
                    return backing.hasNext();
                }

                @Override
                public K next() {
                    current = backing.next();
                    return current;
                }

                @Override
                public void remove() {
                    // Remove through the backing iterator so iteration can continue
                    backing.remove();
                    // The removed key's list is gone from the map, so cached values may be stale.
                    MultiMap.setDirty(MultiMap.this, true);
                }
            };
        }

        @Override
        public boolean remove(Object o) {
            boolean b = MultiMap.this.remove(o) != null;
            if (b) {
                MultiMap.setDirty(MultiMap.this, true);
            }
            return b;
        }

        @Override
        public int size() {
            return MultiMap.getBackingMap(MultiMap.this).size();
        }
    }

    /**
     * Static helpers on raw MultiMap give the inner KeySet access to the enclosing fields;
     * setDirty returns the value just assigned.
     */
    public static boolean setDirty(MultiMap mm, boolean dirty) {
        return mm.dirty = dirty;
    }

    public static LinkedHashSet getValueSet(MultiMap mm) {
        return mm.allValues;
    }

    public static HashMap getBackingMap(MultiMap mm) {
        return mm.map;
    }
}
