/*
 * Persists encoded trace records in a SQLite table named location and later hands them out in
 * batches for upload. Producers call the add*Data methods, which post inserts onto the handler
 * given to setHandler. The database must be opened first, normally through openAsync on that same
 * handler, because inserts are dropped while opened is false. popRecords removes what it returns,
 * newest first, and encodeRecords parses those blobs back by type into one TraceData message.
 * Store events are forwarded to an optional outside StoreListener.
 */
package location.trace;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.CellInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.EnvInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.ExtraLocInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.GoogleFLPInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.GpsInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.TraceData;
import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.WifiInfo;
import com.didichuxing.omega.sdk.Omega;
import com.squareup.wire.Wire;

import java.util.ArrayList;

public class TraceStore {

    @SuppressLint("StaticFieldLeak")
    public static volatile TraceStore instance;

    public ErrorCallback errorCallback;

    public interface StoreListener {
        void onBatchRecordInserted();

        void onRecordInserted();

        void onRecordsDeleted();
    }

    public interface ErrorCallback {
        void onDatabaseError();
    }

    public Context appContext;

    public static final String WIFI_TYPE = "WIFI";
    public static final String GPS_TYPE = "GPS";
    public static final String CELL_TYPE = "CELL";
    public static final String ENV_TYPE = "ENV";
    public static final String EXTRA_TYPE = "EXTRA";
    public static final String SENSORDES_TYPE = "SENSORDES";
    public static final String SENSORDATA_TYPE = "SENSORDATA";
    public static final String GOOGLEFLP_TYPE = "GOOGLEFLP";

    public TraceDbHelper dbHelper;
    public SQLiteDatabase database;
    public volatile boolean opened = false;
    public Handler handler;
    public StoreListener listener;
    /**
     * Wraps the outside listener. A single insert also records the first start time and notifies
     * TraceUploader; batch inserts and deletes are only forwarded.
     */
    public StoreListener internalListener =  new StoreListener() {
        @Override
        public void onBatchRecordInserted() {
            if(listener != null) {
                listener.onBatchRecordInserted();
            }
        }

        @Override
        public void onRecordInserted() {
            recordFirstStart();
            TraceUploader.getInstance(appContext).onDataAdded();
            if(listener != null) {
                listener.onRecordInserted();
            }
        }

        @Override
        public void onRecordsDeleted() {
            if(listener != null) {
                listener.onRecordsDeleted();
            }
        }
    };


    public TraceStore(Context context) {
        appContext = context.getApplicationContext();
    }

