/*
 * Abstract view of an order. Every host must supply the thirteen abstract getters. getStatus and
 * getCityCode forward to getOrderStatus and getCityId, and the remaining getters return null
 * unless a subclass overrides them.
 */
package app.report.params;

/**
 * The order a report is about, as the host hands it in. A host without an order (the address
 * screens) answers null for every field it does not know.
 */
public abstract class OrderInfo2 {
    public abstract String getOrderId();

    public abstract String getOrderStatus();

    public abstract String getDriverId();

    public abstract String getDriverPhone();

    public abstract String getPassengerPhone();

    public abstract String getDirection();

    public abstract String getStartPoi();

    public abstract String getEndPoi();

    public abstract String getBusinessType();

    public abstract String getCityId();

    public abstract String getProductType();

    public abstract String getStartTime();

    public abstract String getEndTime();

    /**
     * getStatus follows whatever getOrderStatus returns, and getCityCode likewise follows
     * getCityId.
     */
    public String getStatus() {
        return getOrderStatus();
    }

    public String getCityCode() {
        return getCityId();
    }

    /**
     * Every getter from here on returns null by default, so callers must accept null for these
     * fields.
     */
    public String getOrderStart() {
        return null;
    }

    public String getOrderEnd() {
        return null;
    }

    public String getProductId() {
        return null;
    }

    public String getEntranceId() {
        return null;
    }

    public String getOrderType() {
        return null;
    }

    public String getCarpool() {
        return null;
    }

    public String getRouteId() {
        return null;
    }

    public String getTravelId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getMapSource() {
        return null;
    }

    public String getMapVersion() {
        return null;
    }

    public String getCurrentPageId() {
        return null;
    }
}
