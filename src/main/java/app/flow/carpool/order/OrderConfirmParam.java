/*
 * Holds the parameters for the order-confirm scene. It extends the shared carpool config with a
 * padding provider, start and end marker data and a route width. OrderConfirmScene treats any
 * width of 1000 or less as 10000 when it builds its sliding scene. The showScene flag decides
 * whether the scene builds a route flow when it enters or updates. The shorter constructor fills
 * in no scene info and turns showScene off, so a caller who wants a route built on entry must use
 * the full constructor.
 */
package app.flow.carpool.order;

import androidx.annotation.DrawableRes;

import app.map.poi.route.BaseInfo;
import mainpage.scene.data.BizInfo;
import mainpage.scene.data.PaddingProvider;
import mainpage.scene.data.SceneParams;
import mainpage.scene.data.UserInfo2;
import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;
import app.map.carpool.scene.CarpoolSceneConfig;

/**
 * 确单场景参数
 */
public class OrderConfirmParam extends CarpoolSceneConfig {
    public PaddingProvider orderParam;
    public LocationCallback startMarker;
    public RouteEndpoints endMarker;
    /**
     * Passed to the sliding scene only when it is above 1000; at 1000 or below the scene uses
     * 10000 instead.
     */
    public int routeWidth;
    /**
     * When false, onEnter and update build no route flow. setVisible(true) can still build
     * one.
     */
    public boolean showScene;

    /**
     * Delegates with null sceneInfo and showScene false, so a scene built from it draws no route
     * on entry.
     */
    public OrderConfirmParam(BaseInfo start,
                             @DrawableRes int startDrawable,
                             BaseInfo end,
                             @DrawableRes int endDrawable,
                             PaddingProvider orderParam,
                             BizInfo routeData,
                             LocationCallback startMarker,
                             RouteEndpoints endMarker,
                             UserInfo2 stopInfo,
                             int routeWidth) {
        this(start, startDrawable, end, endDrawable, orderParam, routeData, startMarker, endMarker, stopInfo, null, routeWidth, false);
    }

    public OrderConfirmParam(BaseInfo start,
                             @DrawableRes int startDrawable,
                             BaseInfo end,
                             @DrawableRes int endDrawable,
                             PaddingProvider orderParam,
                             BizInfo routeData,
                             LocationCallback startMarker,
                             RouteEndpoints endMarker,
                             UserInfo2 stopInfo,
                             SceneParams sceneInfo,
                             int routeWidth,
                             boolean showScene) {
        // The super constructor takes the endpoints, icons, biz data, stop info and scene info;
        // the fields below belong to this scene only.
        super(start, startDrawable, end, endDrawable, routeData, stopInfo, sceneInfo);
        this.orderParam = orderParam;
        this.startMarker = startMarker;
        this.endMarker = endMarker;
        this.routeWidth = routeWidth;
        this.showScene = showScene;
    }
}
