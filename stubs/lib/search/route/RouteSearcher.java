// Stand-in for the maker's route-search SDK: POSTs a RoutePlanReq to the route-plan server
// (host, a placeholder that a run or test points elsewhere) off the main thread and answers the
// parsed RoutePlanRes on the main looper.
package lib.search.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanReq;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.squareup.wire.Wire;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.map.geo.NetworkUtils;

public class RouteSearcher {
    public static String host = "https://apimap.ridehail.example";
    public static final String ROUTE_PLAN_PATH = "/navi/v1/routeplan/";

    private static RouteSearcher instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized RouteSearcher getInstance(Context context) {
        if (instance == null) {
            instance = new RouteSearcher();
        }
        return instance;
    }

    public void search(RouteSearchRequest request, RouteSearchListener listener) {
        listener.onStart();
        byte[] body = new RoutePlanReq.Builder()
                .token(request.ticket)
                .startPoint(new DoublePoint.Builder().lat((float) request.startLatitude)
                        .lng((float) request.startLongitude).build())
                .endPoint(new DoublePoint.Builder().lat((float) request.endLatitude)
                        .lng((float) request.endLongitude).build())
                .build().toByteArray();
        worker.execute(() -> {
            RoutePlanRes res = null;
            try {
                res = new Wire().parseFrom(NetworkUtils.post(host + ROUTE_PLAN_PATH, body), RoutePlanRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RoutePlanRes result = res;
            main.post(() -> listener.onSuccess(result, ""));
        });
    }
}
