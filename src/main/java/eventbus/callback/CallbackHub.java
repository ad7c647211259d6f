/*
 * Keeps a set of listeners per event key and fans each notice out to them. The map lock guards
 * lookups and creation of per-key sets, and each set has its own lock for adds, removes and the
 * copy dispatch takes. Listeners run outside every lock, on that copy, so one may subscribe or
 * unsubscribe during dispatch; such a change affects only later dispatches.
 */
package eventbus.callback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class CallbackHub<K, V> {
    /**
     * A key's set is created on its first subscribe and stays in the map even after it becomes
     * empty.
     */
    public final Map<K, Set<Listener<? super K, ? super V>>> listeners = new HashMap<K, Set<Listener<? super K, ? super V>>>(24);

    public void dispatch(final K event, final V notice) {
        if (event == null) {
            return;
        }

        Set<Listener<? super K, ? super V>> listenerSet;
        synchronized (listeners) {
            listenerSet = listeners.get(event);
        }

        if (listenerSet == null) {
            return;
        }

        final Set<Listener<? super K, ? super V>> listenersCopy;
        synchronized (listenerSet) {
            // Copying under the set lock gives a stable snapshot, so iteration does not see
            // concurrent adds or removes.
            listenersCopy = new HashSet<Listener<? super K, ? super V>>(listenerSet);
        }

        for (final Listener<? super K, ? super V> listener : listenersCopy) {
            listener.onEvent(event, notice);
        }
    }

    /**
     * Returns false on a null argument, or when the listener is already in that key's set, since
     * HashSet.add rejects duplicates.
     */
    public boolean subscribe(final K event, final Listener<? super K, ? super V> l) {
        if (event == null || l == null) {
            return false;
        }

        Set<Listener<? super K, ? super V>> listenerSet;
        synchronized (listeners) {
            listenerSet = listeners.get(event);
            if (listenerSet == null) {
                listenerSet = new HashSet<Listener<? super K, ? super V>>();
                listeners.put(event, listenerSet);
            }
        }

        synchronized (listenerSet) {
            return listenerSet.add(l);
        }
    }

    /**
     * Returns false on a null argument, when no set exists for the key, or when the listener is
     * not in it.
     */
    public boolean unsubscribe(final K event, final Listener<? super K, ? super V> l) {
        if (event == null || l == null) {
            return false;
        }

        Set<Listener<? super K, ? super V>> listenerSet;
        synchronized (listeners) {
            listenerSet = listeners.get(event);
        }

        if (listenerSet == null) {
            return false;
        }

        synchronized (listenerSet) {
            return listenerSet.remove(l);
        }
    }
}
