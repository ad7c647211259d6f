/*
 * Gson-mapped guide response. It holds a search id, the nested GuideCardInfo, and two plain
 * strings read from poi_guide_res and ar_guide_res.
 */
package app.map.poi.route.plan;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;

public class GuideResponse extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;

    @SerializedName("guide_card_info")
    public GuideCardInfo guideCardInfo;

    @SerializedName("poi_guide_res")
    public String poiGuideRes;

    @SerializedName("ar_guide_res")
    public String arGuideRes;
}
