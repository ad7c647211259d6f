/*
 * Serializable carrier for a list of way point data, with its extra key name.
 */
package app.navigation.result;

import app.address.model2.WayPointData;

import java.io.Serializable;
import java.util.ArrayList;

public class WayPointResult implements Serializable {

    public static final String EXTRA_WAY_POINT_RESULT = "ExtraWayPointResult";

    public ArrayList<WayPointData> results;


}
