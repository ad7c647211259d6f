/*
 * Keeps the last twenty GPS fixes in memory and hands out LocationInfo.copyOf results for them,
 * for stored locations from LocationStorage and also Wi-Fi scan results. start registers a
 * listener with GpsProvider that appends each fix to a bounded FIFO queue, dropping the oldest one
 * when it is full. stop unregisters that listener using the context saved by start, so start has
 * to run first. Readers receive new lists built from snapshots rather than the queue itself.
 */
package app.gps;

import android.content.Context;
import android.location.Location;

import app.gps.source.Sources.LocationSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class LocationCache2
{

    static class Holder
    {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call; JVM
         * class initialization makes this single creation thread-safe.
         */
        static LocationCache2 instance = new LocationCache2();
    }

    public static LocationCache2 getInstance()
    {
        return Holder.instance;
    }
    
    private Context context;
    final private int capacity = 20;

    private LocationCache2()
    {
        queue = new ArrayBlockingQueue<LocationInfo>(capacity);
    }

    private GpsProvider.GpsListener listener = new GpsProvider.GpsListener()
    {

        /**
         * Invoked each time a Location becomes available
         * 
         * @param loc The Location instance
         */
        public void onLocationChanged(Location loc)
        {
            LocationInfo locationInfo = LocationInfo.fromLocation(loc, LocationSource.gps, 1);
            // ArrayBlockingQueue.offer rejects elements when the queue is full, so the head, which
            // is the oldest fix, is removed first to make room for the newest one.
            if (queue.size() == capacity)
            {
                queue.remove();
            }
            queue.offer(locationInfo);
        }

    };

    public List<LocationInfo> getRecentLocations(int limit)
    {
        List<LocationInfo> locationInfoList = new ArrayList<LocationInfo>();
        List<LocationInfo> raw = LocationStorage.getInstance().getRecentLocations(limit);
        if (raw != null)
        {
            for (LocationInfo loc : raw)
            {
                // Keeps only entries at most 30000 ms (30 s) old by the wall clock; an entry
                // stamped 31 s ago is skipped.
                if (System.currentTimeMillis() - loc.getTimestamp() <= 30000)
                {
                    locationInfoList.add(LocationInfo.copyOf(loc));
                }
            }
        }
        return locationInfoList;
    }

    public void stop()
    {
        // Relies on the context saved by start; before any start it is still null.
        GpsProvider.getInstance().removeListener(context, listener);
    }

    public void start(Context context)
    {
        this.context = context;
        GpsProvider.getInstance().addListener(this.context, listener);
    }

    public List<WireFormat.WifiScan> getNetworkInfo()
    {
        return WifiScanner.getInstance().scan(true);
    }

    private Queue<LocationInfo> queue;

    public List<LocationInfo> getLatest(int N)
    {
        // Takes a snapshot of the queue in FIFO order, oldest first.
        List<LocationInfo> _list = new ArrayList<LocationInfo>(Arrays.asList(queue.toArray(new LocationInfo[0])));
        int queueSize = _list.size();
        // An empty queue returns the empty snapshot as it is.
        if (queueSize > 0)
        {
            // Takes min(N, size) entries from the end: with 20 queued and N=5, the sublist covers
            // indices 15 to 20, which are the five newest fixes.
            int last = N >= queueSize ? queueSize : N;
            List<LocationInfo> _tail = _list.subList(queueSize - last, queueSize);
            List<LocationInfo> result = new ArrayList<LocationInfo>();
            for (LocationInfo loc : _tail)
            {
                result.add(LocationInfo.copyOf(loc));
            }
            return result;
        } else
            return _list;
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public List<LocationInfo> getStored(int limit)
    {
        List<LocationInfo> result = new ArrayList<LocationInfo>();
        // Same storage read as getRecentLocations, but without the 30-second age filter.
        List<LocationInfo> raw = LocationStorage.getInstance().getRecentLocations(limit);
        if (raw != null)
        {
            for (LocationInfo loc : raw)
            {
                result.add(LocationInfo.copyOf(loc));
            }
        }
        return result;

    }

}
