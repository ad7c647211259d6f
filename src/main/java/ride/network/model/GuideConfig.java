/*
 * Gson model of guide texts: titles and descriptions for the direct and anonymous modes, three
 * guide texts, two modify texts and two int settings. Each quoted key equals its field name, and
 * an absent string key leaves null.
 */
package ride.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuideConfig implements Serializable {

    @SerializedName("directTitle")
    public String directTitle;
    @SerializedName("directDesc")
    public String directDesc;
    @SerializedName("anonymousTitle")
    public String anonymousTitle;

    @SerializedName("anonymousDesc")
    public String anonymousDesc;
    @SerializedName("guideText1")
    public String guideText1;

    @SerializedName("guideText2")
    public String guideText2;

    @SerializedName("guideText3")
    public String guideText3;


    @SerializedName("modifyText1")
    public String modifyText1;

    @SerializedName("modifyText2")
    public String modifyText2;

    /**
     * sequence and showNo are primitive ints, so an absent key leaves 0 rather than null.
     */
    @SerializedName("sequence")
    public int sequence;

    @SerializedName("showNo")
    public int showNo;


}
