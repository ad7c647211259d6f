/*
 * Mutable record of one pass point on an order's route: its position, the order it belongs to, its
 * role, an optional circle and an address name. Fields are public, and the getters and setters
 * only read or write them, with no checks. Numeric fields that were never set read -1 (INVALID),
 * which a caller can test to see whether a value was filled in.
 */
package app.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class PassPointInfo {

    /**
     * Values for pointType; they reuse 0, 1 and 2 like the OD_TYPE values, so the two fields
     * cannot be told apart by value alone.
     */
    public static final int POINT_TYPE_START = 0;
    public static final int POINT_TYPE_END = 1;
    public static final int POINT_TYPE_VIA = 2; //途经点

    /**
     * Values for odType; setOdType accepts any int, so nothing limits the field to these three.
     */
    public static final int OD_TYPE_ORIGIN = 0;
    public static final int OD_TYPE_DEST = 1;
    public static final int OD_TYPE_WAYPOINT = 2;

    public static final int INVALID = -1;

    public long orderId = INVALID;
    public int odType = INVALID;
    public int pointType = INVALID;
    /**
     * The int INVALID widens to -1.0 here, so an unset coordinate reads -1.0 rather than 0.0.
     */
    public double lat = INVALID;
    public double lng = INVALID;
    public LatLng circleCenter;
    public int circleIndex = INVALID;
    /**
     * Radius starts at 0, not INVALID as circleIndex does; circleCenter and pointAddressName start
     * null.
     */
    public float circleRadius = 0;
    public String pointAddressName;

    public LatLng getCircleCenter() {
        return circleCenter;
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

    public void setCircleCenter(LatLng circleCenter) {
        this.circleCenter = circleCenter;
    }

    public void setPointAddressName(String pointAddressName) {
        this.pointAddressName = pointAddressName;
    }

    public int getCircleIndex() {
        return circleIndex;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOdType() {
        return odType;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPointAddressName() {
        return pointAddressName;
    }

    public int getPointType() {
        return pointType;
    }

    @Override
    public String toString() {
        return "PassPointInfo{" +
                "orderId=" + orderId +
                ", odType=" + odType +
                ", pointType=" + pointType +
                ", lat=" + lat +
                ", lng=" + lng +
                ", circleCenter=" + circleCenter +
                ", circleIndex=" + circleIndex +
                ", circleRadius=" + circleRadius +
                ", pointAddressName='" + pointAddressName + '\'' +
                '}';
    }
}
