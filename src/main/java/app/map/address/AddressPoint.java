package app.map.address;

import java.io.Serializable;

/**
 * The departure point's guidance card (its route option): kind, title, icon, description and
 * guidance text.
 */
public class AddressPoint implements Serializable {
    public int type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
