package app.map.poi.route;

import java.io.Serializable;

/**
 * The extra data of a POI.
 */
public class ExtendInfo implements Serializable {
}
