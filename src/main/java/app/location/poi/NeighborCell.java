/*
 * Non-serving cell entry that PoiLocator adds to CellInfo2.neighcells.
 */
package app.location.poi;

import java.io.Serializable;

public class NeighborCell implements Serializable {
    public long lac;
    public long cid;
    public long rssi;
}
