// Stand-in for the in-house map SDK's traffic event service: it keeps the maps that show traffic
// icons and the icons they show; no traffic event server is behind it, so it holds no events.
package com.didi.map.common;

import com.didi.map.base.TrafficEventModel;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrafficEventManager {
    private static final TrafficEventManager INSTANCE = new TrafficEventManager();

    private final List<TrafficEventObserver> observers = new CopyOnWriteArrayList<>();
    private final List<TrafficEventModel> localEvents = new CopyOnWriteArrayList<>();
    private final Set<Long> shownIcons = ConcurrentHashMap.newKeySet();

    public static TrafficEventManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(TrafficEventObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void delObserver(TrafficEventObserver observer) {
        observers.remove(observer);
    }

    /** Hands the observer the local events it is to show. */
    public void showTrafficLocalIcon(TrafficEventObserver observer) {
        if (observer != null) {
            observer.updateLocalTrafficIcon(localEvents.toArray(new TrafficEventModel[0]));
        }
    }

    /** Clears the observer's local event icons. */
    public void clearLocalTrafficIcon(TrafficEventObserver observer) {
        if (observer != null) {
            observer.updateLocalTrafficIcon(new TrafficEventModel[0]);
        }
    }

    /** Whether the event icon with this id is shown. */
    public boolean getIconState(long id) {
        return shownIcons.contains(id);
    }
}
