/*
 * One card text and its colour, taken from the POI server's JSON.
 */
package app.map.poi.route;

import java.io.Serializable;

/**
 * A text of a POI card as the POI server sends it.
 */
public class BottomCard implements Serializable {
    public String content;
    public String contentColor;
}
