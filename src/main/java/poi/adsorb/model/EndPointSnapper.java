/*
 * Replaces a location with the stored PoiInfo's coordinates when PoiMapUtils judges the two within
 * tolerance and currentType differs from the stored type. Otherwise, or with no PoiInfo, the
 * location is returned unchanged.
 */
package poi.adsorb.model;

import com.didi.common.map.model.LatLng;

import app.map.poi.PoiMapUtils;
import app.map.poi.route.PoiInfo;

public class EndPointSnapper {

    public PoiInfo poiInfo;

    public int type;

    public EndPointSnapper(int type, PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
        this.type = type;
    }

    public LatLng snapToEndPoint(LatLng latLng, int currentType) {
        PoiInfo poiInfo = this.poiInfo;
        return (poiInfo == null || this.type == currentType || !PoiMapUtils.isSameLatLngWithinTolerance(new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng), latLng)) ? latLng : new LatLng(this.poiInfo.base_info.lat, this.poiInfo.base_info.lng);
    }
}
