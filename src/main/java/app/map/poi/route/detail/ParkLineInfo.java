/*
 * Gson-mapped response that carries a parking-line string, a search id and walking-guide points
 * for a POI. Reading the points through getWalkGuidePoint stamps each one with this response's
 * searchId, so callers get tagged points only through the getter and not from the raw field.
 */
package app.map.poi.route.detail;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;

/**
 * 获取 POI 点导航关联的 停车场线 信息
 */
public class ParkLineInfo extends HttpResultBase {

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("park_line")
    public String parkArea;

    @SerializedName("walk_guide_points")
    public ArrayList<PoiInfo> walkGuidePoint;

    @SerializedName("lang")
    public String language;

    /**
     * Mutates the list in place and returns that same instance; a null or empty list is returned
     * unchanged and nothing is stamped.
     */
    public ArrayList<PoiInfo> getWalkGuidePoint() {
        if ((!CollectionUtils.isEmpty(walkGuidePoint))) {
            for (PoiInfo poiInfo : walkGuidePoint) {
                poiInfo.searchId = searchId;
            }
            return walkGuidePoint;
        } else
            return walkGuidePoint;

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ParkLineInfo{");
        sb.append(", searchId='").append(searchId == null ? " " : searchId).append('\'');
        sb.append(", parkArea='").append(parkArea == null ? " " : parkArea).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
