/*
 * Holds one fence as the server sends it: its polygon is a list of FencePoint corners, and its int
 * fields are flags as sent.
 */
package app.map.poi.route.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fence the POI server sends with a point: its id, polygon and style, and whether to draw it.
 */
public class FenceInfo implements Serializable {
    public String fenceId;
    public ArrayList<FencePoint> polygon;
    public FenceStyle fenceStyle;
    public int drawFence;
    public int infenceAbsorb;
    public String fenceBubbleDesc;
}
