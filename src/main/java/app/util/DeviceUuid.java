/*
 * Produces a per-install identifier that is kept in three layers: a static field, a
 * shared-preferences entry and a file under the storage base path. getUuid chooses the source: on
 * Android 9 and below with the recovery toggle off, it defers to DeviceIdProvider; otherwise it
 * calls loadOrCreateUuid, which fills cachedUuid from the first layer that is not empty.
 * getCachedUuid only reads the field.
 */
package app.util;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.util.UUID;

import deviceid.DeviceIdProvider;
import e.u.a.util.FileUtils;
import app.toggle.ToggleManager;

public class DeviceUuid {

    public static final String UUID_PREF_KEY = "didi_uuid";

    public static final String SYSDATA_DIR_NAME = "sysdata";
    public static final String UUID_FILE_NAME = "uuid.sys";

    public static String cachedUuid;

    public static String getCachedUuid() {
        return cachedUuid;
    }

    public static String getUuid() {
        // VERSION_CODES.P is API 28. For example, on API 28 with the toggle disabled, preferences
        // and the file are never read or written.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !ToggleManager.getToggle("passenger_suuid_recovery").isEnabled()) {
            return DeviceIdProvider.getDeviceId();
        }
        return loadOrCreateUuid();
    }

    public static String getUuidFilePath() {
        // Creates the sysdata directory if it is absent so the background write has a parent. The
        // base path is joined without a separator, so it must already end in one.
        File f = new File(StoragePaths.getBasePath() + SYSDATA_DIR_NAME);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath() + File.separator + UUID_FILE_NAME;
    }

    // Looks in memory, then preferences, then the file; otherwise generates a new id and stores it in both.
    public static String loadOrCreateUuid() {
        String filePath;
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        } else {
            // The empty default makes a missing preference leave cachedUuid empty rather than
            // null, so the isEmpty check falls through to the file.
            cachedUuid = SharedPrefs.getInstance().getString(UUID_PREF_KEY, "");
            filePath = getUuidFilePath();
            if (!TextUtils.isEmpty(cachedUuid)) {
                return cachedUuid;
            } else {
                cachedUuid = FileUtils.readFile(filePath);
                if (!TextUtils.isEmpty(cachedUuid)) {
                    // An id read from the file is copied back into preferences, so the next cold
                    // start finds it one step earlier.
                    SharedPrefs.getInstance().putString(UUID_PREF_KEY, cachedUuid);
                } else {
                    // A new id is a hash of the system properties, the current time and a random
                    // UUID, followed by "_" and the channel id.
                    cachedUuid = FileHasher.hash(System.getProperties().toString() + System.currentTimeMillis() + UUID.randomUUID().toString()) + "_" + SystemUtil.getChannelId();
                    SharedPrefs.getInstance().putString(UUID_PREF_KEY, cachedUuid);
                    // The write runs on AsyncTask's shared pool and reads the field when it runs,
                    // so preferences hold the id before the file does.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.writeFile(filePath, DeviceUuid.getCachedUuid(), false);
                        }
                    });
                }
                return cachedUuid;
            }
        }
    }
}
