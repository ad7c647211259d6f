/*
 * Carries the data a carpool scene draws from: route endpoint markers built with their icons,
 * business info, stop info and scene parameters, all as public mutable fields.
 */
package app.map.carpool.scene;

import androidx.annotation.DrawableRes;

import app.map.poi.route.BaseInfo;

import e.g.j.k.model.RouteMarkers;

import mainpage.scene.data.BizInfo;
import mainpage.scene.data.SceneParams;
import mainpage.scene.data.UserInfo2;

public class CarpoolSceneConfig {
    public RouteMarkers routeInfo;
    public BizInfo routeData;
    public UserInfo2 stopInfo;
    public SceneParams sceneInfo;

    /**
     * Leaves every field null, so callers must fill routeInfo before a scene reads its start
     * point.
     */
    public CarpoolSceneConfig() {
    }

    public CarpoolSceneConfig(BaseInfo startPoint, @DrawableRes int startDrawRes, BaseInfo endPoint, @DrawableRes int endDrawRes, BizInfo routeExt, UserInfo2 stop, SceneParams scene) {
        this.routeInfo = new RouteMarkers(startPoint, startDrawRes, endPoint, endDrawRes);
        this.routeData = routeExt;
        this.stopInfo = stop;
        this.sceneInfo = scene;
    }
}
