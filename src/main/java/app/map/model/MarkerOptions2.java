/*
 * Serializable description of a map marker: position, title, tag, anchor fractions, icon source
 * and display flags. By default the anchor is the bottom centre (0.5, 1.0), and the marker is
 * visible and not clickable.
 */
package app.map.model;

import java.io.Serializable;

public class MarkerOptions2 implements Serializable {

    public double latitude;
    public double longitude;
    public String title;

    public String tag = "tag";
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public String iconType;
    public String iconData;
    public final static String TYPE_FILE = "file";
    public final static String TYPE_VIEW = "view";

    public int zIndex = 0;

    public boolean visible = true;
    public boolean clickable = false;

    public MarkerOptions2() {

    }
}
