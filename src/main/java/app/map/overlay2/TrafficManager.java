/*
 * Ties a TrafficUpdateThread to a map view's lifecycle. attach registers for camera and map-stable
 * callbacks and starts a single worker thread. Those callbacks wake the worker through notify on
 * its monitor, so it refreshes traffic sooner. detach unregisters and stops the worker; when there
 * is no worker, it releases stopLatch itself so awaitStop does not wait out its timeout.
 */
package app.map.overlay2;

import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.base.OnMapStabledListener;

import app.map.render.overlay.MapCamera;
import app.map.render.overlay.MapView2;
import app.map.render.overlay.ViewCallback;
import map.resource.ResourceReader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TrafficManager implements OnMapStabledListener, ViewCallback {
    public static final long trafficUpdateInterval = ApolloHawaii.getTrafficUpdateInterval();
    public TrafficUpdateThread trafficThread = null;
    public final MapView2 mapView;
    public long mLastTime = -1;
    public ResourceReader dataSource = null;
    public final CountDownLatch stopLatch = new CountDownLatch(1);

    public TrafficManager(MapView2 mapView, ResourceReader dataSource) {
        this.mapView = mapView;
        this.dataSource = dataSource;
    }

    public synchronized void detach() {
        mapView.getRenderer().removeViewCallback(this);
        mapView.getRenderer().removeMapStabledListener(this);

        if (trafficThread != null) {
            trafficThread.shutdown();
            trafficThread = null;
        } else {
            stopLatch.countDown();
        }

    }

    @Override
    public void onTargetChanged(MapCamera target) {
        // The field is read once into a local because detach may set it to null from another
        // thread, and this method holds no lock on the manager.
        TrafficUpdateThread trafficUpdateThread = trafficThread;
        // 防止变焦重绘过于频繁
        if (trafficUpdateThread != null) {
            synchronized (trafficUpdateThread) {
                long tempMilles = System.currentTimeMillis();
                long interval = tempMilles - mLastTime;
                // mLastTime starts at -1, so in practice the first change passes. After that,
                // wake-ups are at least trafficUpdateInterval milliseconds apart.
                if (interval >= trafficUpdateInterval) {
                    trafficUpdateThread.notify();
                    mLastTime = tempMilles;
                }
            }
        }
    }

    public void close() {
        detach();
    }

    public void awaitStop() {
        try {
            // Waits at most 500 ms for the worker to finish and returns quietly on timeout.
            stopLatch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void attach() {
        mapView.getRenderer().addViewCallback(this);
        mapView.getRenderer().addMapStabledListener(this);

        if (trafficThread == null) {
            trafficThread = new TrafficUpdateThread(mapView, dataSource, stopLatch);
            try {
                trafficThread.start();
            } catch (Exception e) {

            }
        }
    }

    public synchronized void pause() {
        if (trafficThread != null) {
            trafficThread.pause();
        }

    }

    public synchronized void resume() {
        if (trafficThread != null) {
            trafficThread.resumeRefresh();
            // Waking the thread right after unpausing makes it refresh now instead of at the end
            // of its current wait.
            onStable();
        }
    }

    @Override
    public void onStable() {
        TrafficUpdateThread trafficUpdateThread = trafficThread;
        if (trafficUpdateThread != null) {
            synchronized (trafficUpdateThread) {
                trafficUpdateThread.notify();
            }
        }
    }
}
