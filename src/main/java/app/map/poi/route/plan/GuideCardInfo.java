/*
 * Gson model for the guide card nested in GuideResponse. The show_ar and show_poi flags sit beside
 * text fields, and each text field has a matching *_type string. The Java names differ from the
 * JSON keys, so the SerializedName annotations, not the field names, define the wire format.
 */
package app.map.poi.route.plan;

import com.google.gson.annotations.SerializedName;

/**
 * When a key is absent, Gson leaves its boolean false and its string null.
 */
public class GuideCardInfo {
    // show_ar
    @SerializedName("show_ar")
    public boolean isShowAR;

    // show_poi
    @SerializedName("show_poi")
    public boolean isShowPoi;

    // guide_text
    @SerializedName("guide_text")
    public String cardTitleText;

    // guide_text_type
    @SerializedName("guide_text_type")
    public String cardTitleTextType;

    // poi_text
    @SerializedName("poi_text")
    public String poiText;

    // poi_text_type
    @SerializedName("poi_text_type")
    public String poiTextType;

    // poi_guide_text
    @SerializedName("poi_guide_text")
    public String textGuideBtnName;

    // poi_guide_text_type
    @SerializedName("poi_guide_text_type")
    public String textGuideBtnNameType;

    // ar_guide_text
    @SerializedName("ar_guide_text")
    public String arGuideBtnName;

    // ar_guide_text_type
    @SerializedName("ar_guide_text_type")
    public String arGuideBtnNameType;

    // poi_guide_url
    @SerializedName("poi_guide_url")
    public String textGuideUrl;

    // ar_guide_schema
    @SerializedName("ar_guide_schema")
    public String arGuideSchema;

    // right_icon
    @SerializedName("right_icon")
    public String rightIconUrl;


    @Override
    public String toString() {
        // Prints the Java field names, not the JSON keys. The order differs from the declarations:
        // textGuideUrl comes before the AR button fields.
        return "GuideCardInfo{" +
                "isShowAR=" + isShowAR +
                ", isShowPoi=" + isShowPoi +
                ", cardTitleText='" + cardTitleText + '\'' +
                ", cardTitleTextType='" + cardTitleTextType + '\'' +
                ", poiText='" + poiText + '\'' +
                ", poiTextType='" + poiTextType + '\'' +
                ", textGuideBtnName='" + textGuideBtnName + '\'' +
                ", textGuideBtnNameType='" + textGuideBtnNameType + '\'' +
                ", textGuideUrl='" + textGuideUrl + '\'' +
                ", arGuideBtnName='" + arGuideBtnName + '\'' +
                ", arGuideBtnNameType='" + arGuideBtnNameType + '\'' +
                ", arGuideSchema='" + arGuideSchema + '\'' +
                ", rightIconUrl='" + rightIconUrl + '\'' +
                '}';
    }
}
