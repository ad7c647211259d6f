/*
 * Process-wide route settings held in mutable static fields and shared by every caller.
 */
package app.route.data;

public class RouteConfig {
    public static boolean enabled = true;
    public static int timeoutMs = 15000;
}
