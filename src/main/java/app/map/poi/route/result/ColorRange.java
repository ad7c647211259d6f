/*
 * Serializable range, given by a start location and a length, paired with a color string.
 */
package app.map.poi.route.result;

import java.io.Serializable;

public class ColorRange implements Serializable {
    //起点
    public int location;

    //长度
    public int length;

    //对应的颜色值
    public String color;
}
