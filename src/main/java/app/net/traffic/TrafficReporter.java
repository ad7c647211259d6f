/*
 * Gathers socket traffic records into running per-type totals in a shared TrafficCache, then
 * reports them as one tracked event. record merges each incoming params map into the cache.
 * uploadImmediately later copies the cache on a background task, adds network type, carrier and
 * foreground state, tracks the result and resets the cache. Both methods synchronize on the static
 * cache.
 */
package app.net.traffic;

import app.net.socket.SocketConfig;
import app.net.socket.SocketUtil;
import app.net.traffic.cache.TrafficCache;

import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.backend.AppStateMonitor;
import com.didichuxing.omega.sdk.common.collector.NetworkCollector;
import com.didichuxing.omega.sdk.common.threadpool.ThreadPoolHelp;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量上报类 封装流量的处理逻辑
 */
public class TrafficReporter {
    /**
     * Created lazily by the synchronized getInstance, though the public constructor can still
     * create more instances.
     */
    public static TrafficReporter instance = null;

    /**
     * Shared by all instances and guarded by locking on it; each constructor call replaces it with
     * a new empty cache.
     */
    public static TrafficCache cache;

    public final String tlsKey = "tls";
    public final String verKey = "ver";
    public final String seqidKey = "seqid";
    public final String timeKey = "time";
    public final String upKey = "up";
    public final String downKey = "down";
    public final String typeKey = "type";
    public final String ucKey = "uc";
    public final String dcKey = "dc";

    public TrafficReporter() {
        cache = new TrafficCache();
    }

    synchronized static public TrafficReporter getInstance() {
        if (instance == null) {
            instance = new TrafficReporter();
        }
        return instance;
    }

    /**
     * 缓存中数据上报
     */
    public void uploadImmediately() {
        // The enabled and empty checks run under this lock, but the task takes the lock again
        // because it runs after this block has released it.
        synchronized (cache) {
            if (SocketConfig.enabled && !cache.isEmpty()) {
                try {
                    new ThreadTaskObject() {
                        @Override
                        public void run() {
                            ThreadPoolHelp.renameThread(Thread.currentThread(), this.getClass().getName());
                            Map<String, Object> params = new HashMap<>();

                            // Copy, track and reset all happen under one lock, so no record can
                            // land between the copy and the reset and be lost.
                            synchronized (cache) {
                                //处理map数据
                                params.putAll(cache.data);

                                // Each "tf_" entry copied from cache.data becomes a top-level
                                // parameter holding a JSON string; seqids are serialized as a
                                // list, versions and TLS values as sets.
                                params.put(seqidKey, JsonUtil.list2Json(cache.seqids));
                                params.put(verKey, JsonUtil.set2Json(cache.versions));
                                params.put(tlsKey, JsonUtil.set2Json(cache.tlsValues));

                                params.put("nt", NetworkCollector.getNetworkType());
                                params.put("car", NetworkCollector.getNetworkOperatorName());
                                params.put("for", AppStateMonitor.getInstance().isInForeground() ? 1 : 0);


                                Tracker.trackEvent("omg_socket_traffic_stat", null, params);

                                cache.reset();
                            }
                            SocketUtil.resetStats();

                            // TrafficUploader.upload is called after tracking only when
                            // immediateUpload is set.
                            if (SocketConfig.immediateUpload) {
                                TrafficUploader.getInstance().upload();
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    OLog.e("uploadEventImmediatelyByMemoryCache error");
                }
            }
        }
    }

    /**
     * 记录一条流量统计数据
     *
     * @param params
     */
    //TODO up\down都为0这种情况如何判定
    public void record(Map<String, Object> params) {
        //如果跳过上报,不处理
        if (SocketUtil.isSkipped()) {
            return;
        }
        synchronized (cache) {
            try {
                // Params must hold seqid, ver, tls, type, up, down and time; a missing key throws
                // NullPointerException, and values already added to the cache stay there.
                cache.seqids.add(params.get(seqidKey).toString());
                cache.versions.add(params.get(verKey).toString());

                cache.tlsValues.add(params.get(tlsKey).toString());

                // Totals for each type are kept as a JSON string under "tf_" plus the type, for
                // example "tf_2" for type 2, and are parsed back into a map on every record.
                Object value = cache.data.get("tf_" + params.get(typeKey).toString());
                Map<String, Object> map = value == null ? null : JsonUtil.json2Map(value.toString());
                // A null map means this type has no totals yet, so the record's own values become
                // the starting totals.
                if(map == null){
                    map = new HashMap<>();
                    map.put(typeKey, params.get(typeKey));
                    map.put(upKey, params.get(upKey));
                    map.put(downKey, params.get(downKey));
                    map.put(timeKey, params.get(timeKey));
                    // First record of a type: dc and uc count records whose up or down is "0".
                    // For example, up "0" and down "512" give dc 1 and uc 0.
                    if (params.get(upKey).toString().equals("0")) {
                        //记录上行为0的次数
                        map.put(dcKey, 1);
                        map.put(ucKey, 0);
                    } else if (params.get(downKey).toString().equals("0")) {
                        //记录下行为0的次数
                        map.put(dcKey, 0);
                        map.put(ucKey, 1);
                    } else {
                        map.put(dcKey, 0);
                        map.put(ucKey, 0);
                    }
                }else{
                    // Up, down and time are summed as longs: a stored up of 100 plus an incoming
                    // "50" gives 150. A non-numeric value throws NumberFormatException before the
                    // write-back, so this type's totals stay unchanged.
                    map.put(typeKey, params.get(typeKey));
                    map.put(upKey,
                            Long.parseLong(map.get(upKey).toString()) + Long.parseLong(params.get(upKey).toString()));
                    map.put(downKey,
                            Long.parseLong(map.get(downKey).toString()) + Long.parseLong(params.get(downKey).toString()));
                    map.put(timeKey,
                            Long.parseLong(map.get(timeKey).toString()) + Long.parseLong(params.get(timeKey).toString()));

                    // At most one counter grows per record, and up is tested first, so a record
                    // whose up and down are both "0" only increments dc.
                    if (params.get(upKey).toString().equals("0")) {
                        //记录上行为0的次数
                        map.put(dcKey, Integer.valueOf(map.get(dcKey).toString()) + 1);
                    } else if (params.get(downKey).toString().equals("0")) {
                        //记录下行为0的次数
                        map.put(ucKey, Integer.valueOf(map.get(ucKey).toString()) + 1);
                    }
                }
                cache.data.put("tf_" + params.get("type").toString(), JsonUtil.map2Json(map));

            } catch (ClassCastException e) {
                // Both handlers only print the stack trace, so a failing record is dropped and
                // nothing is rethrown to the caller.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
