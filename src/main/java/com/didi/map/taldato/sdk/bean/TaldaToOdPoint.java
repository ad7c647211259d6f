/*
 * Plain holder for one order point: coordinates, place name and id, a choice flag and an optional
 * marker resource.
 */
package com.didi.map.taldato.sdk.bean;

import com.didi.common.map.model.LatLng;

public class TaldaToOdPoint {

    public LatLng pointLatLng;
    public String pointPoiName;
    public String pointPoiId;
    public String pointChooseFlag;
    public int resId; //自定义的marker的样式

    public TaldaToOdPoint() {

    }

    /**
     * Leaves resId out, so two points that differ only in marker style print the same.
     */
    @Override
    public String toString() {
        return "TaldaToOdPoint{" +
                "pointLatLng=" + pointLatLng +
                ", pointPoiName='" + pointPoiName + '\'' +
                ", pointPoiId='" + pointPoiId + '\'' +
                ", pointChooseFlag='" + pointChooseFlag + '\'' +
                '}';
    }
}
