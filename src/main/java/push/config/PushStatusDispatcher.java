/*
 * Sends each PushResult to every registered listener. The first listeners are those ServiceLoader
 * finds when the singleton is built, and addListener and removeListener change the set later. All
 * list access is guarded by the list's own lock.
 */
package push.config;

import java.util.ArrayList;
import java.util.List;

import lib.base.core.service.ServiceLoader;

public class PushStatusDispatcher {
    public final List<PushStatusListener> listeners = new ArrayList<>();

    /**
     * The holder class delays building the singleton until getInstance first runs.
     */
    public static class SingletonHolder2 {
        public static PushStatusDispatcher INSTANCE = new PushStatusDispatcher();

        public static PushStatusDispatcher get() {
            return INSTANCE;
        }
    }

    public static PushStatusDispatcher getInstance() {
        return SingletonHolder2.get();
    }

    private PushStatusDispatcher() {
        for (PushStatusListener listener : ServiceLoader.load(PushStatusListener.class)) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void dispatch(PushResult pushResult) {
        // 在锁内复制一份快照，锁外回调监听器
        List<PushStatusListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        // Callbacks run on the caller's thread. A listener may add or remove listeners without
        // deadlock or ConcurrentModificationException, and such changes take effect from the next
        // dispatch.
        for (PushStatusListener listener : copy) {
            listener.onStatus(pushResult);
        }
    }

    public void addListener(PushStatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // There is no duplicate check, so a listener added twice gets two calls per dispatch,
            // and remove drops only one occurrence.
            listeners.add(listener);
        }
    }


    public void removeListener(PushStatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
