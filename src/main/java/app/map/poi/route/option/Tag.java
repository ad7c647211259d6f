/*
 * Serializable label model: type holds TYPE_NORMAL or TYPE_HIGHLIGHT, and content comes with a
 * background color and a content color, all kept as plain strings.
 */
package app.map.poi.route.option;

import java.io.Serializable;

public class Tag implements Serializable {

    /**
     * 普通标签
     */
    public final static int TYPE_NORMAL = 1;

    /**
     * 净色标签
     */
    public final static int TYPE_HIGHLIGHT = 2;

    /**
     * 标签类型，见 TYPE_NORMAL / TYPE_HIGHLIGHT
     */
    public int      type;

    public String   content;

    /**
     * Tag背景色
     */
    public String   background_color;

    /**
     * 字体颜色
     */
    public String   content_color;
}
