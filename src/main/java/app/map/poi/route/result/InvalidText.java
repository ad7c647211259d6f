/*
 * Serializable Gson model for a text item. It holds an int color, a colorValue string, a URL and
 * an int type read from invalid_text_type.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvalidText implements Serializable{

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    @SerializedName("color")
    public int color;

    // 文案内容
    @SerializedName("text")
    public String text;

    @SerializedName("url")
    public String url;

    @SerializedName("color_value")
    public String colorValue;

    /**
     * If the key is absent, type stays 0, which equals neither TYPE_FIRST nor TYPE_SECOND.
     */
    @SerializedName("invalid_text_type")
    public int type;

    /**
     * A null text, url or colorValue prints as the word null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InvalidText{");
        sb.append("color=").append(color);
        sb.append(", text='").append(text).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", colorValue='").append(colorValue).append('\'');
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
