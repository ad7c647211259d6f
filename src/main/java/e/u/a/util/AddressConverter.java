/*
 * Converts between search-result POIs and saved common addresses. buildCommonAddresses passes the
 * home and company POIs of a search response through toCommonAddress. It labels each result from
 * string resources and stamps it with the response's search id. toBaseInfo maps a CommonAddress
 * back into a PoiInfo with a new BaseInfo. The field mappings in toCommonAddress and toBaseInfo
 * mirror each other, except that name is never mapped back.
 */
package e.u.a.util;

import com.sdk.address.R;

import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import e.u.b.g0.fav.CommonAddress;
import e.u.b.g0.fav.CommonAddressResponse;
import app.map.poi.route.option.PoiSearchResponse;
import e.u.a.view.ContentView;

import java.util.ArrayList;

public class AddressConverter {

    public static CommonAddressResponse buildCommonAddresses(ContentView view, PoiSearchResponse poiSearchResponse) {

        CommonAddressResponse addressResponse = new CommonAddressResponse();
        // errno is 0 even when neither POI is present; in that case the list is simply empty.
        addressResponse.errno = 0;
        addressResponse.commonAddresses = new ArrayList<>();

        CommonAddress commonHome = toCommonAddress(poiSearchResponse.home_poi);
        if (commonHome != null) {
            // The POI's own name stays in displayName, and name receives the localized home label
            // from the view.
            commonHome.name = view.getString(R.string.poi_one_address_home_param);
            // The response-level search_id overwrites the per-POI searchId that toCommonAddress
            // copied.
            commonHome.searchId = poiSearchResponse.search_id;
            addressResponse.commonAddresses.add(commonHome);
        }

        // Home is added before company, so when both are present the list is [home, company].
        CommonAddress commonCompany = toCommonAddress(poiSearchResponse.company_poi);
        if (commonCompany != null) {
            commonCompany.name = view.getString(R.string.poi_one_address_company_param);
            commonCompany.searchId = poiSearchResponse.search_id;
            addressResponse.commonAddresses.add(commonCompany);
        }

        return addressResponse;
    }

    public static CommonAddress toCommonAddress(PoiInfo poiInfo) {
        // A POI with no base_info gives null, which makes buildCommonAddresses skip it.
        if (poiInfo == null || poiInfo.base_info == null) {
            return null;
        }

        CommonAddress commonAddress = new CommonAddress();
        commonAddress.displayName = poiInfo.base_info.displayname;
        commonAddress.address = poiInfo.base_info.address;
        commonAddress.addressDetail = poiInfo.base_info.addressAll;
        commonAddress.latitude = poiInfo.base_info.lat;
        commonAddress.longitude = poiInfo.base_info.lng;
        commonAddress.cityId = poiInfo.base_info.city_id;
        commonAddress.cityName = poiInfo.base_info.city_name;
        commonAddress.poi_id = poiInfo.base_info.poi_id;
        commonAddress.countryID = poiInfo.base_info.countryId;
        commonAddress.countryCode = poiInfo.base_info.countryCode;
        commonAddress.searchId = poiInfo.searchId;
        commonAddress.srcTag = poiInfo.base_info.srctag;

        return commonAddress;
    }

    /**
     * name is not carried over, so a home or company entry converted back to a PoiInfo loses its
     * label.
     */
    public static PoiInfo toBaseInfo(CommonAddress commonAddress) {

        if (commonAddress == null) {
            return null;
        }

        PoiInfo base = new PoiInfo();
        base.base_info = new BaseInfo();

        base.base_info.displayname = commonAddress.displayName;
        base.base_info.address = commonAddress.address;
        base.base_info.addressAll = commonAddress.addressDetail;
        base.base_info.lat = commonAddress.latitude;
        base.base_info.lng = commonAddress.longitude;
        base.base_info.city_name = commonAddress.cityName;
        base.base_info.city_id = commonAddress.cityId;
        base.base_info.poi_id = commonAddress.poi_id;
        base.base_info.countryId = commonAddress.countryID;
        base.base_info.countryCode = commonAddress.countryCode;

        base.searchId = commonAddress.searchId;
        base.base_info.srctag = commonAddress.srcTag;

        return base;
    }
}
