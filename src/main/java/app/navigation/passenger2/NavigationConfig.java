/*
 * Holds static switches read by the passenger navigator's zoom and route-drawing logic.
 */
package app.navigation.passenger2;

public class NavigationConfig {
    // 手势抬起后延迟缩放路线的时间(毫秒)
    public static int zoomDelayMs = 15 * 1000;
    /** 是否擦除路线 */
    public static boolean eraseLine = true;

}
