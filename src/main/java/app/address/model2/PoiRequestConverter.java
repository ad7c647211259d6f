/*
 * Converts between the search-page request AddressParam and the route-page request AddressParam2
 * by copying fields one by one. It also stamps country data onto POI lists and maps address and
 * coordinate types to numeric codes. Both converters return null for null input. Otherwise they
 * return a new object that shares references such as currentAddress and the callbacks with the
 * source.
 */
package app.address.model2;

import android.text.TextUtils;

import app.map.poi.route.PoiInfo;

import java.util.ArrayList;

public class PoiRequestConverter {


    /**
     * Field names differ between the two types, so coordinateType and requesterType are copied
     * into coordinate_type and requester_type. Adding a field to either class needs a matching
     * line here and in toRouteRequest.
     */
    public static AddressParam toSearchRequest(AddressParam2 routePageParam) {

        if (routePageParam == null) {
            return null;
        }

        AddressParam addressParam = new AddressParam();
        addressParam.city_id = routePageParam.city_id;
        addressParam.departure_time = routePageParam.departure_time;
        addressParam.query = routePageParam.query;
        addressParam.order_type = routePageParam.order_type;
        addressParam.assist = routePageParam.assist;
        addressParam.mansearch = routePageParam.mansearch;
        addressParam.is_no_cache = routePageParam.is_no_cache;
        addressParam.is_test = routePageParam.is_test;

        addressParam.productid = routePageParam.productid;
        addressParam.accKey = routePageParam.accKey;
        addressParam.mapType = routePageParam.mapType;
        addressParam.coordinate_type = routePageParam.coordinateType;
        addressParam.requester_type = routePageParam.requesterType;

        addressParam.currentAddress = routePageParam.currentAddress;
        // targetAddress is set only when the start POI passes hasValidStartPoi; otherwise it is
        // left unset.
        if (routePageParam.hasValidStartPoi()) {
            //添加搜索目的地
            addressParam.targetAddress = routePageParam.startPoiAddressPair.rpcPoi.base_info;
        }

        addressParam.addressType = routePageParam.addressType;
        addressParam.showSelectCity = routePageParam.showSelectCity;
        addressParam.canSelectCity = routePageParam.canSelectCity;
        addressParam.isCrossCity = routePageParam.isCrossCity;

        addressParam.showAllCity = routePageParam.showAllCity;
        addressParam.fontScale = routePageParam.fontScale;
        addressParam.hideHomeCompany = routePageParam.hideHomeCompany;
        addressParam.isGlobalRequest = routePageParam.isGlobalRequest;

        addressParam.searchHint = routePageParam.searchHint;

        addressParam.passengerType = routePageParam.passengerType;
        // The callbacks are assigned by reference, so both request objects invoke the same
        // callback instances.
        addressParam.managerCallback = routePageParam.managerCallback;
        addressParam.getUserInfoCallback = routePageParam.getUserInfoCallback;
        addressParam.setCities(routePageParam.getCities());
        addressParam.isDisplayTrafficReport = routePageParam.isDisplayTrafficReport;
        return addressParam;
    }

    /**
     * Mirrors toSearchRequest, copying the same field pairs in the reverse direction.
     */
    public static AddressParam2 toRouteRequest(AddressParam searchParam) {
        if (searchParam == null) {
            return null;
        }

        AddressParam2 addressParam2 = new AddressParam2();
        addressParam2.city_id = searchParam.city_id;
        addressParam2.departure_time = searchParam.departure_time;
        addressParam2.query = searchParam.query;
        addressParam2.order_type = searchParam.order_type;
        addressParam2.assist = searchParam.assist;
        addressParam2.mansearch = searchParam.mansearch;
        addressParam2.is_no_cache = searchParam.is_no_cache;
        addressParam2.is_test = searchParam.is_test;

        addressParam2.productid = searchParam.productid;
        addressParam2.accKey = searchParam.accKey;
        addressParam2.mapType = searchParam.mapType;
        addressParam2.coordinateType = searchParam.coordinate_type;
        addressParam2.requesterType = searchParam.requester_type;

        addressParam2.currentAddress = searchParam.currentAddress;

        // A new start pair is always built, even when targetAddress is null, so the result never
        // has a null startPoiAddressPair or rpcPoi. Its base_info is the same object as the
        // source's targetAddress.
        PoiSelectPointPair startPair = new PoiSelectPointPair();
        PoiInfo startPoiInfo = new PoiInfo();
        startPoiInfo.base_info = searchParam.targetAddress;
        startPair.rpcPoi = startPoiInfo;
        addressParam2.startPoiAddressPair = startPair;

        addressParam2.addressType = searchParam.addressType;
        addressParam2.showSelectCity = searchParam.showSelectCity;
        addressParam2.canSelectCity = searchParam.canSelectCity;
        addressParam2.isCrossCity = searchParam.isCrossCity;

        addressParam2.showAllCity = searchParam.showAllCity;
        addressParam2.fontScale = searchParam.fontScale;
        addressParam2.hideHomeCompany = searchParam.hideHomeCompany;
        addressParam2.isGlobalRequest = searchParam.isGlobalRequest;

        addressParam2.searchHint = searchParam.searchHint;

        addressParam2.passengerType = searchParam.passengerType;
        addressParam2.managerCallback = searchParam.managerCallback;
        addressParam2.getUserInfoCallback = searchParam.getUserInfoCallback;
        addressParam2.setCities(searchParam.getCities());
        addressParam2.isDisplayTrafficReport = searchParam.isDisplayTrafficReport;
        return addressParam2;
    }


