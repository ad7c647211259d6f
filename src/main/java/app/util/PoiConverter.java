/*
 * Copies the query's PoiInfo field by field into a new BaseInfo; only the coordinate type is
 * converted, into a label through MapUtil2.getLabelForType. A query without poi throws
 * NullPointerException, and the strings in the result are the PoiInfo's own references.
 */
package app.util;

import app.map.address.AddressQuery;
import app.map.address.PoiInfo;
import app.map.card.support.MapUtil2;
import app.map.poi.route.BaseInfo;

/**
 * The pin's place as the Dart side receives places (the BaseInfo fields map_plugin answers with):
 * id, name, address, city, position and coordinate type, source tag and search id.
 */
public class PoiConverter {

    public static BaseInfo toParams(AddressQuery query) {
        PoiInfo poi = query.poi;
        BaseInfo info = new BaseInfo();
        info.poi_id = poi.uid;
        info.displayname = poi.displayName;
        info.address = poi.address;
        info.addressAll = poi.fullName;
        info.city_id = poi.cityId;
        info.city_name = poi.cityName;
        info.lat = poi.latitude;
        info.lng = poi.longitude;
        info.coordinate_type = MapUtil2.getLabelForType(poi.cotype);
        info.srctag = poi.srcTag;
        info.searchId = poi.searchId;
        info.weight = poi.weight;
        info.is_recommend_absorb = poi.isRecommendTag;
        return info;
    }
}
