package com.didi.map.taldato.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * @desc sdk初始化 订单所需要的属性 ， 包含基础信息等
 */

public class TaldaToOrderProperty {

    public String orderId;
    public int bizType;
    public int orderStage;
    public boolean isDriverArrived;
    public String token;
    public long driverId;
    /**
     * Starts as an empty string, unlike the other String fields, which start as null.
     */
    public String accKey = "";
    public String travelId;
    /**
     * 乘客手机号
     */
    public String passengerPhone;
    public String lastOrderId; //用来记录被切换掉的订单

    // 以下是最基本的起点，上车点，终点的信息列表
    public LatLng orderStartPosition;
    /**
     * Each position is stored separately from the matching TaldaToOdPoint. Nothing here keeps a
     * position and that point's pointLatLng in step.
     */
    public LatLng orderGetOnPosition;
    public LatLng orderDestPosition;

    public TaldaToOdPoint orderStartPoint;

    public TaldaToOdPoint orderGetOnPoint;

    public TaldaToOdPoint orderDestPoint;

    // 以下是可选的途经点信息列表
    public List<TaldaToOdPoint> orderApproachPoints; //途径点
    /**
     * Nothing here ties this list to orderApproachPoints in size or order.
     */
    public List<Integer> orderApproachPointResIds; //途径点的Res数组


    public TaldaToOdPoint oldCarpoolStationPoint;

    @Override
    public String toString() {
        // Nested points use TaldaToOdPoint.toString, so their resId values are not printed. A
        // null field or list prints as "null".
        return "TaldaToOrderProperty{" +
                "orderId='" + orderId + '\'' +
                ", bizType=" + bizType +
                ", orderStage=" + orderStage +
                ", isDriverArrived=" + isDriverArrived +
                ", token='" + token + '\'' +
                ", driverId=" + driverId +
                ", accKey='" + accKey + '\'' +
                ", travelId='" + travelId + '\'' +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", lastOrderId='" + lastOrderId + '\'' +
                ", orderStartPosition=" + orderStartPosition +
                ", orderGetOnPosition=" + orderGetOnPosition +
                ", orderDestPosition=" + orderDestPosition +
                ", orderStartPoint=" + orderStartPoint +
                ", orderGetOnPoint=" + orderGetOnPoint +
                ", orderDestPoint=" + orderDestPoint +
                ", orderApproachPoints=" + orderApproachPoints +
                ", orderApproachPointResIds=" + orderApproachPointResIds +
                ", oldCarpoolStationPoint=" + oldCarpoolStationPoint +
                '}';
    }
}
