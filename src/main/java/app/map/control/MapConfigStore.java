/*
 * Keeps map SDK settings in a private SharedPreferences file and works out the on-disk folder
 * layout under the app's files directory. getInstance builds one instance lazily from the
 * application context. The constructor computes the hwcf, mgd, rd and st paths once. Each setter
 * writes one key with apply, and each getter gives its own default. The static helpers choose a
 * cache folder from storage state, permissions and free space.
 */
package app.map.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import app.util.StorageUtils;
import app.util.StringUtils;

import com.didi.map.MapApolloHawaii;

import java.io.File;
import java.util.Set;

public class MapConfigStore {
    public static final String PREFS_NAME = "com.didi.map";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_MAP_CONFIG_INFO = "MAP_CONFIG_INFO";
    public static final String KEY_MAP_CONFIG_VERSION = "mapConfigVersion";
    public static final String KEY_INT_VERSION = "intVersion";
    public static final String KEY_APOLLO_CONFIG = "MapApolloConfig";
    public static final String KEY_MAP_CONFIG_MD5 = "mapconfig_md5";
    public static final String KEY_MAP_POI_ICON_NAVI = "mapPoiIconNavi";
    public static final String KEY_MAP_POI_ICON = "mapPoiIcon";
    public static final String KEY_MAP_CONFIG_LAST_CHECK_TIME = "mapConfigLastCheckTime";
    public static final String KEY_GPS_STATE_SPAN = "omega_gps_state_span";
    public static final String KEY_GPS_STATE_INTERVAL = "omega_gps_state_interval";
    public static final String KEY_RTT_CONFIG_VERSION = "rttConfigVersion";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile MapConfigStore instance;
    public SharedPreferences prefs = null;
    public String hwcfDir;
    public String rdDir;
    public String stDir;
    public String mgdDir;