    /**
     * 为所有 POI 设置国家 id 和国家编号
     */
    public static void setCountryInfo(int countryId, String countryCode, ArrayList<PoiInfo>... pois) {
        // Skips a null or empty varargs array, null or empty lists, and POIs without base_info. A
        // null element inside a list throws NullPointerException. Every remaining base_info
        // receives the same country id and code.
        if (pois != null && pois.length > 0) {
            for (ArrayList<PoiInfo> poiInfos : pois) {
                if (poiInfos != null && !poiInfos.isEmpty()) {
                    for (PoiInfo poiInfo : poiInfos) {
                        if (poiInfo.base_info != null) {
                            poiInfo.base_info.countryId = countryId;
                            poiInfo.base_info.countryCode = countryCode;
                        }
                    }
                }
            }
        }
    }

    /**
     * addressType 3 转 1，4 转 2，其他返回 -1
     */
    public static int mapRouteAddressType(AddressParam2 addressParam2) {
        // Reads addressType directly, so a null argument throws NullPointerException. For example,
        // addressType 4 returns 2 and 5 returns -1.
        if (addressParam2.addressType == 3) {
            return 1;
        }
        return addressParam2.addressType == 4 ? 2 : -1;
    }

    /**
     * addressType 3 转 1，4 转 2，其他返回 -1
     */
    public static int mapSearchAddressType(AddressParam param) {
        // Compares against AddressParam's home and company constants rather than literals: home
        // returns 1, company returns 2, anything else returns -1. A null argument throws
        // NullPointerException.
        if (param.addressType == AddressParam.ADDRESS_TYPE_HOME) {
            return 1;
        }
        return param.addressType == AddressParam.ADDRESS_TYPE_COMPANY ? 2 : -1;
    }

    /**
     * 坐标系名称转编码：bd09 为 1，wgs84 为 3，其他（含空）为 2
     */
    public static int coordinateTypeCode(String coordinateType) {

        // Null or empty input returns early, because switching on a null String would throw
        // NullPointerException.
        if (TextUtils.isEmpty(coordinateType)) {
            return 2;
        }
        // Matching is case-sensitive, so "WGS84" falls to the default and returns 2, not 3.
        switch (coordinateType) {
            case "bd09":
                return 1;
            case "gcj02":
                return 2;
            case "wgs84":
                return 3;
            default:
        }
        return 2;
    }

    /**
     * 为所有 POI 设置国家 id 和国家编号
     */
    public static void setCountryInfoAlt(int countryId, String countryCode, ArrayList<PoiInfo>... pois) {
        // Performs the same steps as setCountryInfo, with the same skip rules for null and empty
        // input.
        if (pois != null && pois.length > 0) {
            for (ArrayList<PoiInfo> poiInfos : pois) {
                if (poiInfos != null && !poiInfos.isEmpty()) {
                    for (PoiInfo poiInfo : poiInfos) {
                        if (poiInfo.base_info != null) {
                            poiInfo.base_info.countryId = countryId;
                            poiInfo.base_info.countryCode = countryCode;
                        }
                    }
                }
            }
        }
    }
}
