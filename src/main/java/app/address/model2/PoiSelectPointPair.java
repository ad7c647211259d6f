/*
 * Holds one selected endpoint: the chosen POI, the city it belongs to, how it was picked and a
 * tracking source code. AddressParam2 keeps one of these for the start and one for the end and
 * checks each through isRpcPoiValid.
 */
package app.address.model2;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;

import java.io.Serializable;

/**
 * 起始点poi选择类
 */
public class PoiSelectPointPair implements Serializable {

    /**
     * 地址的类型，只用来记录当前地址的类型 1.搜索 2.地址薄 3.最近 4.途径点 5.接送机
     */
    public int addressType;

    /**
     * 选择的poi
     */
    public PoiInfo rpcPoi;

    /**
     * 上报的埋点来源
     */
    public int sourceType;

    /**
     * 选中的地址所属城市
     */
    public City rpcCity;

    /**
     * 选择的poi是否有效
     */
    public boolean isRpcPoiValid() {
        // False when no POI is set; otherwise the POI's own isValid decides.
        return rpcPoi != null && rpcPoi.isValid();
    }

    @Override
    public String toString() {
        return "PoiSelectPointPair{" +
                "addressType=" + addressType +
                ", rpcPoi=" + rpcPoi +
                ", sourceType=" + sourceType +
                ", rpcCity=" + rpcCity +
                '}';
    }

}
