/*
 * Keeps the most recent location fix in a static field and passes each location, status and error
 * callback from the location service singleton on to registered adapters and to named events on
 * EventPublisher. init registers one listener with that service: a location change is cached
 * through setLastLocation and then sent out by notifyLocationChanged, while status and error
 * results go through notifyStatusUpdate and notifyLocationError. Each notify method calls every
 * queued adapter in insertion order before it publishes its map-based event, so adapters see a
 * value before event subscribers do. init also listens for "location_changed" on the plugin
 * dispatcher and republishes the cached fix when that fires. All state is static and shared by
 * every caller.
 */
package app.location.map;

import android.content.Context;
import android.util.Log;

import app.location2.DelegatingErrInfo;
import app.location2.LocationInfoProxy;
import app.location2.LocationListener2;
import app.location2.LocationOptions;
import app.client.base.event.EventPublisher;
import plugin.support.EventDispatcherPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 定位管理：缓存最近一次定位，并把定位回调分发给监听者和事件通道
 */

public class LocationManager2 {
    public static final String TAG = "LimoLocationManager";
    /**
     * A ConcurrentLinkedQueue lets adapters be added or removed while a notify loop is iterating,
     * because its iterator is weakly consistent and does not throw
     * ConcurrentModificationException.
     */
    public static ConcurrentLinkedQueue<LocationListenerAdapter> listeners = new ConcurrentLinkedQueue<>();
    /**
     * Stays null until the first location change or an explicit setLastLocation call.
     */
    public static LocationInfoProxy lastLocation;

    public static LocationInfoProxy getLocation() {
        return lastLocation;
    }

    public static LocationInfoProxy getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns the value it just stored, so a caller can store and use the fix in one expression.
     */
    public static LocationInfoProxy setLastLocation(LocationInfoProxy locationInfoProxy) {
        lastLocation = locationInfoProxy;
        return lastLocation;
    }

    public static void onLocationError(int errId, DelegatingErrInfo delegatingErrInfo) {
        notifyLocationError(errId, delegatingErrInfo);
    }

    public static void init(Context context) {

        // The service's own config object is modified here and then passed back together with the
        // listener below.
        LocationOptions options = app.location2.LocationManager2.getInstance().getConfig();
        options.setAppKey("YOUR_LOCATION_APP_KEY");

        app.location2.LocationManager2.getInstance().setAutoStart(true);
        app.location2.LocationManager2.getInstance().addListener(new LocationListener2() {
            @Override
            public void onResult(int errCode, DelegatingErrInfo result) {
                onLocationError(errCode, result);
            }

            @Override
            public void onLocationChanged(LocationInfoProxy locationInfo) {
                // The fix is cached before dispatch, so an adapter that calls getLastLocation
                // inside its callback already sees this fix.
                setLastLocation(locationInfo);
                dispatchLocationChanged(locationInfo);
            }

            @Override
            public void onStatusUpdate(String provider, int status, String extras) {
                dispatchStatusUpdate(provider, status, extras);
            }
        }, options);

        EventDispatcherPlugin.INSTANCE.addListener("location_changed", new EventDispatcherPlugin.EventListener() {
            @Override
            public void onEvent(String key) {
                Log.i(TAG, "onSubscribe: key" + key);
                // Before any fix has arrived nothing is republished.
                if (LocationManager2.getLocation() != null) {
                    LocationManager2.dispatchLocationChanged(LocationManager2.getLocation());
                }
            }

            @Override
            public void onEventRemoved(String key) {

            }
        });
    }

    public static void notifyStatusUpdate(String provider, int status,
                                          String extras) {
        Log.i(TAG, "notifyStatusUpdate: ");
        Iterator<LocationListenerAdapter> it = listeners.iterator();
        while (it.hasNext()) {
            LocationListenerAdapter l = it.next();
            l.onStatusUpdate(provider, status, extras);
        }

        // The keys "s", "i" and "s1" carry provider, status and extras in that order, and
        // subscribers must read them under these names.
        Map<String, Object> event = new HashMap<>();
        event.put("s", provider);
        event.put("i", status);
        event.put("s1", extras);
        {
            EventPublisher.publish("location_status_update", event);
        }
    }

    public static void notifyLocationError(int errId, DelegatingErrInfo delegatingErrInfo) {
        Log.i(TAG, "notifyLocationError: ");
        Iterator<LocationListenerAdapter> it = listeners.iterator();
        while (it.hasNext()) {
            LocationListenerAdapter l = it.next();
            l.onResult(errId, delegatingErrInfo);
        }

        Map<String, Object> event = new HashMap<>();
        event.put("errNum", errId);
        // Only the message text is forwarded, not the DelegatingErrInfo object itself.
        event.put("errInfo", delegatingErrInfo.getErrMsg());

        {
            EventPublisher.publish("location_error", event);
        }

    }

    public static void notifyLocationChanged(LocationInfoProxy locationInfoProxy) {
        Log.i(TAG, "notifyLocationChanged: ");
        Iterator<LocationListenerAdapter> it = listeners.iterator();
        while (it.hasNext()) {
            LocationListenerAdapter l = it.next();
            l.onLocationChanged(locationInfoProxy);
        }

        Map<String, Object> event = new HashMap<>();
        // Only these four fields reach event subscribers; adapters receive the whole proxy object.
        event.put("longitude", locationInfoProxy.getLongitude());
        event.put("latitude", locationInfoProxy.getLatitude());
        event.put("accuracy", locationInfoProxy.getAccuracy());
        event.put("provider", locationInfoProxy.getProvider());
        {
            EventPublisher.publish("location_changed", event);
        }
    }

    public static void dispatchStatusUpdate(String provider, int status, String extras) {
        notifyStatusUpdate(provider, status, extras);
    }

    public static void dispatchLocationChanged(LocationInfoProxy locationInfo) {
        notifyLocationChanged(locationInfo);
    }

    public static void addListener(LocationListenerAdapter locationListener) {
        // A null adapter is ignored. Nothing checks for duplicates, so an adapter added twice
        // receives every callback twice.
        if (locationListener == null) {
            return;
        }
        listeners.add(locationListener);
    }

    public static void removeListener(LocationListenerAdapter locationListener) {
        if (locationListener == null) {
            return;
        }
        // Removes a single occurrence of the adapter, so one added twice must be removed twice.
        listeners.remove(locationListener);
    }


    /**
     * Supplies empty onStatusUpdate and onResult bodies, so subclasses only have to implement
     * onLocationChanged.
     */
    public static abstract class LocationListenerAdapter implements LocationListener2 {
        @Override
        public void onStatusUpdate(String s, int i, String s1) {
        }

        @Override
        public void onResult(int code, DelegatingErrInfo info) {

        }
    }


}
