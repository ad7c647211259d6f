/*
 * Pairs a fence with the pick-up points the server recommends inside it, as parsed from JSON.
 */
package app.map.poi.route.result;

import app.map.poi.route.PoiInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fence around the pick-up point and the pick-up points recommended inside it.
 */
public class AreaOverlayInfo implements Serializable {
    public FenceInfo fenceInfo;
    public ArrayList<PoiInfo> areaRecPoi;
}
