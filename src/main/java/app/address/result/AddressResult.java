/*
 * Serializable result of an address pick, passed between screens under EXTRA_ADDRESS_RESULT. It
 * records which end the pick is for (origin, destination or home), the chosen POI, and whether
 * that POI was a recommended point.
 */
package app.address.result;

import app.map.poi.route.PoiInfo;

import java.io.Serializable;

public class AddressResult implements Serializable {

    /**
     * 定义传递的key
     */
    public static final String EXTRA_ADDRESS_RESULT = "ExtraAddressResult";

    /**
     * 上车点
     */
    public static final int TYPE_ORIGIN = 1;

    /**
     * 下车点
     */
    public static final int TYPE_DEST = 2;

    /**
     * Home address type, one of the values stored in the type field below.
     */
    public static final int TYPE_HOME = 3;
    /**
     * 出发地、目的地类型
     */
    public int type = TYPE_ORIGIN;

    /**
     * 地址信息
     */
    public PoiInfo address;

    /**
     * 是否推荐点
     */
    public boolean isRec;


    @Override
    public String toString() {
        return "AddressResult{" +
                "type=" + type +
                ", address=" + address +
                ", isRec=" + isRec +
                '}';
    }
}