    public static TraceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceStore.class) {
                if (instance == null) {
                    instance = new TraceStore(context);
                }
            }
        }
        return instance;
    }

    public void setListener(StoreListener listener) {
        this.listener = listener;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Opens once through the helper. On failure, if WRITE_EXTERNAL_STORAGE is not granted
     * (checkSelfPermission returns 0 only when granted), it reports the error and an analytics
     * event without retrying. Otherwise it recreates the database once. On both failing paths
     * opened stays false, so later reads and writes do nothing.
     */
    private void openDatabase() {
        try {
            if (!opened) {
                dbHelper = new TraceDbHelper(appContext);
                database = dbHelper.getReadableDatabase();
                opened = true;
            }
        } catch (final Throwable e) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                if (errorCallback != null) {
                    errorCallback.onDatabaseError();
                }
                Omega.trackEvent("track_db_lack_permission");
                return;
            }
            // the permission is there, so try to rebuild the database once
            try {
                dbHelper.recreateDatabase(appContext);
                database = dbHelper.getReadableDatabase();
                opened = true;
            } catch (final Throwable e2) {
                if (errorCallback != null) {
                    errorCallback.onDatabaseError();
                }
                Omega.trackEvent("track_db_recreate_fail");
                return;
            }
        }
    }

    /**
     * Does nothing until setHandler has been called; the open then runs on the handler's thread.
     */
    public void openAsync() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ensureOpen(TraceStore.this);
                }
            });
        }
    }

    /**
     * Returns -1 when the store is closed or the query fails, and the insert paths treat -1 as a
     * signal not to write.
     */
    public synchronized long countRecords() {
        if (!opened) {
            return -1;
        }
        try {
            SQLiteStatement stat = database.compileStatement("select count(*) from location");
            return stat == null ? -1 : stat.simpleQueryForLong();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Silently drops the record when there is no handler, the store is not open or data is null.
     * opened is checked at call time, and countRecords checks it again when the post runs.
     */
    private void insertRecord(final String type, final byte[] data) {
        if (handler == null) {
            return;
        }
        if (!opened) {
            return;
        }
        if (data == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Locking the store serializes this handler-thread write with popRecords,
                // countRecords and deleteSensorRecords, which are synchronized on the same object.
                synchronized (TraceStore.this) {
                    long count = countRecords();
                    if (count == -1) {
                        return;
                    }
                    // keep the table bounded
                    if (count >= 30000) {
                        dbHelper.trimRecords(database);
                    }
                    DebugLog.i("insertData type=" + type);
                    // ts is the insert time, not the sample's own time, and popRecords orders by
                    // it.
                    long ts = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put("ts", ts);
                    values.put("type", type);
                    values.put("byte_data", data);
                    database.insert("location", null, values);
                    internalListener.onRecordInserted();
                }
            }
        });
    }

    public void addWifiData(byte[] data) {
        insertRecord(WIFI_TYPE, data);
    }

    public void addGpsData(byte[] data) {
        insertRecord(GPS_TYPE, data);
    }

    public void addCellData(byte[] data) {
        insertRecord(CELL_TYPE, data);
    }

    public void addEnvData(byte[] data) {
        insertRecord(ENV_TYPE, data);
    }

    public void addExtraData(byte[] data) {
        insertRecord(EXTRA_TYPE, data);
    }

    public void addSensorDesData(byte[] data) {
        insertRecord(SENSORDES_TYPE, data);
    }

    public void addSensorData(byte[] data) {
        insertRecord(SENSORDATA_TYPE, data);
    }

    public void addGoogleFlpData(byte[] data) {
        insertRecord(GOOGLEFLP_TYPE, data);
    }

    /**
     * Keeps each record's own timestamp and type and inserts them inside one transaction. An
     * exception in the loop is caught before setTransactionSuccessful, so endTransaction rolls the
     * whole batch back. The listener fires once per row, before the commit.
     */
    public void insertRecords(final ArrayList<TraceRecord> recordList) {
        if (handler != null && opened) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (TraceStore.this) {
                        if (countRecords() == -1) {
                            return;
                        }
                        if (countRecords() >= 30000) {
                            dbHelper.trimRecords(database);
                        }
                        database.beginTransaction();
                        try {
                            for (TraceRecord traceRecord : recordList) {
                                ContentValues values = new ContentValues();
                                values.put("ts", traceRecord.timestamp);
                                values.put("type", traceRecord.type);
                                values.put("byte_data", traceRecord.data);
                                database.insert("location", null, values);
                                internalListener.onBatchRecordInserted();
                            }
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            try {
                                database.endTransaction();
                            } catch (SQLiteFullException e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns up to number newest records, ordered by ts descending with rowid as tie-breaker,
     * then deletes those same rows. With ts values 10, 20, 20, 30 and number 2, it returns 30 and
     * then the 20 with the higher rowid. Returns null when not open, and an empty or partial list
     * on errors.
     */
    public synchronized ArrayList<TraceRecord> popRecords(int number) {
        if (!opened) {
            return null;
        }
        ArrayList<TraceRecord> records = new ArrayList();
        try {
            String sql = "select * from location order by ts DESC, rowid DESC limit " + number;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor == null) {
                return records;
            }
            int tsIndex = cursor.getColumnIndex("ts");
            int typeIndex = cursor.getColumnIndex("type");
            int dataIndex = cursor.getColumnIndex("byte_data");
            try {
                while (cursor.moveToNext()) {
                    TraceRecord record = new TraceRecord();
                    record.timestamp = cursor.getLong(tsIndex);
                    record.type = cursor.getString(typeIndex);
                    byte[] blob = cursor.getBlob(dataIndex);
                    record.data = blob;
                    records.add(record);
                }
            } catch (SQLiteCantOpenDatabaseException e) {
            }
            cursor.close();
            // The delete repeats the select's order and limit, and the held lock keeps handler
            // inserts from landing between the read and the delete, so it removes exactly the rows
            // just read.
            String deleteSql = "delete from location where rowid in (select rowid from location order by ts DESC, rowid DESC LIMIT " + number + ");";
            database.execSQL(deleteSql);
            internalListener.onRecordsDeleted();
        } catch (Throwable e) {
        }
        return records;
    }

    /**
     * Removes sensor description and sensor data rows whose ts lies in the inclusive range. Unlike
     * popRecords, SQL errors here are not caught.
     */
    public synchronized void deleteSensorRecords(long startTime, long endTime) {
        if (!opened) {
            return;
        }

        String deleteSql = "delete from location where type in ('" + SENSORDES_TYPE + "','" + SENSORDATA_TYPE +"') AND ts >= " + startTime + " AND ts <= " + endTime;
        database.execSQL(deleteSql);
        internalListener.onRecordsDeleted();
    }


    /**
     * Parses each record with Wire into the list matching its type tag; records with unknown types
     * or unparsable bytes are skipped. Every list starts empty, so an empty input still yields a
     * message. Returns null only if the final build throws.
     */
    public byte[] encodeRecords(ArrayList<TraceRecord> recordList) {
        TraceData.Builder tdBuilder = new TraceData.Builder();
        Wire w = new Wire(new Class[0]);
        tdBuilder.cell_list = new ArrayList();
        tdBuilder.wifi_list = new ArrayList();
        tdBuilder.gps_list = new ArrayList();
        tdBuilder.extra_loc_list = new ArrayList();
        tdBuilder.env_list = new ArrayList();
        tdBuilder.sensor_des_list = new ArrayList();
        tdBuilder.sensor_data_list = new ArrayList();
        tdBuilder.google_flp_list = new ArrayList();
        for (TraceRecord record : recordList) {
            try {
                if (record.type.equals(CELL_TYPE)) {
                    CellInfo cell = w.parseFrom(record.data, CellInfo.class);
                    tdBuilder.cell_list.add(cell);

                } else if (record.type.equals(WIFI_TYPE)) {
                    WifiInfo wifi = w.parseFrom(record.data, WifiInfo.class);
                    tdBuilder.wifi_list.add(wifi);

                } else if (record.type.equals(GPS_TYPE)) {
                    GpsInfo gps = w.parseFrom(record.data, GpsInfo.class);
                    tdBuilder.gps_list.add(gps);

                } else if (record.type.equals(EXTRA_TYPE)) {
                    ExtraLocInfo extraInfo = w.parseFrom(record.data, ExtraLocInfo.class);
                    tdBuilder.extra_loc_list.add(extraInfo);

                } else if (record.type.equals(ENV_TYPE)) {
                    EnvInfo envInfo = w.parseFrom(record.data, EnvInfo.class);
                    tdBuilder.env_list.add(envInfo);

                } else if (record.type.equals(SENSORDES_TYPE)) {
                    SensorDesInfo sensorDesInfo = w.parseFrom(record.data, SensorDesInfo.class);
                    tdBuilder.sensor_des_list.add(sensorDesInfo);

                } else if (record.type.equals(SENSORDATA_TYPE)) {
                    SensorDataInfo sensorDataInfo = w.parseFrom(record.data, SensorDataInfo.class);
                    tdBuilder.sensor_data_list.add(sensorDataInfo);
                } else if(record.type.equals(GOOGLEFLP_TYPE)) {
                    GoogleFLPInfo flpInfo = w.parseFrom(record.data, GoogleFLPInfo.class);
                    tdBuilder.google_flp_list.add(flpInfo);
                }
            } catch (Throwable th) {
            }
        }
        try {
            return tdBuilder.build().toByteArray();
        } catch (Throwable e) {
            return null;
        }
    }

    private static void ensureOpen(TraceStore store) {
        store.openDatabase();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * One row of the location table: type tag, millisecond timestamp and encoded protobuf bytes.
     * As a non-static inner class, each instance needs an enclosing TraceStore.
     */
    public final class TraceRecord {
        public String type;
        public long timestamp;
        public byte[] data;
    }


    /**
     * Called on every single insert, but writes only while the stored value is 0, so it keeps the
     * time of the first insert.
     */
    public void recordFirstStart() {
        if(TraceStartPrefs.getInstance(appContext).getFirstStartTime() == 0) {
            TraceStartPrefs.getInstance(appContext).setFirstStartTime(System.currentTimeMillis());
        }
    }
}
