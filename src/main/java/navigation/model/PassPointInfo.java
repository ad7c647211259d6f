/*
 * Mutable record for one route point: order id, origin/destination/via kind, point type,
 * coordinates, circle index and radius, address name and a LatLng. Getters and setters only read
 * or write their own field, with no validation and no cross-updates.
 */
package navigation.model;

import com.didi.common.map.model.LatLng;

public class PassPointInfo {
    /**
     * Point type codes for start, pass and end.
     */
    public static final int POINT_TYPE_START = 0;
    public static final int POINT_TYPE_PASS = 1;
    public static final int POINT_TYPE_END = 2;

    /**
     * OD kind codes; via is 2 here while the matching POINT_TYPE_PASS is 1, so a value from one
     * set cannot stand in for the other.
     */
    public static final int OD_TYPE_ORIGIN = 0;
    public static final int OD_TYPE_DESTINATION = 1;
    public static final int OD_TYPE_VIA = 2;
    public static final int CIRCLE_INDEX_NONE = -1;

    public long orderId;
    public int odType;
    public int pointType;
    /**
     * 纬度
     */
    public double lat;
    /**
     * 经度
     */
    public double lng;
    /**
     * 默认为-1
     */
    public int circleIndex;

    public float circleRadius;

    public String pointAddressName;

    /**
     * Held apart from lat and lng: setLat or setLng never update this object and setLatLng never
     * updates them, so the two forms can disagree.
     */
    public LatLng latLng;

    /**
     * Sets circleIndex to CIRCLE_INDEX_NONE and radius to 0; odType and pointType keep Java's
     * default 0, which matches OD_TYPE_ORIGIN and POINT_TYPE_START.
     */
    public PassPointInfo() {
        this.circleIndex = CIRCLE_INDEX_NONE;
        this.circleRadius = 0;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setPointAddressName(String pointAddressName) {
        this.pointAddressName = pointAddressName;
    }

    public int getCircleIndex() {
        return this.circleIndex;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

    public float getCircleRadius() {
        return this.circleRadius;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public int getOdType() {
        return this.odType;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public String getPointAddressName() {
        return this.pointAddressName;
    }

    public int getPointType() {
        return this.pointType;
    }

    /**
     * Prints every field except latLng, so a mismatch between it and lat/lng does not show here.
     */
    @Override
    public String toString() {
        return "DidiPassPointInfo{orderId=" + orderId + ", odType=" + odType + ", pointType=" + pointType + ", lat=" + lat + ", lng=" + lng + ", circleIndex=" + circleIndex + ", circleRadius=" + circleRadius + ", pointAddressName='" + pointAddressName + '\'' + '}';
    }

}
