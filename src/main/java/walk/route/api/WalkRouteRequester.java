/*
 * Builds a walking-route request from a start and end point and sends it through a proxied HTTP
 * service. It then turns the returned walk lines into NavigationDelegate routes for a
 * WalkRouteCallback. A caller constructs it with a context and a RouteConfig, sets the callback,
 * then calls requestWalkRoute. For a sent request, the callback field is read only when the reply
 * arrives, so it must be set by then. Requests go to the static baseUrl, which all instances
 * share.
 */
package walk.route.api;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

import e.g.c.map.MapProvider;
import app.order.status.geo.ReverseGeoRequest;
import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import navigation.model.NavigationDelegate;
import walk.route.adapter.WalkLineRouteInfo;
import walk.route.response.WalkLine;
import walk.route.response.WalkRouteResponse;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

public class WalkRouteRequester {
    public static final int PRODUCT_ID = 30001;
    public static final String ACC_KEY = "YOUR_ACC_KEY";

    public static final String TEST_BASE_URL = "http://203.0.113.40:8096/mapapi";
    public static final String BASE_URL = "https://poi.map.example/mapapi";

    /**
     * Static and mutable: reassigning it redirects every later request from any instance, because
     * doRequest reads it on each call.
     */
    public static String baseUrl = BASE_URL;
    public RouteConfig config;
    public WalkRouteCallback callback = null;
    public Context context;

    public WalkRouteRequester(Context context, RouteConfig config) {
        this.config = config;
        // Keeping the application context avoids holding a short-lived caller context. SystemUtil
        // is initialised here because buildParams later reads the version, device id and IMEI from
        // it.
        this.context = context.getApplicationContext();
        SystemUtil.init(this.context);
    }

    // Wraps the generated HTTP service in a proxy that routes calls through the RPC invocation handler
    public static WalkRouteService createService(Context context, String baseUrl) {
        // A new service and proxy are built on every request. The cast below only succeeds if the
        // model's class implements WalkRouteService, because the proxy takes that class's
        // interfaces.
        BaseModel httpModel = new HttpApiBuilder(context).create(WalkRouteService.class, baseUrl);
        ReverseGeoRequest.RpcInvocationHandler invocationHandler = new ReverseGeoRequest.RpcInvocationHandler(httpModel);
        return (WalkRouteService) Proxy.newProxyInstance(
                httpModel.getClass().getClassLoader(),
                httpModel.getClass().getInterfaces(),
                invocationHandler
        );
    }

    /**
     * Returns "" for a null or unlisted provider, and the request then carries an empty coordinate
     * type.
     */
    private String getCoordinateType(MapProvider mapProvider) {
        if (mapProvider == null) {
            return "";
        }
        switch (mapProvider) {
            case TENCENT:
                return "gcj02";
            case GOOGLE:
                return "wgs84";
            case DIDI:
                return "gcj02";
        }
        return "";
    }

    private String getMapType(MapProvider mapProvider) {
        if (mapProvider == null) {
            return "";
        }
        switch (mapProvider) {

            case TENCENT:
                return "tmap";
            case GOOGLE:
                return "gmap";
            case DIDI:
                return "dmap";
        }
        return "";
    }

    private HashMap<String, Object> buildParams(Context context, RouteQuery query) {
        // Returning null here makes doRequest report a null route list instead of sending
        // anything.
        if (config == null || query == null || query.start == null || query.end == null) {
            return null;
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("start_walk_lng", query.start.longitude);
        requestParams.put("start_walk_lat", query.start.latitude);
        requestParams.put("end_walk_lng", query.end.longitude);
        requestParams.put("end_walk_lat", query.end.latitude);

        // Product id, key, platform, requester type and language are fixed values sent with every
        // request.
        requestParams.put("product_id", PRODUCT_ID);
        requestParams.put("acc_key", ACC_KEY);
        requestParams.put("app_version", SystemUtil.getVersionName(context));
        requestParams.put("platform", "2");
        requestParams.put("app_id", SystemUtil.getAndroidID());
        requestParams.put("map_type", getMapType(config.mapProvider));
        requestParams.put("requester_type", "1");
        requestParams.put("lang", "zh-CN");
        requestParams.put("coordinate_type", getCoordinateType(config.mapProvider));

        // The start point is also sent as the user location; no separate position is taken.
        requestParams.put("user_loc_lng", query.start.longitude);
        requestParams.put("user_loc_lat", query.start.latitude);


        requestParams.put("phone", config.phone);
        requestParams.put("token", config.token);
        requestParams.put("imei", SystemUtil.getIMEI());

        return requestParams;
    }

    private HashMap<String, Object> buildDefaultParams(Context context, RouteQuery query) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("lang", "ch-z");

        return requestParams;
    }

    private void doRequest(RouteQuery query) {
        WalkRouteService service = createService(context, baseUrl);

        HashMap<String, Object> params = buildParams(context, query);
        if (params == null) {
            // Incomplete query or missing config: report an empty result instead of requesting
            if (callback != null) {
                callback.onRouteLoaded((ArrayList<NavigationDelegate>) null);
            }

            return;
        }

        service.requestRoute(params, routeCallback);
    }

    public void requestWalkRoute(RouteQuery query) {
        doRequest(query);
    }

    public void setCallback(WalkRouteCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts a successful response into one NavigationDelegate per non-null walk line. An empty
     * or missing line list still yields an empty list, unlike the null sent for an incomplete
     * query. A null response calls nothing.
     */
    public BaseModel.HttpCallback<WalkRouteResponse> routeCallback = new BaseModel.HttpCallback<WalkRouteResponse>() {
        @Override
        public void onSuccess(WalkRouteResponse walkRouteResponse) {
            if (callback != null &&   walkRouteResponse != null) {
                ArrayList<WalkLine> lines = walkRouteResponse.getWalkLineList(); 

                ArrayList<NavigationDelegate> naviRoutes = new ArrayList<>();
                
                if (lines != null && lines.size() > 0) {
                    for (WalkLine line : lines) {
                        if (line != null) {
                            WalkLineRouteInfo info = new WalkLineRouteInfo(line);
                            NavigationDelegate delegate = new NavigationDelegate(info);
                            naviRoutes.add(delegate);
                        }
                    }
                }

                callback.onRouteLoaded(naviRoutes);
            }
        }

        // Errors are passed through unchanged; with no callback set they are dropped.
        @Override
        public void onFailure(IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    };
}
