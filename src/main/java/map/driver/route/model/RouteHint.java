/*
 * Plain holder for a single hint: title, description, timestamp and icon address.
 */
package map.driver.route.model;

/**
 * 路况信息
 */
public class RouteHint{
    public String title;
    public String description;
    public long timestamp;
    public String iconUrl;
}
