/*
 * Holds the mutable inputs of one address-recommendation request: product, area, map type, user
 * and departure coordinates, departure time, query type and identity fields. toString renders
 * every field except deviceId.
 */
package app.map.recommend.model;

import java.io.Serializable;

/**
 * 推荐地址接口的请求相关参数
 */
public class RecommendParam implements Serializable {

    public int productid;
    /**
     * Defaults to true, so a freshly created parameter object counts as a passenger request unless
     * this field is cleared.
     */
    public boolean isPassenger = true;//是否乘客
    public String token;
    public int area;
    public String mapType;
    public double userLng;//乘客的经度
    public double userLat;//乘客的纬度
    public double departureLng;//出发点的经度
    public double departureLat;//出发点的纬度
    public long departureTime;//出发时间
    public int qType;
    public String phoneNum;
    public String passengerId;
    /**
     * Tracked with the request (RecommendTrackStats.trackSend); not sent.
     */
    public String deviceId;


    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null string is appended as the text
        // null, so a missing token prints as token='null'.
        final StringBuilder sb = new StringBuilder("RecommendParam{");
        sb.append("productid=").append(productid);
        sb.append(", isPassenger=").append(isPassenger);
        sb.append(", token='").append(token).append('\'');
        sb.append(", area=").append(area);
        sb.append(", mapType='").append(mapType).append('\'');
        sb.append(", userLng=").append(userLng);
        sb.append(", userLat=").append(userLat);
        sb.append(", departureLng=").append(departureLng);
        sb.append(", departureLat=").append(departureLat);
        sb.append(", departureTime=").append(departureTime);
        sb.append(", qType=").append(qType);
        sb.append(", phoneNum='").append(phoneNum).append('\'');
        sb.append(", passengerId='").append(passengerId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
