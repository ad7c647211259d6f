/*
 * Animates demonstration cars on a map overlay. start schedules a Timer task that first fires
 * after 2 s and then every 5 s. Because Timer runs on its own thread, each tick posts updateCars
 * to the main-thread handler, which builds a CarRouteRequest and hands it to the overlay. Random
 * mode scatters ten cars over fixed spawn points, while route mode drives one car along one of
 * four preset routes in turn. stop cancels the task and the timer and destroys the overlay.
 */
package map.departure.car;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.didimapbusiness.R;

import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.platform.sdk.map.business.car.anim.EasingConfig;
import app.platform.sdk.map.business.car.anim.SpeedLimit;
import app.platform.sdk.map.business.car.model.CarAnimationMode;
import app.platform.sdk.map.business.car.model.CarPath;
import app.platform.sdk.map.business.car.model.CarPoint;
import app.platform.sdk.map.business.car.model.CarRoute;
import app.platform.sdk.map.business.car.model.CarRouteRequest;
import app.platform.sdk.map.business.car.model.RouteCarList;
import app.platform.sdk.map.business.car.overlay.CarOverlay;
import app.platform.sdk.map.business.car.overlay.MapOverlayFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RandomCarAnimator {

    public static final String TAG = "a";
    private CarOverlay carOverlay;
    private Handler handler;
    private TimerTask refreshTask;
    /**
     * Static, so starting any instance cancels another instance's timer, and stop on one instance
     * tears down the shared timer.
     */
    private static Timer refreshTimer;
    /**
     * Advances by one per update; it selects the route in route mode and offsets car ids in random
     * mode.
     */
    private int carIndex = 0;

    /**
     * Candidate positions for random mode; each car draws one of them at random on every update.
     */
    private static final LatLng[] spawnPoints = new LatLng[]{
            new LatLng(40.045714,116.307659),
            new LatLng(40.046714,116.301659),
            new LatLng(40.035714,116.311659),
            new LatLng(40.040000000000,116.319000000000),
            new LatLng(40.043714,116.308659),
            new LatLng(40.039990000000,116.312535430000),
            new LatLng(40.041000000000,116.314329000000),
            new LatLng(40.031452000000,116.305213000000),
            new LatLng(40.049631000000,116.313343000000),
            new LatLng(40.031653000000,116.304444000000),
            new LatLng(40.050211000000,116.311659000000),
            new LatLng(40.029865000000,116.319892000000),
            new LatLng(40.034793000000,116.343543000000),
            new LatLng(40.051234000000,116.308542000000)
    };

    private static final LatLng [] ROUTE_A = new LatLng[] {
                 new LatLng(40.056198,116.303072),
                 new LatLng(40.054030,116.304703),
                 new LatLng(40.050548,116.306419),
                 new LatLng(40.043321,116.310711)

    };

    private static final LatLng [] ROUTE_B = new LatLng[] {
            new LatLng(40.037538,116.315775),
            new LatLng(40.035829,116.308737),
            new LatLng(40.034055,116.301527),
            new LatLng(40.033792,116.291742)

    };

    private static final LatLng [] ROUTE_C = new LatLng[] {
            new LatLng(40.034055,116.287279),
            new LatLng(40.036224,116.287278),
            new LatLng(40.040101,116.286764),
            new LatLng(40.046934,116.286678)

    };
    private static final LatLng [] ROUTE_D = new LatLng[] {
            new LatLng(40.051796,116.286163),
            new LatLng(40.052388,116.289167),
            new LatLng(40.053110,116.293116),
            new LatLng(40.055081,116.299896)

    };
    /**
     * Filled once by the static block in the order A, B, C, D; updateCars indexes it modulo 4.
     */
    private static List<LatLng[]> routes = new ArrayList<>();

    static {
        routes.add(ROUTE_A);
        routes.add(ROUTE_B);
        routes.add(ROUTE_C);
        routes.add(ROUTE_D);
    }

    /**
     * Creates the overlay for the given map and uses one taxi bitmap for both icon slots. The
     * handler targets the main looper, so timer ticks update the overlay on the UI thread.
     */
    public RandomCarAnimator(Context context, MapController mapController) {
        carOverlay = MapOverlayFactory.create(mapController);
        BitmapDescriptor2 carIcon = BitmapDescriptorFactory2.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.one_didimapbusiness_taxi));
        carOverlay.setIcons(carIcon, carIcon);
        handler = new Handler(Looper.getMainLooper());
    }

    private void updateCars(boolean isRandow){
        CarRouteRequest request;
        if(isRandow) {
            RouteCarList carList = new RouteCarList();
            CarRouteRequest.Builder b = new CarRouteRequest.Builder();
            Random random = new Random();
            // Car ids run from carIndex to carIndex+9. With carIndex 0 the ids are 0..9 and with 1
            // they are 1..10, so consecutive updates share nine ids.
            for (int i = carIndex; i < carIndex + 10; i++) {
                LatLng location = spawnPoints[random.nextInt(spawnPoints.length - 1)];
                CarPath path = new CarPath();
                // Each car gets a single point with a random bearing from 0 to 359 and timestamp
                // 0.
                path.add(new CarPoint(location.latitude, location.longitude,
                        new Random().nextInt(360), 0));
                CarRoute route = new CarRoute(String.valueOf(i));
                route.setPath(path);
                carList.add(route);
            }
            b.setCars(carList);
            // A 5000 ms animation matches the 5000 ms timer period, so each slide spans one
            // refresh interval.
            b.setDuration(5000);
            b.setMode(CarAnimationMode.SLIDE);
            b.setRepeat(true, true);
            b.setSmooth(true);
            request = b.build();
        }else{
            CarRouteRequest.Builder b = new CarRouteRequest.Builder();
            RouteCarList carList = new RouteCarList();
            CarPath path = new CarPath();
            // cycle through the preset routes
            LatLng[] route = routes.get(carIndex % 4);
            for (int i = 0; i < route.length; i++) {
                LatLng location = route[i];
                CarPoint carPoint = new CarPoint(location.latitude, location.longitude,
                        new Random().nextInt(360), System.currentTimeMillis() + i);
                path.add(carPoint);
            }
            // A fixed id means each update describes the same single car.
            CarRoute route1 = new CarRoute("unique_id");
            route1.setPath(path);
            carList.add(route1);
            b.setCars(carList);
            b.setDuration(5000);
            b.setMode(CarAnimationMode.SLIDE);
            b.setRepeat(true, true);
            b.setSmooth(true);
            b.setEasing(new EasingConfig());
            b.setSpeedLimit(new SpeedLimit(10));
            request = b.build();
        }
        carOverlay.setCars(request);
        carIndex++;
    }

    /**
     * Cancels the pending task and the shared timer, then marks the overlay stopped and destroys
     * it.
     */
    public void stop(){
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (carOverlay != null) {
            carOverlay.setStopped(true);
            carOverlay.destroy();
        }
    }

    /**
     * Each call creates a fresh task. Cancelling the previous timer discards its scheduled tasks,
     * so only the newest refresh loop keeps running.
     */
    public void start(boolean isRandow){
        refreshTask = new CarRefreshTask(this, isRandow);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 2000, 5000);
    }

    /**
     * Static nested class with an explicit animator reference. Its run executes on the timer
     * thread and only forwards the update to the main thread.
     */
    private static class CarRefreshTask extends TimerTask{
        private final RandomCarAnimator animator;
        private final boolean randomMode;

        public CarRefreshTask(RandomCarAnimator animator, boolean randomMode) {
            this.animator = animator;
            this.randomMode = randomMode;
        }

        @Override
        public void run() {
            animator.handler.post(new Runnable() {
                @Override
                public void run() {
                    animator.updateCars(randomMode);
                }
            });
        }
    }
}
