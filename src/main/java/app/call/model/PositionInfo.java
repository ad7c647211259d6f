/*
 * Mutable record that pairs map coordinates with an order token, a phone number and a party role.
 */
package app.call.model;

import app.call.role.RideConstants;

/**
 * 经纬度和订单信息的封装
 */
public class PositionInfo {

    public double longitude;
    public double latitude;
    public String token;
    public String tel;
    public RideConstants.PartyRole roleIdentity;

    public PositionInfo() {
    }

    /**
     * Copies token, tel and both coordinates from p, while a null p leaves zero coordinates and
     * null fields.
     */
    public PositionInfo(PositionInfo p) {
        if (p != null) {
            this.token = p.token;
            this.tel = p.tel;
            this.longitude = p.longitude;
            this.latitude = p.latitude;
        }
    }
}
