/*
 * Converts the cell list from TelephonyManager.getAllCellInfo into plain records. Every
 * technology-specific getter is read through reflection, and the CellInfoGsm/Wcdma/Lte/Cdma/Nr
 * subclasses are loaded by name. getCellsWithSignal feeds parseCellsWithSignal, which yields
 * platform CellLocation objects paired with a dBm value. getCellRecords feeds parseCellRecords,
 * which fills CellRecord identity and signal fields, including NR on Android Q and later. Both
 * parsers classify each entry against the loaded subclasses and then use the invoke*Getter
 * helpers, which turn reflection failures into fixed defaults instead of exceptions.
 */
package location.trace;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Pair;

import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.CellInfo.CellType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import telephony.cell.CellRecord;

public class CellInfoReader {
    /**
     * Returns 1 when value is strictly greater than 67535 and 0 otherwise, so 67535 gives 0 and
     * 67536 gives 1.
     */
    public static int isOverLimit(int value) {
        return value > 67535 ? 1 : 0;
    }

    /**
     * Calls the no-argument method name on obj and unboxes an Integer result. getDeclaredMethod
     * searches only the runtime class itself, so a getter inherited from a superclass is not found
     * and the result is 0, as it also is when the call is refused or the method throws. A null obj
     * or a non-Integer return still throws, because only the three reflection exceptions are
     * caught.
     */
    public static int invokeIntGetter(Object obj, String name) {
        Class<Object> clz = (Class<Object>) obj.getClass();
        try {
            Method roamingMethod = clz.getDeclaredMethod(name);
            // setAccessible lets a non-public declared method be invoked; without it such a method
            // would raise IllegalAccessException and yield 0.
            roamingMethod.setAccessible(true);
            return ((Integer) roamingMethod.invoke(obj)).intValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return 0;
        }
    }

    /**
     * Same lookup as invokeIntGetter, but it unboxes a Long and falls back to 0L; it is used for
     * 64-bit values such as the NR cell id from getNci.
     */
    public static long invokeLongGetter(Object obj, String name) {
        Class<Object> clz = (Class<Object>) obj.getClass();
        try {
            Method roamingMethod = clz.getDeclaredMethod(name);
            roamingMethod.setAccessible(true);
            return ((Long) roamingMethod.invoke(obj)).longValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return 0L;
        }
    }

    /**
     * Reads a getter that returns a number as text and parses it as an int, so a result whose
     * toString is "460" gives 460. A null result or a failed lookup or call gives -1. Text that is
     * not a decimal int throws NumberFormatException, which this method does not catch.
     */
    public static int invokeIntStringGetter(Object obj, String name) {
        Class<Object> clz = (Class<Object>) obj.getClass();
        try {
            Method roamingMethod = clz.getDeclaredMethod(name);
            roamingMethod.setAccessible(true);
            Object value = roamingMethod.invoke(obj);
            return value == null ? -1 : Integer.parseInt(value.toString());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return -1;
        }
    }

