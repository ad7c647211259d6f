package app.map.poi.route.result;

import java.io.Serializable;

/**
 * A part of a POI server answer that the address pages pass on as they get it.
 */
public class SpecialPoiGuidance implements Serializable {
}
