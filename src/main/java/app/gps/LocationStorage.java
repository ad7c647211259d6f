/*
 * Keeps the latest location and a history of up to 20 distinct locations, shared through one
 * lazily created instance. updateLocation replaces the current location, sends it as a local
 * broadcast, logs the change and appends it to the history when it differs from the previous one.
 * getCurrentLocation marks the location stale after 30 seconds, and getRecentLocations returns the
 * newest history entries. setContext has to be called before the first update, because the
 * broadcast needs a context.
 */
package app.gps;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class LocationStorage
{
    public static final String ACTION_UPDATE_CURRENT_LOCATION = "com.didichuxing.bigdata.dp.locsdk.LocationStorage.ACTION_UPDATE_CURRENT_LOCATION";

    public static final String INTENT_EXTRA_DATA_LOCATION = "com.didichuxing.bigdata.dp.locsdk.LocationStorage.INTENT_EXTRA_DATA_LOCATION";

    /**
     * Volatile, so threads calling the getters see the reference most recently written by
     * updateLocation.
     */
    public volatile LocationInfo currentLocation = null;

    public final int capacity = 20;
    public Queue<LocationInfo> history = new ArrayBlockingQueue<>(capacity);

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    public static class InstanceHolder {
        public static LocationStorage instance = new LocationStorage();
    }

    public Context context;

    public static LocationStorage getInstance(){
        return InstanceHolder.instance;
    }

    public LocationInfo getCurrentLocation() {

        // a location older than 30 seconds is no longer fresh
        if (currentLocation != null) {
            // Compares the location's local time with the device clock in milliseconds. This class
            // only clears the fresh flag and never sets it back.
            if (System.currentTimeMillis() - currentLocation.getLocalTime() > 30000) {
                currentLocation.setFresh(false);
            }
        }
        return currentLocation;
    }

    public List<LocationInfo> getRecentLocations(int count) {
        LocationInfo[] infos = {};
        // Copies the queue in its order, oldest first, so the slice below never touches the live
        // queue.
        List<LocationInfo> list = new ArrayList<LocationInfo>(Arrays.asList(history.toArray(infos)));
        int size = list.size();
        if(size > 0){
            int fromIndex = 0;
            // Clamps count to the size. For example, with size 20 and count 5 this gives
            // subList(15, 20), the newest five; a count of 20 or more returns all of them.
            fromIndex = count >= size ? size : count;
            list = list.subList(size - fromIndex,size);
        }
        return list;
    }

    public void setContext(Context c){
        this.context = c;
    }

    public void updateLocation(LocationInfo newLoc, String strategy) {
        LocationInfo     last             = currentLocation;
        currentLocation = newLoc;
        // The broadcast goes out before logging and before the history update.
        this.broadcastLocation(currentLocation);

        LocationLogger.logUpdate(last, currentLocation, strategy);

        // only record the location in the history when it differs from the previous one
        if (last == null || Double.compare(last.getLatitude(), newLoc.getLatitude()) != 0
                || Double.compare(last.getLongitude(), newLoc.getLongitude()) != 0
                || Float.compare(last.getAccuracy(), newLoc.getAccuracy()) != 0 || last.getTime() != newLoc.getTime()) {
            // When the queue is full, ArrayBlockingQueue.offer would return false, so the oldest
            // entry is removed first to make room.
            if(history.size() == capacity)
                history.remove();
            history.offer(newLoc);
        }
    }

    public void setCurrentLocationValid(boolean valid) {

        if (currentLocation != null) {
            currentLocation.setValid(valid);
        }

    }

    private void broadcastLocation(LocationInfo location) {
        Intent intent = new Intent(ACTION_UPDATE_CURRENT_LOCATION);
        intent.putExtra(INTENT_EXTRA_DATA_LOCATION, location);
        // An in-process broadcast: receivers registered for ACTION_UPDATE_CURRENT_LOCATION read
        // the location under INTENT_EXTRA_DATA_LOCATION.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
