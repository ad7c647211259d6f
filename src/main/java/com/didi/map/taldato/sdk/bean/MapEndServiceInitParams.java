/*
 * Public, mutable data holder for an order's end-of-service map setup: identifiers, token, start
 * and end points with names and times, marker resources and approach points, with no validation.
 */
package com.didi.map.taldato.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class MapEndServiceInitParams {

    public String orderId;
    public long driverId;
    public String token;
    public int productId;
    public int startMarkerResId;
    public int endMarkerResId;
    public LatLng orderStartLatLng;
    public LatLng orderEndLatLng;
    public String orderStartAddrName;
    public String orderEndAddrName;
    public long orderStartTime;
    public long orderEndTime;
    public String psgerPhoneNum;
    public int driverLineZIndex = 8;//司机线所在图层,需要自定义图层时，用该字段替换
    public List<TaldaToOdPoint> orderApproachPoints;//途径点
    /**
     * Kept apart from orderApproachPoints; nothing here ties the two lists' lengths or order
     * together.
     */
    public List<Integer> orderApproachPointResIds; //途径点的Res数组
}
