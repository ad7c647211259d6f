/*
 * A subclass must supply getLocation; this class holds no state of its own.
 */
package navi.route.dynamic;

/** Hands the navigation the location it should use. */
public abstract class NaviOptions {
    public abstract LocationInfo getLocation();
}
