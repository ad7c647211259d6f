/*
 * A plain holder whose fields start non-null, as an empty list and a fresh CellRecord.
 */
package app.gps;

import java.util.ArrayList;
import java.util.List;

/**
 * One radio scan: the Wi-Fi access points and the serving cell with its neighbours.
 */
public class ScanResult2 {
    public List<WireFormat.WifiScan> wifis = new ArrayList<>();
    public CellRecord cell = new CellRecord();
}
