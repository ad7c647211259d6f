/*
 * Serializable theme settings for the address search page, passed under EXTRA_THEME; it holds only
 * the background color, which defaults to a light gray.
 */
package app.address.result;

import android.graphics.Color;

import java.io.Serializable;

public class AddressThemeConfig implements Serializable {

    /**
     * 定义传递的key
     */
    public static final String EXTRA_THEME = "extraTheme";

    /**
     * 地址搜索页的背景色。
     */
    public int defaultBackgroundColor = Color.parseColor("#f3f4f5");
}
