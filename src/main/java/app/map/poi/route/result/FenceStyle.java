/*
 * Serializable fence drawing style. Its fill color, stroke color and stroke width all arrive as
 * strings.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FenceStyle implements Serializable {
    @SerializedName("fill_color")
    public String fenceFillColor;

    @SerializedName("stroke_color")
    public String fenceStrokeColor;

    @SerializedName("stroke_width")
    public String fenceStrokeWidth;

}
