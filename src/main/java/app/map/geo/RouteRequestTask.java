/*
 * Each phase runs on its AsyncTask thread. onPreExecute and onPostExecute run on the main thread
 * and doInBackground on a worker. error is written by the worker and read afterwards in
 * onPostExecute. The driver flag picks both the url and the Wire message type that the reply is
 * parsed as.
 */
package app.map.geo;

import android.os.AsyncTask;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.squareup.wire.Wire;

import map.driver.route.model.RouteResponseWrapper;

/**
 * One order-route request, as the route controllers run it: the callback hears onRouteCleared
 * before it goes; the request's bytes are POSTed to the region's order-route url and the reply,
 * read as the driver's or the passenger's route, reaches onRouteError with an empty message, or
 * with the failure's message and no route.
 */
public class RouteRequestTask extends AsyncTask<byte[], Void, RouteResponseWrapper> {
    private final MapRegion region;
    private final boolean driver;
    private final RouteResultCallback callback;
    /**
     * Stays empty on success, so an empty text together with a non-null route marks success.
     */
    private String error = "";

    /**
     * The last flag (the driver's showEta, the passenger's post) changes nothing here: the
     * request is a POST either way and the reply carries its eta.
     */
    public RouteRequestTask(MapRegion region, boolean driver, RouteResultCallback callback, boolean flag) {
        this.region = region;
        this.driver = driver;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onRouteCleared();
        }
    }

    @Override
    protected RouteResponseWrapper doInBackground(byte[]... bodies) {
        try {
            // Only the first body is sent. With no body at all, bodies[0] throws and the catch
            // reports it like any other failure.
            byte[] reply = NetworkUtils.post(RouteUrls.getOrderRouteUrl(region, driver, false), bodies[0]);
            Wire wire = new Wire();
            return driver ? new RouteResponseWrapper(wire.parseFrom(reply, DriverOrderRouteRes.class))
                    : new RouteResponseWrapper(wire.parseFrom(reply, MapPassengeOrderRouteRes.class));
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so a failure never leaves error
            // empty.
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(RouteResponseWrapper result) {
        if (callback != null) {
            callback.onRouteError(result, error);
        }
    }
}
