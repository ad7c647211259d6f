/*
 * Plain fields filled from the server's JSON, with no logic of their own.
 */
package app.map.poi.route.result;

import java.io.Serializable;

/**
 * A part of a POI server answer that the address pages pass on as they get it: the guidance card
 * of a special departure point (its kind, title, icon, description and guidance text).
 */
public class SpecialPoiGuidance implements Serializable {
    public int type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