    /**
     * Once the instance exists, later calls return it and ignore their context argument. The
     * application context is stored, not the caller's context.
     */
    public static MapConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (MapConfigStore.class) {
                if (instance == null) {
                    instance = new MapConfigStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public MapConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // hwcfDir ends with "/", so the relative suffixes added in the constructor sit directly
        // inside it.
        hwcfDir = context.getFilesDir().getAbsolutePath() + "/hwcf/";
        mgdDir = context.getFilesDir().getAbsolutePath() + "/mgd/";
        StringBuilder sb = new StringBuilder();
        sb.append(hwcfDir);
        // The suffix depends on whether a package name was found. With a name and a base map
        // version of 3, rdDir becomes ".../files/hwcf/dt/v3/rd_3d/".
        sb.append(StringUtils.isEmpty(getPackageNameSafe(context)) ? "/hawii/dt/av/rd" : "dt/v3/rd");
        sb.append("_");
        sb.append(MapApolloHawaii.getSupport3DBaseMapVersion());
        sb.append("d/");
        rdDir = sb.toString();
        stDir = hwcfDir + "/hawii/dt/st/";
    }

    /**
     * Returns "" when the context is null, when the name is null or empty, or when getPackageName
     * throws. A name longer than 255 characters is cut to its first 254 characters, so a
     * 300-character name becomes 254 characters.
     */
    public static String getPackageNameSafe(Context ctx) {
        if (ctx == null) {
            return "";
        }
        try {
            String pkgName = ctx.getPackageName();
            if (pkgName == null || pkgName.length() == 0) {
                return "";
            }
            if (pkgName.length() > 255) {
                return pkgName.substring(0, 254);
            }
            return pkgName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses internal storage unless external storage is mounted and both storage permissions are
     * granted. External storage with under 5 MB free falls back to internal storage. If internal
     * storage also has under 5 MB, the external root is used again. Example: external 3 MB and
     * internal 100 MB gives internal; both at 3 MB gives external.
     */
    public static String getCacheDirPath(Context context) {
        String path;
        String externalStorageState = Environment.getExternalStorageState();
        boolean isMounted = externalStorageState.equals(Environment.MEDIA_MOUNTED);
        int writePermission;
        int readPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            writePermission = context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
            readPermission = context.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
        } else {
            // PERMISSION_GRANTED is 0, so before Android M both checks count as granted.
            writePermission = 0;
            readPermission = 0;
        }
        if (!isMounted || writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            path = context.getFilesDir().getPath();
        } else {
            path = StorageUtils.getStorageRoot();
            if (getFreeSpaceMb(path) < 5) {
                path = context.getFilesDir().getPath();
                if (getFreeSpaceMb(path) < 5) {
                    path = StorageUtils.getStorageRoot();
                }
            }
        }
        return path;
    }

    @SuppressLint("NewApi")
    public static long getFreeSpaceMb(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long availableBlocks;
            long blockSize;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            } else {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            }
            // Example: 2560 available blocks of 4096 bytes is 10,485,760 bytes, which gives 10.
            return (blockSize * availableBlocks) / 1024 / 1024;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Returns null until setSdkVersion has stored a value.
     */
    public String getSdkVersion() {
        return prefs.getString(KEY_SDK_VERSION, null);
    }

    /**
     * Value 1 swaps the trailing slash of rdDir for "_eng/", and value 2 swaps it for "_gat/". Any
     * other value returns rdDir unchanged. For example, ".../rd_3d/" with 1 gives
     * ".../rd_3d_eng/". The folder is created when missing, and the result of mkdirs is not
     * checked.
     */
    public String getSuffixedDir(int i) {
        String dirWithSuffix = rdDir;
        switch (i) {
            case 1:
                if(dirWithSuffix.endsWith("/")){
                    dirWithSuffix=dirWithSuffix.substring(0,dirWithSuffix.length()-1);
                }
                dirWithSuffix += "_eng/";
                break;
            case 2:
                if(dirWithSuffix.endsWith("/")){
                    dirWithSuffix=dirWithSuffix.substring(0,dirWithSuffix.length()-1);
                }
                dirWithSuffix += "_gat/";
                break;
        }
        File file = new File(dirWithSuffix);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirWithSuffix;
    }

    /**
     * Each setter uses apply, which updates memory at once and writes to disk in the background.
     */
    public void setLastCheckTime(long currentTime) {
        prefs.edit().putLong(KEY_MAP_CONFIG_LAST_CHECK_TIME, currentTime).apply();
    }

    public void setSdkVersion(String version) {
        prefs.edit().putString(KEY_SDK_VERSION, version).apply();
    }

    /**
     * String sets need API 11. On older versions nothing is stored, and getMapConfigInfo returns
     * null.
     */
    public void setMapConfigInfo(Set<String> mapConfigInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs.edit().putStringSet(KEY_MAP_CONFIG_INFO, mapConfigInfo).apply();
        }
    }

    public String getHwcfDir() {
        return hwcfDir;
    }

    public void setMapConfigVersion(int configVersion) {
        prefs.edit().putInt(KEY_MAP_CONFIG_VERSION, configVersion).apply();
    }

    public void setApolloConfig(String config) {
        prefs.edit().putString(KEY_APOLLO_CONFIG, config).apply();
    }

    public String getApolloConfig() {
        return prefs.getString(KEY_APOLLO_CONFIG, "");
    }

    public void setPoiIconNavi(int icon) {
        prefs.edit().putInt(KEY_MAP_POI_ICON_NAVI, icon).apply();
    }

    public void setConfigMd5(String md5) {
        prefs.edit().putString(KEY_MAP_CONFIG_MD5, md5).apply();
    }

    public Set<String> getMapConfigInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return prefs.getStringSet(KEY_MAP_CONFIG_INFO, null);
        }
        return null;
    }

    public void setPoiIcon(int icon) {
        prefs.edit().putInt(KEY_MAP_POI_ICON, icon).apply();
    }

    public long getLastCheckTime() {
        return prefs.getLong(KEY_MAP_CONFIG_LAST_CHECK_TIME, 0);
    }

    public void setIntVersion(int version) {
        prefs.edit().putInt(KEY_INT_VERSION, version).apply();
    }

    public int getMapConfigVersion() {
        return prefs.getInt(KEY_MAP_CONFIG_VERSION, 0);
    }

    public void setGpsStateInterval(int interval) {
        prefs.edit().putInt(KEY_GPS_STATE_INTERVAL, interval).apply();
    }

    public String getRdDir() {
        return rdDir;
    }

    public void setGpsStateSpan(int span) {
        prefs.edit().putInt(KEY_GPS_STATE_SPAN, span).apply();
    }

    public int getPoiIconNavi() {
        return prefs.getInt(KEY_MAP_POI_ICON_NAVI, 0);
    }

    public void setRttConfigVersion(int version) {
        prefs.edit().putInt(KEY_RTT_CONFIG_VERSION, version).apply();
    }

    public int getPoiIcon() {
        return prefs.getInt(KEY_MAP_POI_ICON, 0);
    }

    /**
     * Unlike the other integer getters, which default to 0, this one defaults to 1.
     */
    public int getIntVersion() {
        return prefs.getInt(KEY_INT_VERSION, 1);
    }

    /**
     * Defaults are 60 for the interval and 30 for the span when nothing has been stored.
     */
    public int getGpsStateInterval() {
        return prefs.getInt(KEY_GPS_STATE_INTERVAL, 60);
    }

    public int getGpsStateSpan() {
        return prefs.getInt(KEY_GPS_STATE_SPAN, 30);
    }

    /**
     * Does not read preferences; the answer comes from MapApolloHawaii.
     */
    public boolean isRouteBubblesAllowed() {
       return MapApolloHawaii.canShowRouteBubbles();
    }

    public int getRttConfigVersion() {
        return prefs.getInt(KEY_RTT_CONFIG_VERSION, 0);
    }

    public String getStDir() {
        return stDir;
    }

    public String getMgdDir() {
        return mgdDir;
    }

    /**
     * Built on every call and, unlike getSuffixedDir, never created on disk.
     */
    public String getWmsDir() {
        return hwcfDir + "/hawii/dt/wms/";
    }
}
