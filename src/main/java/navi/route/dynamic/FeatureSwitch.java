/*
 * Public, mutable fields with defaults.
 */
package navi.route.dynamic;

/**
 * The navigation feature state that NavigationGlobal.getNavigationState hands out: the navigation
 * version (the text of a number), the route key and the navigation status that route requests
 * carry.
 */
public class FeatureSwitch {
    /**
     * Defaults are the version "0" as text, an empty route key and status 0, so a reader that
     * never sees an update still gets non-null strings.
     */
    public String navVersion = "0";
    public String routeKey = "";
    public int navigationStatus;
}
