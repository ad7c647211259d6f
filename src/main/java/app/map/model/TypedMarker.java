/*
 * Extends BaseInfo with an int type field that defaults to 1.
 */
package app.map.model;

import app.map.poi.route.BaseInfo;

public class TypedMarker extends BaseInfo {

    public int type = 1;

    public TypedMarker() {

    }

}
