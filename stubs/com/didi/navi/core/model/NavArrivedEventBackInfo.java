// Stand-in for the maker's navigation SDK type (not served by any registry): what the guidance
// reports on arriving at a stop or the destination.
package com.didi.navi.core.model;

import com.didi.map.core.point.GeoPoint;

public class NavArrivedEventBackInfo {
    private GeoPoint originalPoint;
    private GeoPoint matchedPoint;
    private GeoPoint destPoint;
    private int destNo;
    private String routeId;
    private int callBackType;

    public void setOriginalPoint(GeoPoint originalPoint) {
        this.originalPoint = originalPoint;
    }

    public void setMatchedPoint(GeoPoint matchedPoint) {
        this.matchedPoint = matchedPoint;
    }

    public void setDestPoint(GeoPoint destPoint) {
        this.destPoint = destPoint;
    }

    public void setDestNo(int destNo) {
        this.destNo = destNo;
    }

    public int getDestNo() {
        return destNo;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }
}
