/*
 * Mutable set of inputs a MainPageScene reads: context, listeners, business and passenger info,
 * and the padding source.
 */
package mainpage.scene.impl;

import android.content.Context;

import app.location.LocationHelper;
import app.departure.pin.PassengerInfo;
import app.departure.pin.RouteListener;
import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;

import e.g.j.k.model.CityConfig;

import mainpage.scene.data.BizInfo;
import mainpage.scene.data.PaddingProvider;

/**
 * scene的配置参数
 */
public class SceneParam {
    public Context context;
    /**
     * May be null; the scene's wrappers check it before forwarding.
     */
    public RouteListener pinListener;
    public BizInfo bizInfo;
    public LocationCallback bubble;
    /**
     * Must be set before onEnter, which reads its login state.
     */
    public PassengerInfo pinLayer;
    public RouteEndpoints bubbleInfo;
    public PaddingProvider paddingProvider;
    public LocationHelper.LocationListener2 statusListener;
    public CityConfig departureInfo;
    public int addressType;
    public boolean hasRecommendation = false;
    /**
     * Copied onto the pin in onEnter.
     */
    public boolean cancelLocationRequest = false;
    /**
     * Overwritten in onEnter with the scene's zoom level.
     */
    public Float zoomLevel;
}
