/*
 * Fetches recommended pickup points and POIs for the device's current position. locate stores the
 * listener and fresh request objects, then posts a task to a dedicated HandlerThread. That task
 * initializes the WiFi and cell helpers. buildRequestBody then gathers WiFi scans, cell records
 * and device state into a LocationRequest2, and requestLocation posts that body, passed through
 * JsonUtil2 compress and encrypt, with query parameters from a PoiRequest. A successful
 * RecommendInfo is time-stamped, cached for 30 seconds and handed to the listener; any other
 * outcome ends in onError, and release then quits the work thread, so one instance serves one
 * locate call.
 */
package app.location.poi;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;

import app.gps.CellHelper;
import app.gps.CellRecord;
import app.gps.JsonUtil2;
import app.gps.LocationUtils;
import app.gps.LogUtil;
import app.gps.ScanManager;
import app.gps.WifiHelper;
import app.location.PackageChannel;
import app.location.http.HttpClient;
import app.address.model2.Log2;
import app.address.model2.MapPerfTracker;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.PoiRequest;
import app.map.poi.route.result.RecommendInfo;
import app.util.collection.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoiLocator {

    public Context context;
    /**
     * Single background thread for the network round trip; release quits it and nulls it together
     * with workHandler.
     */
    public HandlerThread workThread;
    public Handler workHandler;

    public CellHelper cellHelper;
    public WifiHelper wifiHelper;

    public LocationRequest2 request;
    public PoiRequest requestParams;
    public PoiListener listener;

    /**
     * These three are written on the work thread and may be read from any thread, hence volatile;
     * lastResultTime stays 0 until the first success.
     */
    public volatile RecommendInfo lastResult;
    public volatile long lastResultTime = 0L;
    public volatile int lastErrorCode = 0;

    /**
     * The work thread starts here, so each instance owns one looper thread from construction until
     * release.
     */
    public PoiLocator(Context ctx) {
        this.context = ctx;
        SystemUtil.init(context);
        workThread = new HandlerThread("LocPoi_WorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * The listener and request objects are set on the calling thread before posting. Inside the
     * task, the helpers are initialized before requestLocation because buildRequestBody uses
     * cellHelper and wifiHelper. Listener callbacks therefore arrive on the work thread, not the
     * caller's.
     */
    public void locate(final LocationParams params, final PoiListener listener) {
        MapPerfTracker.getInstance().recordTimestamp("locationpoi_request_time");
        this.listener = listener;
        request = new LocationRequest2();
        requestParams = new PoiRequest();

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpClient.init(context);
                initWifi(context);
                initCell();
                requestLocation(params);
            }
        });
    }

    /**
     * Updated only when an error is reported to a non-null listener; otherwise it stays 0.
     */
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /**
     * The cached result is returned only while it is at most 30000 ms old: stored at t, a call at
     * t + 30000 gets it and a call at t + 30001 gets null. Before any success the time is 0, so
     * the result is null.
     */
    public RecommendInfo getLastResult() {
        if (System.currentTimeMillis() - lastResultTime <= 30000) {
            return lastResult;
        }
        return null;
    }

    /**
     * Gives every POI in the result list, the recommended start points and the destinations one
     * shared millisecond time, so all entries of one response carry the same fetch time; null
     * lists are skipped.
     */
    public void stampTimes(RecommendInfo result) {
        if (result == null) {
            return;
        }
        // NOTE: set time stamp first
        long currentTime = System.currentTimeMillis();
        List<PoiInfo> listResults = result.getResultList();
        if (listResults != null) {
            for (PoiInfo poi : listResults) {
                // NOTE: stamp current time
                poi.curTimeMills = currentTime;
            }
        }
        List<PoiInfo> listUpAddress = result.getRecStartPoints();
        if (listUpAddress != null) {
            for (PoiInfo poi : listUpAddress) {
                // NOTE: stamp current time
                poi.curTimeMills = currentTime;
            }
        }
        ArrayList<PoiInfo> listDownAddress = result.recDestination;
        if (listDownAddress != null) {
            for (PoiInfo poi : listDownAddress) {
                // NOTE: stamp current time
                poi.curTimeMills = currentTime;
            }
        }
    }

    /**
     * Runs on the work thread. Nothing is sent when the body is null or empty, yet release runs in
     * every case, ending this instance's work thread.
     */
    private void requestLocation(final LocationParams params) {
        byte[] body = buildRequestBody();
        if (body != null && body.length > 0) {
            Uri.Builder builder = Uri.parse("https://poi.map.example/mapapi/locationandpoiinfo").buildUpon();

            // Departure time is in seconds, not milliseconds.
            requestParams.departureTime = System.currentTimeMillis()/1000;
            requestParams.filterRec = 4;
            requestParams.isFence = true;
            requestParams.isFirstLaunch = true;
            requestParams.requsterType = PackageChannel.resolveChannel(context);
            requestParams.productid = 30001;
            requestParams.acckey = "YOUR_ACCESS_KEY";
            requestParams.requsterType = PackageChannel.resolveChannel(context);

            // Without params the identity fields are not set here; an empty mapSdkType falls back
            // to a fixed default string.
            if(params != null){
                requestParams.mapSdkType = TextUtils.isEmpty(params.mapSdkType) ? "tmap" : params.mapSdkType;
                requestParams.passengerId = params.passengerId;
                requestParams.phoneNum = params.phoneNum;
                requestParams.token = params.token;
                requestParams.lang = params.lang;
            }

            try {
                // Each entry of toParamMap becomes a query parameter through String.valueOf, so a
                // null value is sent as the text "null".
                Map map = requestParams.toParamMap(context);
                Set<String> ks = (Set<String>) map.keySet();
                for (String k : ks) {
                    builder.appendQueryParameter(k, String.valueOf(map.get(k)));
                }
                // len is the byte length of the final body after compression and encryption; for
                // example, a 512-byte body gives len=512.
                builder.appendQueryParameter("len", String.valueOf(body.length));
            } catch (Exception e) {
                // A failure while building parameters only drops them; the post still goes ahead.
                e.printStackTrace();
            }

            Log2.logInfo("LocationDeparture", "complete prepare param");

            // errCode stays -1 unless a branch below sets it. A null response, an empty body, a
            // thrown exception, or errno 0 with no start points and no results therefore all
            // report -1.
            int errCode = -1;

            try {
                // NOTE: start request
                HttpClient.HttpResponse response = HttpClient.post(builder.toString(), body);
                if (response != null) {
                    if (response.statusCode == 200) {
                        if (!TextUtils.isEmpty(response.body)) {
                            RecommendInfo result = new Gson().fromJson(response.body, RecommendInfo.class);
                            if (result.errno == 0) {
                                // Success needs errno 0 plus at least one non-empty list among the
                                // recommended start points and the result list.
                                if (!CollectionUtils.isEmpty(result.getRecStartPoints()) || !CollectionUtils.isEmpty(result.getResultList())) {
                                    // NOTE: set time stamp first
                                    stampTimes(result);
                                    // NOTE: store result
                                    lastResult = result;
                                    // The result is stamped and cached before the listener runs,
                                    // so getLastResult already sees it inside onResult.
                                    lastResultTime = System.currentTimeMillis();
                                    // NOTE: set success
                                    errCode = 0;
                                    // NOTE: call listener
                                    if (listener != null) {
                                        // errCode is already 0 here, so an exception thrown by
                                        // onResult is only logged and does not lead to onError.
                                        listener.onResult(result);
                                    }
                                }
                            } else {
                                // NOTE: set error
                                errCode = result.errno;
                            }
                        }
                    } else {
                        // NOTE: set error
                        errCode = response.statusCode;
                    }
                }
            } catch (Throwable e) {
                // A throwable from the post, from parsing or from a callback is logged and leaves
                // errCode as it was at that point.
                Log2.logInfo("LocationDeparture", "Request Exception: " + e.getMessage());
                e.printStackTrace();
            }

            // NOTE: call error listener
            if (errCode != 0) {
                if (listener != null) {
                    // lastErrorCode is recorded only when a listener is present.
                    lastErrorCode = errCode;
                    listener.onError(errCode);
                }
            }
        }

        // NOTE: release
        release();
    }

    /**
     * Fills the shared request and turns it into the wire body: Gson JSON, UTF-8 bytes, then
     * JsonUtil2.compress, then JsonUtil2.encrypt. fillCellInfo must come before fillDeviceInfo,
     * because valid_flag is derived from the cell ids and WiFi list already in the request.
     * Returns null when the JSON bytes are empty.
     */
    private byte[] buildRequestBody() {
        boolean flightMode = LocationUtils.isAirplaneModeOn(context);
        if (cellHelper.needsReset(flightMode)) {
            cellHelper.reset();
        }
        // NOTE: fill WiFi data
        if (request.wifis.size() == 0) {
            fillWifiInfo(request);
        }
        cellHelper.syncCells();
        // NOTE: fill cell data
        fillCellInfo(request);
        // NOTE: fill sensor, user and flag data
        fillDeviceInfo(request);
        // NOTE: serialize
        String sJson = new Gson().toJson(request);
        byte[] u8 = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            u8 = sJson.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            /*no-op*/;
        }
        if (u8 != null && u8.length > 0) {
            u8 = JsonUtil2.compress(u8);
            u8 = JsonUtil2.encrypt(u8, false);
            return u8;
        }
        return null;
    }

    /**
     * Returns false without changes when the helper, context or request is missing. It also
     * returns false after a SecurityException in the user block. buildRequestBody does not check
     * the result, so the body is built either way.
     */
    private boolean fillDeviceInfo(LocationRequest2 req) {
        if (cellHelper == null || context == null || req == null) {
            return false;
        }
        ScanManager mScanManager = ScanManager.getInstance(context);
        Context mContext = context;
        // NOTE: sensor info state
        if (req.user_sensors_info != null) {
            req.user_sensors_info.timestamp = System.currentTimeMillis();
            req.user_sensors_info.wifi_open_not = mScanManager.isWifiEnabled();
            req.user_sensors_info.wifi_scan_available = mScanManager.isWifiScanAvailable();
            req.user_sensors_info.gps_open_not = mScanManager.isGpsEnabled();
            req.user_sensors_info.connect_type = LocationUtils.getConnectType(mContext);
            req.user_sensors_info.location_switch_level = LocationUtils.getLocationSwitchLevel(mContext);
        }

        // NOTE: user data
        try{
            // A SecurityException from any call in this block skips version, trace_id and
            // valid_flag, leaving them at the request's defaults.
            if (req.user_info != null) {
                req.user_info.timestamp = System.currentTimeMillis();
                req.user_info.imei = cellHelper.getImei();
                req.user_info.modellevel = Build.MODEL + "/" + Build.VERSION.SDK_INT;
                req.user_info.app_id = "passenger";
                req.user_info.user_id = (mContext != null ? mContext.getPackageName() : "");
            }
        } catch (SecurityException e){

            Log2.logInfo("LocationDeparture", "Exception when fill other data:" + e.getMessage());

            return false;
        }

        req.version = -1;
        // trace_id is a random whole number from 0 to 99999.
        req.trace_id = (long) (Math.random() * 100000);
        // Ordinals are invalid 0, cell 1, wifi 2 and mixed 3. Later checks overwrite earlier ones:
        // a nonzero cell id plus one WiFi entry ends at mixed (3), and neither ends at invalid
        // (0).
        req.valid_flag = ValidFlag.invalid.ordinal();

        // A cell counts as present when any of its four ids is nonzero.
        boolean hasCell = req.cell.mcc != 0L || req.cell.mnc_sid != 0L || req.cell.lac_nid != 0L || req.cell.cellid_bsid != 0L;
        boolean hasWifi = req.wifis != null && req.wifis.size() > 0;

        if (hasCell) {
            req.valid_flag = ValidFlag.cell.ordinal();
        }
        if (hasWifi) {
            req.valid_flag = ValidFlag.wifi.ordinal();
        }
        if (hasCell && hasWifi) {
            req.valid_flag = ValidFlag.mixed.ordinal();
        }

        return true;
    }

    /**
     * Adds WiFi entries to req.wifis and sorts them strongest first. Returns false and adds
     * nothing when there is neither a connected BSSID nor any scan result.
     */
    private boolean fillWifiInfo(LocationRequest2 req) {
        // NOTE: comparator
        final Comparator<WifiScan> cmp = new Comparator<WifiScan>() {
            @Override
            public int compare(WifiScan lhs, WifiScan rhs) {
                // Descending by level: for -40 and -80, compare gives -80 - (-40) = -40, so the
                // -40 entry sorts first.
                return (int) (rhs.level - lhs.level);
            }
        };
        // The loop breaks only once i exceeds limit, so up to 31 scan entries are added.
        int limit = 30;
        // Falls back to the shared helper instance if initWifi has not set one.
        if (wifiHelper == null) {
            wifiHelper = WifiHelper.getInstance();
            wifiHelper.init(context);
        }
        WifiInfo wifiInfo = null;
        String connectedBSSID = "";
        List<ScanResult> scanResults = null;
        try {
            // NOTE: get current connected wifi
            wifiInfo = wifiHelper.getConnectionInfo();
            if (wifiInfo != null) {
                connectedBSSID = wifiInfo.getBSSID();
                if(!TextUtils.isEmpty(connectedBSSID)) {
                    // Normalized to lowercase hex without colons so it can be compared with
                    // ws.mac; an all-zero value counts as not connected.
                    connectedBSSID = connectedBSSID.replace(":", "").toLowerCase();
                    if (connectedBSSID.matches("0+")) {
                        connectedBSSID = "";
                    }
                } else {
                    connectedBSSID = "";
                }
            }
            // NOTE: get the last scan results
            scanResults = wifiHelper.getScanResults();
        } catch (SecurityException | NullPointerException ignored) {
            // Either exception leaves connectedBSSID and scanResults at whatever was read before
            // it, and the steps below use those values.
            Log2.logInfo("LocationDeparture", "exception when getting wifi info:" + ignored.getMessage());
        }
        if (scanResults == null || scanResults.size() == 0) {
            Log2.logInfo("LocationDeparture", "WIFI SCAN no results");
        }
        if(TextUtils.isEmpty(connectedBSSID) && (scanResults == null || scanResults.size() <= 0)) {
            return false;
        }

        // The return above has already handled the case with no scans and no BSSID. So the else
        // branch runs exactly when there are no scan results but a connected BSSID exists, and in
        // that case wifiInfo is non-null.
        if (scanResults != null && scanResults.size() > 0 || TextUtils.isEmpty(connectedBSSID)) {
            int i = 0;

            if (scanResults != null && scanResults.size() > 0) {
                long ctm = LocationUtils.elapsedRealtimeMillis();
                for (ScanResult wifi : scanResults) {
                    // Entries without a BSSID are skipped and do not count toward limit.
                    if (TextUtils.isEmpty(wifi.BSSID)) {
                        continue;
                    }
                    WifiScan ws = new WifiScan();
                    ws.mac = wifi.BSSID.replace(":", "").toLowerCase();
                    ws.level = wifi.level;
                    ws.frequency = wifi.frequency;
                    ws.connect = ws.mac.toLowerCase().equals(connectedBSSID);  // NOTE: ws.mac already lower case
                    // Only the connected network's SSID is encoded; every other entry gets an
                    // empty string.
                    ws.ssid = encodeSsid(wifi.SSID, ws.connect);
                    // ScanResult.timestamp is in microseconds since boot. Dividing by 1000 and
                    // subtracting from elapsedRealtimeMillis gives the age in ms: 5,000,000 µs at
                    // ctm 8000 gives 3000. Below API 17, time_diff stays 0.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                        ws.time_diff = ctm - wifi.timestamp / 1000;
                    }
                    req.wifis.add(ws);
                    ++i;
                    if (i > limit) {
                        break;
                    }
                }
            }
        }else{
            // NOTE: use current connected wifi info only
            WifiScan ws = new WifiScan();
            ws.mac = connectedBSSID;
            // Uses the current connection's RSSI. Frequency is read only on API 21 and up; below
            // that it stays 0.
            ws.level = wifiInfo.getRssi();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ws.frequency = wifiInfo.getFrequency();
            }
            ws.ssid = encodeSsid(wifiInfo.getSSID(), true);
            ws.connect = true;
            req.wifis.add(ws);
        }
        Collections.sort(req.wifis, cmp);
        return true;
    }

    /**
     * Returns an empty string unless fetchOnly is true and the SSID is non-empty. Otherwise it
     * keeps at most the first 20 chars, so a 25-char name loses its last 5, and encodes their
     * UTF-8 bytes with JsonUtil2.encodeToString.
     */
    private String encodeSsid(String ssid, boolean fetchOnly) {
        if (!fetchOnly || TextUtils.isEmpty(ssid)) {
            return "";
        }

        if (ssid.length() > 20) {
            ssid = ssid.substring(0, 20);
        }

        try {
            return JsonUtil2.encodeToString(ssid.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * In airplane mode the helper's cells are cleared instead of refreshed before the records are
     * read. With no records, request.cell is left as it was.
     */
    private void fillCellInfo(LocationRequest2 request) {
        if (context == null) {
            return;
        }

        // NOTE: air plane mode
        boolean flightMode = LocationUtils.isAirplaneModeOn(context);
        if (flightMode) {
            LogUtil.log("air plane mode on");
            cellHelper.clearCells();
        } else {
            cellHelper.refreshCells();
        }

        List<CellRecord> cells = cellHelper.getCellRecords();

        if (cells == null || cells.isEmpty()) {
            return;
        }

        // neighcells is emptied before rebuilding, so it holds only this call's records.
        request.cell.neighcells.clear();
        // Records A, B, C with nonzero ids in A give A as the serving cell and B, C as neighbors.
        // A leading record whose ids are all zero is replaced by the next one. Neighbors keep only
        // lac, cid and rssi.
        for (int i = 0; i < cells.size(); i++) {
            CellRecord curRec = cells.get(i);
            if (curRec == null)
                continue;

            // Taken only while all four ids are zero.
            if(request.cell.mnc_sid == 0L && request.cell.mcc == 0L && request.cell.cellid_bsid == 0L && request.cell.lac_nid == 0L) {
                request.cell.mcc = curRec.mcc;
                request.cell.mnc_sid = curRec.mnc_sid;
                request.cell.lac_nid = curRec.lac_nid;
                request.cell.cellid_bsid = curRec.cellid_bsid;
                request.cell.rssi = curRec.rssi;
                request.cell.type = curRec.type;
            } else {
                NeighborCell neighborCell = new NeighborCell();
                neighborCell.lac = cells.get(i).lac_nid;
                neighborCell.cid = cells.get(i).cellid_bsid;
                neighborCell.rssi = cells.get(i).rssi;
                request.cell.neighcells.add(neighborCell);
            }

        }
    }

    /**
     * Sets cellHelper only when a context exists; buildRequestBody and release use it afterwards.
     */
    private void initCell() {
        if (context == null) {
            return;
        }
        cellHelper = CellHelper.getInstance();
        cellHelper.init(context);
    }

    private void initWifi(Context ctx) {
        if (ctx == null) {
            return;
        }
        wifiHelper = WifiHelper.getInstance();
        wifiHelper.init(ctx);
    }

    /**
     * Frees the cell helper, drops per-request state and quits the work thread. It runs from
     * inside the thread's own task, which still finishes. Afterwards workHandler is null, so this
     * instance cannot post another locate.
     */
    private void release() {
        cellHelper.release();
        cellHelper = null;
        wifiHelper = null;
        request = null;
        requestParams = null;

        workThread.quit();
        workThread = null;
        workHandler = null;
    }

    private boolean isWifiReady() {
        return wifiHelper != null && wifiHelper.isReady();
    }
}
