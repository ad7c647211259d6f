/*
 * Holds the request in public fields with plain getters that return them unchanged. Nothing is
 * checked or defaulted, so an end that was never set comes back as null.
 */
package navi.route.request;

/**
 * A passenger's route request: the start and destination with their names and POI ids, the order
 * (id, stage, business type, driver, passenger, caller), the credentials it is sent with, and the
 * route the passenger expects (0 for none).
 */
public class RouteRequest2 {
    public Poi startPoint;
    public Poi destPoint;
    public String orderId;
    public int orderStage;
    /**
     * The business type is an int here, while the navigation classes keep it as a String.
     */
    public int bizType;
    public long driverId;
    public long passengerId;
    public String callerId;
    public String token;
    public String phone;
    public boolean needTraffic;
    public long expectedRouteId;

    /** One end of the route: its place, name, POI id and how it was chosen. */
    public static class Poi {
        /**
         * Coordinates are floats, with about seven significant digits. Near 116 degrees the step
         * between floats is about 0.0000076, so 116.397128 is kept only to roughly 0.00001 degree.
         */
        public float lat;
        public float lng;
        public String name;
        public String uid;
        public String chooseFlag;

        public float getLat() {
            return lat;
        }

        public float getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public String getChooseFlag() {
            return chooseFlag;
        }
    }

    public Poi getStartPoint() {
        return startPoint;
    }

    public Poi getDestPoint() {
        return destPoint;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public int getBizType() {
        return bizType;
    }

    public long getDriverId() {
        return driverId;
    }

    public long getPassengerId() {
        return passengerId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isNeedTraffic() {
        return needTraffic;
    }

    public long getExpectedRouteId() {
        return expectedRouteId;
    }
}
