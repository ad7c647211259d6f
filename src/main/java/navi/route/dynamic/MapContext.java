/*
 * Plain static fields with no locking, read as 0 until some code sets them.
 */
package navi.route.dynamic;

/** The navigation map's type and mode, static for the process (1 is 3D, 2 follows no car). */
public class MapContext {
    public static int mapType;
    public static int naviMode;
}
