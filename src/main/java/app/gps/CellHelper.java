/*
 * Keeps a snapshot of the visible cells, converted from CellInfoReader's records into CellRecord,
 * in a singleton guarded by its own lock. init must supply the TelephonyManager first; until then,
 * refreshCells reads nothing. needsReset tracks airplane-mode changes, syncCells reads only when
 * the snapshot is empty, and getCellRecords hands out copies.
 */
package app.gps;

import android.content.Context;
import android.telephony.TelephonyManager;

import location.trace.CellInfoReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells the device sees, read through CellInfoReader and kept until the next refresh.
 */
public class CellHelper {
    private static final CellHelper instance = new CellHelper();
    private final List<CellRecord> cells = new ArrayList<>();
    private TelephonyManager telephonyManager;
    /**
     * Starts false, so the first needsReset(true) reports a change and the first needsReset(false)
     * does not.
     */
    private boolean lastFlightMode;

    public static CellHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * True when airplane mode changed since the last call, so the kept cells are stale.
     */
    public synchronized boolean needsReset(boolean flightMode) {
        boolean changed = flightMode != lastFlightMode;
        lastFlightMode = flightMode;
        return changed;
    }

    public synchronized void reset() {
        cells.clear();
    }

    /**
     * Reads the cells when none are kept.
     */
    public synchronized void syncCells() {
        if (cells.isEmpty()) {
            refreshCells();
        }
    }

    public synchronized void refreshCells() {
        // Cleared before reading, so when nothing can be read, the list stays empty and the next
        // syncCells tries again.
        cells.clear();
        List<telephony.cell.CellRecord> read = telephonyManager == null ? null
                : CellInfoReader.getCellRecords(telephonyManager);
        if (read == null) {
            return;
        }
        for (telephony.cell.CellRecord r : read) {
            CellRecord cell = new CellRecord();
            cell.mcc = r.mcc;
            cell.mnc_sid = r.mnc;
            cell.lac_nid = r.lac;
            cell.cellid_bsid = r.cellId;
            cell.rssi = r.rssi;
            // A record without a cell type is stored with type 0.
            cell.type = r.cellType == null ? 0 : r.cellType.getValue();
            cells.add(cell);
        }
    }

    public synchronized void clearCells() {
        cells.clear();
    }

    public synchronized List<CellRecord> getCellRecords() {
        // A copy, so callers can iterate while a refresh replaces the cells.
        return new ArrayList<>(cells);
    }

    /**
     * Throws SecurityException without the phone-state permission.
     */
    public String getImei() {
        return telephonyManager == null ? null : telephonyManager.getImei();
    }

    public void release() {
        clearCells();
    }
}
