/*
 * Serializable bundle of trip inputs that TaldaToManager reads at init and that its loop reads for
 * the car icon. The initial address names, bizType and orderStage stay in place unless a caller
 * overwrites them.
 */
package app.trip.sync;

import java.io.Serializable;

public class TaldaToParam implements Serializable {

    public double sLat;
    public double sLng;
    public double eLat;
    public double eLng;
    public String sAddressName = "起点";
    public String eAddressName = "终点";
    public String orderId;
    public String travelId;
    public int bizType = 267;
    public int orderStage = 3;
    public long driverId;
    public String carImgUrl;
    public String lastOrderId;

}
