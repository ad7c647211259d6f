/*
 * Plain holder of title, description, road name and a long time value.
 */
package navi.core;

public class RouteSummary {
    public String title;
    public String description;
    public long timeMillis;
    public String roadName;
}
