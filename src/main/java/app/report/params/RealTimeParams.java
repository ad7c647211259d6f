/*
 * Mutable holder of per-trip context set by callers: city, route, order and travel ids, addresses,
 * order type and status, carpool type and current page. Every field starts null.
 */
package app.report.params;

import java.io.Serializable;

/**
 * 实时信息, 由外部传入
 */
public class RealTimeParams implements Serializable {
    public String cityCode;
    public String routeID;
    public String orderID;
    public String travelID;
    public String direction;
    public String orderAddressStart;
    public String orderAddressEnd;
    public String orderType;
    public String orderStatus;
    public String carpoolType; // 拼车类型

    public String currentPageId;

    /**
     * Prints all eleven fields, each in quotes, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "RealTimeParams{" +
                "cityCode='" + cityCode + '\'' +
                ", routeID='" + routeID + '\'' +
                ", orderID='" + orderID + '\'' +
                ", travelID='" + travelID + '\'' +
                ", direction='" + direction + '\'' +
                ", orderAddressStart='" + orderAddressStart + '\'' +
                ", orderAddressEnd='" + orderAddressEnd + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", carpoolType='" + carpoolType + '\'' +
                ", currentPageId='" + currentPageId + '\'' +
                '}';
    }
}