    /**
     * Returns whatever the named declared getter returns, or null when lookup or invocation fails;
     * callers treat null as no signal strength or no identity.
     */
    public static Object invokeObjectGetter(Object obj, String name) {
        Class<Object> clz = (Class<Object>) obj.getClass();
        try {
            Method roamingMethod = clz.getDeclaredMethod(name);
            roamingMethod.setAccessible(true);
            return roamingMethod.invoke(obj);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * Builds (CellLocation, dBm) pairs from a cell list. Null or empty input gives null, while a
     * non-empty list with nothing usable gives an empty list. GSM, WCDMA and LTE identities become
     * GsmCellLocation, and CDMA identities become CdmaCellLocation; entries of any other type are
     * dropped.
     */
    public static List<Pair<CellLocation, Integer>> parseCellsWithSignal(List<CellInfo> allCellInfo) {
        if (allCellInfo == null) {
            return null;
        }
        if (allCellInfo.isEmpty()) {
            return null;
        }
        List<Pair<CellLocation, Integer>> resultCell = new ArrayList();
        GsmCellLocation gsmCellLocation = null;
        CdmaCellLocation cdmaCellLocation = null;
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        int rssi = 0;
        int telephonyType = 0;
        int i = 0;
        // Every path through the body advances i, including the null-entry and missing-identity
        // paths, so the loop always reaches the end of the list.
        while (i < allCellInfo.size()) {
            Object cellInfo = allCellInfo.get(i);
            if (cellInfo == null) {
                i++;
            } else {
                // Both locations are reset on each pass so that a location built for an earlier
                // cell is not added again when this cell fails or has an unsupported type.
                gsmCellLocation = null;
                cdmaCellLocation = null;
                try {
                    // The subclasses are loaded again for every entry. If any of them cannot be
                    // loaded, the exception is swallowed below and the entry adds nothing, because
                    // both locations are still null.
                    Class<?> gsmCellInfo = classLoader.loadClass("android.telephony.CellInfoGsm");
                    Class<?> wcdmaCellInfo = classLoader.loadClass("android.telephony.CellInfoWcdma");
                    Class<?> lteCellInfo = classLoader.loadClass("android.telephony.CellInfoLte");
                    Class<?> cdmaCellInfo = classLoader.loadClass("android.telephony.CellInfoCdma");
                    // 1 GSM, 2 WCDMA, 3 LTE, 4 CDMA, 0 unsupported
                    if (gsmCellInfo.isInstance(cellInfo)) {
                        telephonyType = 1;
                    } else if (wcdmaCellInfo.isInstance(cellInfo)) {
                        telephonyType = 2;
                    } else {
                        // Checks run in the order GSM, WCDMA, LTE, CDMA; a CellInfo that matches
                        // none of them gets type 0 and builds no location.
                        telephonyType = lteCellInfo.isInstance(cellInfo) ? 3 : cdmaCellInfo.isInstance(cellInfo) ? 4 : 0;
                    }
                    if (telephonyType > 0) {
                        // cellInfoType is the same object as cellInfo; cast only re-checks the
                        // type before the reflective calls.
                        Object cellInfoType = telephonyType == 1 ? gsmCellInfo.cast(cellInfo) : telephonyType == 2 ? wcdmaCellInfo.cast(cellInfo) : telephonyType == 3 ? lteCellInfo.cast(cellInfo) : telephonyType == 4 ? cdmaCellInfo.cast(cellInfo) : null;
                        Object cellSignalStrength = invokeObjectGetter(cellInfoType, "getCellSignalStrength");
                        if (cellSignalStrength != null) {
                            // If getDbm cannot be looked up or invoked on the signal-strength
                            // object's runtime class, rssi becomes 0.
                            rssi = invokeIntGetter(cellSignalStrength, "getDbm");
                        }
                        Object cellIdentity = invokeObjectGetter(cellInfoType, "getCellIdentity");
                        if (cellIdentity == null) {
                            // cells without an identity are left out
                            i++;
                            continue;
                        }
                        // CDMA passes base station id, latitude, longitude, system id and network
                        // id in the order setCellLocationData takes them.
                        if (telephonyType == 4) {
                            cdmaCellLocation = new CdmaCellLocation();
                            int baseStationId = invokeIntGetter(cellIdentity, "getBasestationId");
                            int latitude = invokeIntGetter(cellIdentity, "getLatitude");
                            int longitude = invokeIntGetter(cellIdentity, "getLongitude");
                            int systemId = invokeIntGetter(cellIdentity, "getSystemId");
                            int networkId = invokeIntGetter(cellIdentity, "getNetworkId");
                            cdmaCellLocation.setCellLocationData(baseStationId, latitude, longitude, systemId, networkId);
                        } else {
                            int lac = 0;
                            int cid = 0;
                            // LTE has no lac/cid getters, so its tracking area code and cell
                            // identity fill the GSM location's lac and cid slots; GSM and WCDMA
                            // use getLac and getCid directly.
                            if (telephonyType == 3) {
                                lac = invokeIntGetter(cellIdentity, "getTac");
                                cid = invokeIntGetter(cellIdentity, "getCi");
                            } else {
                                lac = invokeIntGetter(cellIdentity, "getLac");
                                cid = invokeIntGetter(cellIdentity, "getCid");
                            }
                            gsmCellLocation = new GsmCellLocation();
                            gsmCellLocation.setLacAndCid(lac, cid);
                        }
                    }
                } catch (Exception e) {
                }
                // Picks the location that matches this entry's type; for an unsupported type (0)
                // gsmCellLocation is still null, so nothing is added.
                CellLocation location = telephonyType == 4 ? cdmaCellLocation : gsmCellLocation;
                if (location != null) {
                    resultCell.add(Pair.create(location, Integer.valueOf(rssi)));
                }
                i++;
            }
        }
        return resultCell;
    }

    /**
     * Returns the pairs built by parseCellsWithSignal. The result is null below API 17
     * (JELLY_BEAN_MR1), when getAllCellInfo throws SecurityException, or when the platform list is
     * null or empty.
     */
    public static List<Pair<CellLocation, Integer>> getCellsWithSignal(TelephonyManager mTelephonyManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                List<CellInfo> allCellInfo = mTelephonyManager.getAllCellInfo();
                return parseCellsWithSignal(allCellInfo);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds one CellRecord per entry with identity, registration and signal fields for each
     * technology; null or empty input gives null. Each entry gets a fresh record, which is kept
     * only when its cellId or lac differs from -1 after parsing.
     */
    public static List<CellRecord> parseCellRecords(List<CellInfo> allCellInfo) {
        if (allCellInfo == null) {
            return null;
        }
        if (allCellInfo.isEmpty()) {
            return null;
        }
        List<CellRecord> resultCell = new ArrayList();
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        int rssi = 0;
        for (int i = 0; i < allCellInfo.size(); i++) {
            CellRecord cell = new CellRecord();
            Object mCellInfoObj = allCellInfo.get(i);
            if (mCellInfoObj != null) {
                try {
                    Object cellInfoType;
                    // 1 GSM, 2 WCDMA, 3 LTE, 4 CDMA, 5 NR, 0 unsupported
                    int telephonyType = 0;
                    Class<?> gsmCellInfo = classLoader.loadClass("android.telephony.CellInfoGsm");
                    Class<?> wcdmaCellInfo = classLoader.loadClass("android.telephony.CellInfoWcdma");
                    Class<?> lteCellInfo = classLoader.loadClass("android.telephony.CellInfoLte");
                    Class<?> cdmaCellInfo = classLoader.loadClass("android.telephony.CellInfoCdma");
                    Class<?> nrCellInfo = null;
                    // CellInfoNr exists only from Android Q, so it is loaded only there; on older
                    // releases nrCellInfo stays null and no entry is classified as NR.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        nrCellInfo = classLoader.loadClass("android.telephony.CellInfoNr");
                    }
                    if (gsmCellInfo.isInstance(mCellInfoObj)) {
                        telephonyType = 1;
                    } else if (wcdmaCellInfo.isInstance(mCellInfoObj)) {
                        telephonyType = 2;
                    } else if (lteCellInfo.isInstance(mCellInfoObj)) {
                        telephonyType = 3;
                    } else if (cdmaCellInfo.isInstance(mCellInfoObj)) {
                        telephonyType = 4;
                    } else if (nrCellInfo != null && nrCellInfo.isInstance(mCellInfoObj)) {
                        telephonyType = 5;
                    }
                    if (telephonyType > 0) {
                        if (telephonyType == 1) {
                            cellInfoType = gsmCellInfo.cast(mCellInfoObj);
                        } else if (telephonyType == 2) {
                            cellInfoType = wcdmaCellInfo.cast(mCellInfoObj);
                        } else if (telephonyType == 3) {
                            cellInfoType = lteCellInfo.cast(mCellInfoObj);
                        } else if (telephonyType == 4) {
                            cellInfoType = cdmaCellInfo.cast(mCellInfoObj);
                        } else {
                            cellInfoType = telephonyType == 5 ? nrCellInfo.cast(mCellInfoObj) : null;
                        }
                        Object cellSignalStrength = invokeObjectGetter(cellInfoType, "getCellSignalStrength");
                        if (cellSignalStrength != null) {
                            rssi = invokeIntGetter(cellSignalStrength, "getDbm");
                        }
                        Object cellIdentity = invokeObjectGetter(cellInfoType, "getCellIdentity");
                        // continue skips the add step at the end of the loop body, so the fresh
                        // record for this entry is discarded.
                        if (cellIdentity == null) {
                            // cells without an identity are left out
                            continue;
                        }
                        // isRegistered is read through the CellInfo API directly rather than
                        // through reflection; below API 17 registered is false.
                        cell.registered = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? ((CellInfo) mCellInfoObj).isRegistered() : false;
                        if (telephonyType == 5) {
                            try {
                                // NR MCC and MNC are read as strings and parsed to int, giving -1
                                // when absent. A non-numeric string throws, and the catch below
                                // logs it, so the NR fields after it stay unset.
                                cell.mnc = invokeIntStringGetter(cellIdentity, "getMncString");
                                cell.mcc = invokeIntStringGetter(cellIdentity, "getMccString");
                                cell.lac = invokeIntGetter(cellIdentity, "getTac");
                                cell.pci = invokeIntGetter(cellIdentity, "getPci");
                                try {
                                    // The NR cell id is read as a long. Any exception from this
                                    // read is only logged, and filling of the remaining NR fields
                                    // goes on.
                                    cell.cellId = invokeLongGetter(cellIdentity, "getNci");
                                } catch (Exception e) {
                                    DebugLog.d("pos:it==282;error:" + e.toString());
                                }
                                // The NR channel number is stored in the earfcn field shared with
                                // LTE.
                                cell.earfcn = invokeIntGetter(cellIdentity, "getNrarfcn");
                                cell.cellType = CellType.NR;
                                if (cellSignalStrength != null) {
                                    // NR signal stores the SS-based RSRP, RSRQ and SINR in rsrp,
                                    // rsrq and rssnr, and the CSI-based values in their own
                                    // fields.
                                    cell.rsrp = invokeIntGetter(cellSignalStrength, "getSsRsrp");
                                    cell.rsrq = invokeIntGetter(cellSignalStrength, "getSsRsrq");
                                    cell.rssnr = invokeIntGetter(cellSignalStrength, "getSsSinr");
                                    cell.csiRsrp = invokeIntGetter(cellSignalStrength, "getCsiRsrp");
                                    cell.csiRsrq = invokeIntGetter(cellSignalStrength, "getCsiRsrq");
                                    cell.csiSinr = invokeIntGetter(cellSignalStrength, "getCsiSinr");
                                }
                            } catch (Exception e) {
                                DebugLog.d("pos:it==5;error:" + e.toString());
                            }
                        } else if (telephonyType == 4) {
                            // CDMA has no MCC getter: system id goes into mnc, network id into lac
                            // and base station id into cellId, and the base station's longitude
                            // and latitude are kept as reported.
                            cell.mnc = invokeIntGetter(cellIdentity, "getSystemId");
                            cell.lac = invokeIntGetter(cellIdentity, "getNetworkId");
                            cell.cellId = invokeIntGetter(cellIdentity, "getBasestationId");
                            cell.longitude = invokeIntGetter(cellIdentity, "getLongitude");
                            cell.latitude = invokeIntGetter(cellIdentity, "getLatitude");
                            cell.cellType = CellType.CDMA;
                        } else if (telephonyType == 3) {
                            cell.mnc = invokeIntGetter(cellIdentity, "getMnc");
                            cell.mcc = invokeIntGetter(cellIdentity, "getMcc");
                            cell.lac = invokeIntGetter(cellIdentity, "getTac");
                            cell.cellId = invokeIntGetter(cellIdentity, "getCi");
                            cell.pci = invokeIntGetter(cellIdentity, "getPci");
                            cell.earfcn = invokeIntGetter(cellIdentity, "getEarfcn");
                            if (cellSignalStrength != null) {
                                cell.rsrp = invokeIntGetter(cellSignalStrength, "getRsrp");
                                cell.rsrq = invokeIntGetter(cellSignalStrength, "getRsrq");
                                cell.rssnr = invokeIntGetter(cellSignalStrength, "getRssnr");
                                cell.rssiV2 = invokeIntGetter(cellSignalStrength, "getRssi");
                            }
                            // psc is fixed at -1 here rather than read from the identity.
                            cell.psc = -1;
                            cell.cellType = CellType.LTE;
                        } else {
                            cell.mnc = invokeIntGetter(cellIdentity, "getMnc");
                            cell.mcc = invokeIntGetter(cellIdentity, "getMcc");
                            cell.lac = invokeIntGetter(cellIdentity, "getLac");
                            cell.cellId = invokeIntGetter(cellIdentity, "getCid");
                            cell.psc = -1;
                            cell.cellType = CellType.GSM;
                        }
                        // rssi holds the getDbm value and is written for every supported type
                        // after its branch has run.
                        cell.rssi = rssi;
                    }
                } catch (Exception e) {
                }
                // A record is kept when either its cell id or its area code is not -1: cellId -1
                // with lac 4 is kept, while both at -1 is dropped.
                if (cell.cellId != -1 || cell.lac != -1) {
                    resultCell.add(cell);
                }
            }
        }
        return resultCell;
    }

    /**
     * Gated the same way as getCellsWithSignal: the result is null below API 17, on
     * SecurityException, or for a null or empty cell list; otherwise it is the parsed CellRecord
     * list.
     */
    public static List<CellRecord> getCellRecords(TelephonyManager mTelephonyManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                List<CellInfo> allCellInfo = mTelephonyManager.getAllCellInfo();
                return parseCellRecords(allCellInfo);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
