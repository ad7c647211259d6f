/*
 * Source values that callers pass to RouteSearcher.setNavSource.
 */
package app.sharetrack.entity;

public enum NavSource {
    NONE,
    HEAT,
    USE_BY_H5_PAGE,
    PORTAL_TYPE_NAVIGATION
}
