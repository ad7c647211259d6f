/*
 * Holds the data for one passenger order, with every field public. The nested Builder assembles it
 * and it is handed to ShareTrackPassenger.setOrderProperty(PsgOrderProperty). Callers set fields
 * on a Builder with chained setters, then build() passes the Builder to the constructor, which
 * copies each field through the Builder's static getters. Fields that were never set keep Java
 * defaults: null for references and 0 for orderType, orderStage and driverId. Nothing is
 * validated, so a property may lack an id, positions or points.
 */
package app.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class PsgOrderProperty {
    /**
     * Kept as a String here, unlike the long orderId in PassPointInfo.
     */
    public String orderId ;             //订单id
    public int orderType;               //订单类型
    public int orderStage;              //订单阶段
    public LatLng orderStartPosition;  //出发地
    public LatLng orderGetonPosition;  //实际上车点
    public LatLng orderDestPosition;   // 目的地
    /**
     * These point fields carry names and flags next to the plain LatLng positions above; the two
     * groups are set independently, and nothing keeps them consistent.
     */
    public PsgTaldaToOdPoint orderStartPoint; //出发地点
    public PsgTaldaToOdPoint orderGetOnPoint;//实际上车地点
    public PsgTaldaToOdPoint orderDestPoint;//目的地点
    /**
     * Holds the caller's list itself: the Builder and constructor pass the reference on without
     * copying, so later changes to that list show through here.
     */
    public List<PsgTaldaToOdPoint> orderApproachPoints;//途经点
    public String token;               //用车token
    public long driverId;              //司机id
    public String travelId;
    public String lastOrderId;//上一个订单id
    public TaldaToType taldaToType;//代表不同的同步行程的分类
    /**
     * Copies field by field, so any new field needs a matching Builder field, setter, static
     * getter and line here, or it stays at its default. A null builder throws NullPointerException
     * at the first getter.
     */
    public PsgOrderProperty(Builder builder) {
        orderId = Builder.getOrderId(builder);
        orderType = Builder.getOrderType(builder);
        orderStage = Builder.getOrderStage(builder);
        orderStartPosition = Builder.getOrderStartPosition(builder);
        orderGetonPosition = Builder.getOrderGetonPosition(builder);
        orderDestPosition = Builder.getOrderDestPosition(builder);
        token = Builder.getToken(builder);
        // driverId is a primitive long, so an unset driver reads 0 rather than null.
        driverId = Builder.getDriverId(builder);
        travelId = Builder.getTravelId(builder);
        lastOrderId = Builder.getLastOrderId(builder);
        orderStartPoint = Builder.getOrderStartPoint(builder);
        orderGetOnPoint = Builder.getOrderGetOnPoint(builder);
        orderDestPoint = Builder.getOrderDestPoint(builder);
        // The static getter returns a raw List, so the element type is not checked here; the
        // elements are whatever the caller put in the Builder's list.
        orderApproachPoints = Builder.getOrderApproachPoints(builder);
        taldaToType = Builder.getTaldaToType(builder);
    }

    public int getOrderType() {
        return orderType;
    }

    public long getDriverId() {
        return driverId;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    /**
     * Getters return the stored references directly, so callers can change the nested points or
     * the approach list in place.
     */
    public List<PsgTaldaToOdPoint> getOrderApproachPoints() {
        return orderApproachPoints;
    }

    public PsgTaldaToOdPoint getOrderDestPoint() {
        return orderDestPoint;
    }

    public LatLng getOrderDestPosition() {
        return orderDestPosition;
    }

    public PsgTaldaToOdPoint getOrderGetOnPoint() {
        return orderGetOnPoint;
    }

    public LatLng getOrderGetonPosition() {
        return orderGetonPosition;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public PsgTaldaToOdPoint getOrderStartPoint() {
        return orderStartPoint;
    }

    public LatLng getOrderStartPosition() {
        return orderStartPosition;
    }

    public TaldaToType getTaldaToType() {
        return taldaToType;
    }

    public String getToken() {
        return token;
    }

    public String getTravelId() {
        return travelId;
    }


    /**
     * Nested points and the approach list print through their own toString methods.
     */
    @Override
    public String toString() {
        return "PsgOrderProperty{" +
                "orderId='" + orderId + "" +
                orderType +
                ", orderStage=" + orderStage +
                ", orderStartPosition=" + orderStartPosition +
                ", orderGetonPostion=" + orderGetonPosition +
                ", orderDestPosition=" + orderDestPosition +
                ", orderStartPoint=" + orderStartPoint +
                ", orderGetOnPoint=" + orderGetOnPoint +
                ", orderDestPoint=" + orderDestPoint +
                ", orderApproachPoints=" + orderApproachPoints +
                ", token='" + token + '\'' +
                ", driverId=" + driverId +
                ", travelId='" + travelId + '\'' +
                ", lastOrderId='" + lastOrderId + '\'' +
                '}';
    }

    /**
     * Mutable and reusable: its fields are public, and each setter returns the same Builder, so
     * calls chain and the last value set for a field wins. No setter rejects null or out-of-range
     * values.
     */
    public static class Builder {

        public String orderId;             //订单id
        public int orderType;              //订单类型
        public int orderStage;             //订单阶段
        public LatLng orderStartPosition;  //出发地
        public LatLng orderGetonPosition;  //实际上车点
        public LatLng orderDestPosition;   // 目的地
        public String token;               //用车token
        public long driverId;              //司机id
        public String travelId;
        public String lastOrderId;//上一个订单id
        public PsgTaldaToOdPoint orderStartPoint; //出发地点
        public PsgTaldaToOdPoint orderGetOnPoint;//实际上车地点
        public PsgTaldaToOdPoint orderDestPoint;//目的地点
        public List<PsgTaldaToOdPoint> orderApproachPoints;//途经点
        public TaldaToType taldaToType;//代表不同的同步行程的分类

        /**
         * Setters may be called in any order before build(); none depends on another.
         */
        public Builder setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setDriverId(long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder setOrderDestPosition(LatLng orderDestPosition) {
            this.orderDestPosition = orderDestPosition;
            return this;
        }

        public Builder setOrderDestPoint(PsgTaldaToOdPoint orderDestPoint) {
            this.orderDestPoint = orderDestPoint;
            return this;
        }

        public Builder setTaldaToType(TaldaToType taldaToType) {
            this.taldaToType = taldaToType;
            return this;
        }

        public Builder setLastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public Builder setOrderApproachPoints(List<PsgTaldaToOdPoint> orderApproachPoints) {
            this.orderApproachPoints = orderApproachPoints;
            return this;
        }

        /**
         * Each call makes a new PsgOrderProperty from the Builder's current values, so one Builder
         * can produce several objects, and they share any LatLng, point or list references the
         * Builder held.
         */
        public PsgOrderProperty build(){
            return new PsgOrderProperty(this);
        }

        public Builder setOrderStage(int orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder setOrderGetonPosition(LatLng orderGetonPosition) {
            this.orderGetonPosition = orderGetonPosition;
            return this;
        }

        public Builder setOrderGetOnPoint(PsgTaldaToOdPoint orderGetOnPoint) {
            this.orderGetOnPoint = orderGetOnPoint;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setOrderStartPosition(LatLng orderStartPosition) {
            this.orderStartPosition = orderStartPosition;
            return this;
        }

        public Builder setOrderStartPoint(PsgTaldaToOdPoint orderStartPoint) {
            this.orderStartPoint = orderStartPoint;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setTravelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        /**
         * The constructor reads every field through these static getters; each returns one Builder
         * field unchanged.
         */
        public static String getOrderId(Builder builder) {
            return builder.orderId;
        }

        public static int getOrderType(Builder builder) {
            return builder.orderType;
        }

        public static int getOrderStage(Builder builder) {
            return builder.orderStage;
        }

        public static LatLng getOrderStartPosition(Builder builder) {
            return builder.orderStartPosition;
        }
        /**
         * Declared with a raw List return type, unlike the typed field it reads.
         */
        public static List getOrderApproachPoints(Builder builder) {
            return builder.orderApproachPoints;
        }

        public static LatLng getOrderGetonPosition(Builder builder) {
            return builder.orderGetonPosition;
        }

        public static LatLng getOrderDestPosition(Builder builder) {
            return builder.orderDestPosition;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static long getDriverId(Builder builder) {
            return builder.driverId;
        }

        public static String getTravelId(Builder builder) {
            return builder.travelId;
        }

        public static PsgTaldaToOdPoint getOrderStartPoint(Builder builder) {
            return builder.orderStartPoint;
        }

        public static PsgTaldaToOdPoint getOrderGetOnPoint(Builder builder) {
            return builder.orderGetOnPoint;
        }

        public static PsgTaldaToOdPoint getOrderDestPoint(Builder builder) {
            return builder.orderDestPoint;
        }

        public static String getLastOrderId(Builder builder) {
            return builder.lastOrderId;
        }

        public static TaldaToType getTaldaToType(Builder builder) {
            return builder.taldaToType;
        }
    }
}
