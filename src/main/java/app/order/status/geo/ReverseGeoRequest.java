/*
 * Builds the query parameters for the reverse-geocoding call from a RideOrder and the current map,
 * then sends them through an HttpApiBuilder proxy of ReverseGeoApi against baseUrl. The reply
 * reaches the caller's callback on the main thread. RpcInvocationHandler forwards reflective calls
 * to a wrapped model and unwraps their exceptions.
 */
package app.order.status.geo;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryParameter;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import http.codec.GsonDeserializer;
import http.codec.QuerySerializer;

/**
 * The walk line's reverse-geocoding call: the order's point goes to the POI server's
 * /reversegeo, which answers whether the pickup area allows a walk line.
 */
public class ReverseGeoRequest {
    /**
     * Mutable and static, so changing it redirects every later send.
     */
    public static String baseUrl = "https://poi.map.example/mapapi";

    public interface ReverseGeoApi extends BaseModel {
        /**
         * QuerySerializer encodes the params map into the request, and GsonDeserializer parses the
         * reply into ReverseGeoResponse. The callback runs on the main thread.
         */
        @Path("/reversegeo")
        @Serialization(QuerySerializer.class)
        @Deserialization(GsonDeserializer.class)
        void reverseGeo(@QueryParameter("") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) HttpCallback<ReverseGeoResponse> callback);
    }

    /**
     * Hands every call made on a proxy to the server model it wraps.
     */
    public static class RpcInvocationHandler implements InvocationHandler {
        private final Object target;

        public RpcInvocationHandler(BaseModel target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    public Context context;

    public ReverseGeoRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void send(Context context, MapController map, RideOrder order,
                     BaseModel.HttpCallback<ReverseGeoResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", order.reverseLat);
        params.put("lng", order.reverseLng);
        params.put("user_loc_lat", order.userLat);
        params.put("user_loc_lng", order.userLng);
        params.put("product_id", order.productid);
        params.put("phone", order.phoneNum);
        // The server gets 1 or 0 rather than a boolean.
        params.put("is_fence", order.isFence ? 1 : 0);
        params.put("map_sdk_type", order.mapSdkType);
        params.put("map_type", order.mapType);
        params.put("acc_key", order.accKey);
        // A Google map sends wgs84; any other vendor, or no map at all, sends gcj02. For example,
        // with map null, google is false and the type is gcj02.
        boolean google = map != null && map.getMapVendor() == MapProvider.GOOGLE;
        params.put("coordinate_type", google ? "wgs84" : "gcj02");
        // A new proxy is built for each call. It uses the application context of the argument, not
        // the stored field.
        new HttpApiBuilder(context.getApplicationContext()).create(ReverseGeoApi.class, baseUrl)
                .reverseGeo(params, callback);
    }
}
