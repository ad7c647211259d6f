/*
 * Holds the serving-cell ids and signal for a request, with any other cells kept as NeighborCell
 * entries in neighcells.
 */
package app.location.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CellInfo2 implements Serializable {
    public long mcc;
    public long mnc_sid;
    public long lac_nid;
    public long cellid_bsid;
    public long rssi;
    public double lon_cdma;
    public double lat_cdma;
    public long type;
    public List<NeighborCell> neighcells = new ArrayList<>();
}
