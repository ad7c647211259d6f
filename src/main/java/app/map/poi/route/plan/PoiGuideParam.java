/*
 * Holds the inputs for a POI guide page request and flattens them into maps. toRequestMap carries
 * the identifying and device fields, while toArGuideMap carries only arGuideParam. The two maps
 * share no keys, so they can be sent together or separately.
 */
package app.map.poi.route.plan;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求获取poi导航页
 */
public class PoiGuideParam {
    // product_id
    public String productId;

    // phone
    public String phone;

    // arcore_is_supported
    public int arcoreIsSupported;

    // acc_key
    public String accKey;

    // request_type
    public int requestType;

    // request_from
    public String requestFrom;

    // stype
    public String serviceType;

    // poi_id
    public String poiId;

    // city_id
    public int cityId;

    // ar_guide_param
    public String arGuideParam = "";

    /**
     * Because arGuideParam is initialised to an empty string, this entry is null only if a caller
     * assigned null.
     */
    public HashMap<String, Object> toArGuideMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("ar_guide_param", this.arGuideParam);

        return map;
    }

    /**
     * Null strings go in as null values. The int fields, such as cityId and arcoreIsSupported, go
     * in boxed and are 0 when unset. arGuideParam is left out of this map.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("product_id", productId);
        map.put("acc_key", accKey);
        map.put("request_type", requestType);
        map.put("poi_id", poiId);
        map.put("request_from", requestFrom);
        map.put("stype", serviceType);
        map.put("city_id", cityId);
        map.put("phone", phone);
        map.put("arcore_is_supported", arcoreIsSupported);
        return map;
    }

    @Override
    public String toString() {
        return "PoiGuideParam{" +
                "productId='" + productId + '\'' +
                ", phoneNum='" + phone + '\'' +
                ", isArcoreSupported=" + arcoreIsSupported +
                ", accKey='" + accKey + '\'' +
                ", requestType=" + requestType +
                ", requestFrom='" + requestFrom + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", poiId='" + poiId + '\'' +
                ", cityId=" + cityId +
                ", arGuideParam='" + arGuideParam + '\'' +
                '}';
    }
}
