/*
 * A plain holder whose public fields the reader fills in directly. Every numeric field starts at
 * -1, so a value read as 0 can be told apart from one never set.
 */
package telephony.cell;

import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.CellInfo.CellType;

/**
 * One cell as CellInfoReader reads it; a value that could not be read stays -1.
 */
public class CellRecord {
    /**
     * registered and cellType have no -1 default; they stay false and null until set.
     */
    public boolean registered;
    public CellType cellType;
    public int mcc = -1;
    public int mnc = -1;
    public int lac = -1;
    /**
     * A long, unlike the other ids, so its -1 default is a long.
     */
    public long cellId = -1;
    public int pci = -1;
    public int psc = -1;
    public int earfcn = -1;
    public int rssi = -1;
    public int rssiV2 = -1;
    public int rsrp = -1;
    public int rsrq = -1;
    public int rssnr = -1;
    public int csiRsrp = -1;
    public int csiRsrq = -1;
    public int csiSinr = -1;
    public int longitude = -1;
    public int latitude = -1;
}
