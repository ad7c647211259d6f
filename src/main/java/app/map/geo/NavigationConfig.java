/*
 * Global switch and duration value for the overlay's camera zoom.
 */
package app.map.geo;

public class NavigationConfig {
    // 为 true 时，更新车辆位置后会将地图视野缩放到路线范围
    public static boolean enabled = true;

    public static int durationMs = 15000;
}
