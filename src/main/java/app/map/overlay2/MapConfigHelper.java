/*
 * Keeps the map configuration files in the config directory current: at startup it seeds them from
 * bundled resources, and on request it asks a server for newer versions and swaps them in.
 * prepareConfigFiles seeds the directory. It either copies every file or copies only missing ones,
 * depending on whether the stored SDK version string is older than SDK_VERSION. checkConfigUpdate
 * builds a ConfigFileSet from the defaults plus the records saved in MapConfigStore, then posts a
 * protobuf request that lists each file's name and version. In the background it writes
 * checksum-verified bodies to temporary files; on completion it renames them, updates and saves
 * the records, notifies observers and reparses sdk_config.json. The static updateInProgress flag,
 * guarded by the class lock, lets only one check run at a time.
 */
package app.map.overlay2;

import android.content.Context;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.task.MapTask;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.outer.map.MapDebugView;
import com.didi.util.NavLog;

import didi_map_config_proto.DidiMapConfigProtoMapConfig;

import app.map.base.util.AppLog;
import app.util.FileHasher;
import app.util.StringUtils;
import app.map.nav.flavor.DriverFlavor;
import com.google.protobuf.InvalidProtocolBufferException;

import app.map.control.MapConfigStore;
import app.map.render.overlay.MapJniWrapper;
import map.gesture.ConfigDirInitializer;
import map.gesture.FileUtil;
import map.gesture.NavEventLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so that listeners receive the file name each time an updated file is renamed
 * into place.
 */
public class MapConfigHelper extends Observable {
    /**
     * Created lazily by getInstance. The update callback always notifies through getInstance(), so
     * observers must be registered on this instance and not on one built with the public
     * constructor.
     */
    public static MapConfigHelper instance;

    /**
     * Set under the class lock in checkConfigUpdate and cleared in onPostExecute. While it is
     * true, further calls to checkConfigUpdate return at once and do nothing.
     */
    public static boolean updateInProgress = false;
    /**
     * Appended to a file's local name while its downloaded body waits to be renamed. A body for
     * "p_ic.png" is written as "p_ic.png" followed by this suffix.
     */
    public final String tempFileSuffix = "map_temp_uffix_name";

    /**
     * The null check and the construction share the class lock, so concurrent first callers still
     * end up with a single instance.
     */
    public static MapConfigHelper getInstance() {
        synchronized (MapConfigHelper.class) {
            if (instance == null) {
                instance = new MapConfigHelper();
            }
        }

        return instance;
    }

    /**
     * One record per local config file. It is persisted as "name,version,md5", and pendingUpdate
     * holds a server file whose verified body has been staged but not yet renamed.
     */
    public static class ConfigFileInfo {
        public String fileName;
        public int version = 0;
        public String md5;
        public DidiMapConfigProtoMapConfig.MapDataFile pendingUpdate = null;

        /**
         * Fills the fields in order and leaves any missing field unchanged. For example,
         * "p_ic.png,3" sets the name and version 3 and keeps md5 null. A non-numeric version
         * prints the stack trace and leaves version at 0. Null or empty input changes nothing.
         */
        public void parseFromString(final String strFile) {
            if (strFile == null || strFile.length() == 0) {
                return;
            }

            // 这个文件名不能包括","
            String[] fields = strFile.split(",");

            if (1 <= fields.length) {
                fileName = fields[0];
            }

            if (2 <= fields.length) {
                try {
                    version = Integer.parseInt(fields[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (3 <= fields.length) {
                md5 = fields[2];
            }
        }

        @Override
        public String toString() {
            // This is the inverse of parseFromString. A null md5 is written as the text "null",
            // which parseFromString later reads back as md5 "null".
            return fileName + "," + version + "," + md5;
        }
    }

    /**
     * Maps each local file name to its record. The map is filled with the defaults first and then
     * overlaid with saved records, so a saved record replaces the default of the same name.
     */
    public static class ConfigFileSet {
        public HashMap<String, ConfigFileInfo> files = new HashMap<String, ConfigFileInfo>();
        public MapConfigStore settings;
        public ConfigFileSet(MapConfigStore settings) {
            // Writes into the static defaultFileNames and defaultFileVersions arrays, so the
            // flavor and useResPack choices apply to every later reader of those arrays, not just
            // this set. Slot 0 is always replaced with version 1. Passenger builds also replace
            // slots 12 to 15 with passenger names.
            if (DriverFlavor.isDriver) {
                defaultFileNames[0] = "mpcf_driver2018.dt";
                defaultFileVersions[0] = 1;
            } else {
                defaultFileNames[0] = "mpcf_passenger2018.dt";
                defaultFileVersions[0] = 1;

                defaultFileNames[12] = "mpcfpb_passenger.dt";
                defaultFileNames[13] = "p_ic_1_passenger.dcf";
                defaultFileNames[14] = "p_ic_dk_1_passenger.dcf";
                defaultFileNames[15] = "p_ic_nv_1_passenger.dcf";
            }
            // Switches slots 1 to 3 from png names to dcf names. The versions at those indexes
            // stay at 2, 0 and 0.
            if (MapJniWrapper.useResPack) {
                defaultFileNames[1] = "p_ic.passenger.dcf";
                defaultFileNames[2] = "p_ic_nv2018.dcf";
                defaultFileNames[3] = "p_ic_dk2018.dcf";
            }

            this.settings = settings;
            // Defaults go in first, so a file that has no saved record is still reported to the
            // server at its default version.
            for (int i = 0; i < defaultFileNames.length; i++) {
                addFile(defaultFileNames[i], defaultFileVersions[i]);
            }

            // Without settings the set holds only the defaults, and saveFileSet later does
            // nothing.
            if (this.settings == null) {
                return;
            }

            // When the stored SDK version is empty or older, the saved records are wiped and only
            // the defaults are used. This matches prepareConfigFiles, which copies every bundled
            // file in that same case.
            if (shouldKeepNv(settings)) {
                Set<String> emptySet = new HashSet<String>();
                this.settings.setMapConfigInfo(emptySet);
                return;
            }

            Set<String> savedInfoSet = settings.getMapConfigInfo();
            if (savedInfoSet == null) {
                return;
            }

            // A saved record overwrites the default entry with the same name. Names that are not
            // among the defaults are added as well, so they are sent to the server too.
            for (String info: savedInfoSet) {
                ConfigFileInfo cfi = new ConfigFileInfo();
                NavLog.d("keepnv", "read file cfg:" + info);
                cfi.parseFromString(info);
                files.put(cfi.fileName, cfi);
            }
        }

        /**
         * Maps flavor-specific local names to the shared name that an updated file is renamed to
         * and that observers receive. For example, "mpcf_driver2018.dt" and
         * "mpcf_passenger2018.dt" both become "mpcf.dt". Names not listed, such as "p_ic.png", are
         * returned unchanged.
         */
        static public String toServerFileName(String localFileName) {
            String serverName = localFileName;
            if (serverName.equals("mpcf_driver2018.dt")
                    || serverName.equals("mpcf_passenger2018.dt")) {
                serverName = "mpcf.dt";
            } else if (serverName.equals("p_ic.passenger.dcf")) {
                serverName = "p_ic.dcf";
            } else if (serverName.equals("p_ic_dk2018.dcf")) {
                serverName = "p_ic_dk.dcf";
            } else if (serverName.equals("p_ic_nv2018.dcf")) {
                serverName = "p_ic_nv.dcf";
            } else if (serverName.equals("mpcfv2_driver.dt")) {
                serverName = "mpcfv2.dt";
            } else if (serverName.equals("p_ic_dkv2_driver.dcf")) {
                serverName = "p_ic_dkv2.dcf";
            } else if (serverName.equals("p_ic_dkv2_driver.png")) {
                serverName = "p_ic_dkv2.png";
            } else if (serverName.equals("p_ic_nvv2_driver.dcf")) {
                serverName = "p_ic_nvv2.dcf";
            } else if (serverName.equals("p_ic_nvv2_driver.png")) {
                serverName = "p_ic_nvv2.png";
            } else if (serverName.equals("p_icv2_driver.dcf")) {
                serverName = "p_icv2.dcf";
            } else if (serverName.equals("p_icv2_driver.png")) {
                serverName = "p_icv2.png";
            } else if (serverName.equals("mpcfpb_driver.dt") || serverName.equals("mpcfpb_passenger.dt")) {
                serverName = "mpcfpb.dt";
            } else if (serverName.equals("p_ic_1_driver.dcf")
                    || serverName.equals("p_ic_1_passenger.dcf")) {
                serverName = "p_ic_1.dcf";
            } else if (serverName.equals("p_ic_dk_1_driver.dcf")
                    || serverName.equals("p_ic_dk_1_passenger.dcf")) {
                serverName = "p_ic_dk_1.dcf";
            } else if (serverName.equals("p_ic_nv_1_driver.dcf")
                    || serverName.equals("p_ic_nv_1_passenger.dcf")) {
                serverName = "p_ic_nv_1.dcf";
            }

            return serverName;
        }

        /**
         * Replaces the whole stored set with one string per current record, and notifies the debug
         * view first.
         */
        public void saveFileSet() {
            if (this.settings == null) {
                return;
            }
            Set<String> saveSet = new HashSet<String>();

            for (Map.Entry<String, ConfigFileInfo> kvp : files.entrySet()) {
                saveSet.add(kvp.getValue().toString());
            }

            MapDebugView.notifiedDebugView("type_config_files", null);
            this.settings.setMapConfigInfo(saveSet);
        }

        /**
         * Replaces any existing record of the same name, which drops its md5 and pendingUpdate.
         */
        public void addFile(final String name, int version) {
            ConfigFileInfo file = new ConfigFileInfo();
            file.fileName = name;
            file.version = version;
            files.put(file.fileName, file);
        }
        // 默认文件列表
        public static final String[] defaultFileNames = new String[] {
                "mpcf_passenger2018.dt",
                "p_ic.png",
                "p_ic_nv.png",
                "p_ic_dk.png",
                "sdk_config.json",

                "mpcfv2_driver.dt",
                "p_ic_dkv2_driver.dcf",
                "p_ic_dkv2_driver.png",
                "p_ic_nvv2_driver.dcf",
                "p_ic_nvv2_driver.png",

                "p_icv2_driver.dcf",
                "p_icv2_driver.png",

                "mpcfpb_driver.dt",

                "p_ic_1_driver.dcf",
                "p_ic_dk_1_driver.dcf",
                "p_ic_nv_1_driver.dcf",
        };
        /**
         * Parallel to defaultFileNames by index. Both arrays must keep the same length, because
         * the constructor walks them with one loop over defaultFileNames.length.
         */
        public static final int[] defaultFileVersions = { 0, 2, 0, 0, 2,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    }

    /**
     * Compared as a string with the version stored in settings. prepareConfigFiles stores it after
     * copying, so later starts take the copy-if-missing path.
     */
    final private static String SDK_VERSION = "3068";

    public MapConfigHelper() {
    }

    /**
     * Returns true when no SDK version is stored, or when SDK_VERSION sorts after the stored one
     * in case-insensitive string order. A stored "3067" gives true; a stored "3068" gives false.
     * settings must not be null.
     */
    public static boolean isKeepNvValid(MapConfigStore settings) {
        boolean result = false;
        if (StringUtils.isEmpty(SDK_VERSION)) {
            return false;
        }
        String configVersion = settings.getSdkVersion();

        if (StringUtils.isEmpty(configVersion)) {
            result = true;
        } else {
            if (SDK_VERSION.compareToIgnoreCase(configVersion) > 0) {
                result = true;
            }
        }

        return result;
    }

    public static boolean shouldKeepNv(MapConfigStore settings) {
        return isKeepNvValid(settings);
    }

    /**
     * Kept as a separate entry point so the update callback can reparse sdk_config.json once a new
     * copy may be in place.
     */
    public static void reloadSdkConfig(Context context, MapConfigStore settings) {
        parseSdkConfig(context, settings);
    }


    /**
     * Creates the config directories before copying into them. A null context does nothing.
     */
    public void prepareConfigFiles(Context context) {
        if (context == null) {
            return;
        }

        ConfigDirInitializer.initDirs(context);

        MapConfigStore config = MapConfigStore.getInstance(context);

        // The first branch calls copyResourceDefault for every file and then stores SDK_VERSION,
        // so it runs once per new SDK version. The other branch calls copyResourceIfMissing,
        // except for the base map config, which goes through copyResource.
        if (isKeepNvValid(config)) {
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "rtt_config.json",
                    "rtt_config.json");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "sdk_config.json",
                    "sdk_config.json");

            if (DriverFlavor.isDriver) {
                FileUtil.copyResourceDefault(context, config.getHwcfDir(), "mpcf.dt",
                        "mpcf_driver2018.dt");
            } else {
                FileUtil.copyResourceDefault(context, config.getHwcfDir(), "mpcf.dt",
                        "mpcf_passenger2018.dt");
            }

            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "p_ic_dk.dcf", "p_ic_dk.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "p_ic_dk.png", "p_ic_dk.png");

            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "p_ic.dcf", "p_ic.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "p_ic.png", "p_ic.png");

            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "p_ic_nv.dcf", "p_ic_nv.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "p_ic_nv.png", "p_ic_nv.png");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(),
                    "map.pak", "map.pak");

             /*-------------------------------for 司机新图标 begin---------------------------------*/
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "mpcfv2.dt", "mpcfv2_driver.dt");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_dkv2.dcf", "p_ic_dkv2_driver.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_dkv2.png", "p_ic_dkv2_driver.png");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_nvv2.dcf", "p_ic_nvv2_driver.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_nvv2.png", "p_ic_nvv2_driver.png");

            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_icv2.dcf", "p_icv2_driver.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_icv2.png", "p_icv2_driver.png");

            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "mpcfpb.dt", "mpcfpb_driver.dt");

            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_1.dcf", "p_ic_1_driver.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_dk_1.dcf", "p_ic_dk_1_driver.dcf");
            FileUtil.copyResourceDefault(context, config.getHwcfDir(), "p_ic_nv_1.dcf", "p_ic_nv_1_driver.dcf");
            /*------------------end for 司机新图标------------------------------------------------*/
            HWLog.c(1, "keepnv", "MapConfigHelper copy from default");
            // Stored only after every copy, so if the process stops partway through, the next
            // start runs this branch again.
            config.setSdkVersion(SDK_VERSION);
        } else {
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "rtt_config.json",
                    "rtt_config.json");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "sdk_config.json",
                    "sdk_config.json");

            if (DriverFlavor.isDriver) {
                // Unlike the files around it, the base map config goes through copyResource on
                // this path.
                FileUtil.copyResource(context, config.getHwcfDir(), "mpcf.dt",
                        "mpcf_driver2018.dt");
            } else {
                FileUtil.copyResource(context, config.getHwcfDir(), "mpcf.dt",
                        "mpcf_passenger2018.dt");
            }

            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "p_ic_dk.dcf", "p_ic_dk.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "p_ic_dk.png", "p_ic_dk.png");

            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "p_ic.dcf", "p_ic.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "p_ic.png", "p_ic.png");

            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "p_ic_nv.dcf", "p_ic_nv.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "p_ic_nv.png", "p_ic_nv.png");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(),
                    "map.pak", "map.pak");



            /*-------------------------------for 司机新图标 begin---------------------------------*/
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "mpcfv2.dt", "mpcfv2_driver.dt");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_dkv2.dcf", "p_ic_dkv2_driver.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_dkv2.png", "p_ic_dkv2_driver.png");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_nvv2.dcf", "p_ic_nvv2_driver.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_nvv2.png", "p_ic_nvv2_driver.png");

            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_icv2.dcf", "p_icv2_driver.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_icv2.png", "p_icv2_driver.png");

            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "mpcfpb.dt", "mpcfpb_driver.dt");

            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_1.dcf", "p_ic_1_driver.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_dk_1.dcf", "p_ic_dk_1_driver.dcf");
            FileUtil.copyResourceIfMissing(context, config.getHwcfDir(), "p_ic_nv_1.dcf", "p_ic_nv_1_driver.dcf");
            /*------------------end for 司机新图标------------------------------------------------*/
        }
    }

    public void checkConfigUpdate(final Context context, MapConfigStore settings) {
        // The check and the set share one lock, so two callers cannot both start an update.
        synchronized (MapConfigHelper.class) {
            if (updateInProgress) {
                return;
            }
            updateInProgress = true;
        }

        // Built on the caller's thread and passed to the task as params[2], together with the URL
        // and the request bytes.
        ConfigFileSet fileSet = new ConfigFileSet(settings);
        DidiMapConfigProtoMapConfig.MapDataUpdateReq.Builder builder =
                DidiMapConfigProtoMapConfig.MapDataUpdateReq.newBuilder();
        // Every record is reported with its name, its version and method 1. Which files come back
        // is decided by the server's response.
        for (Map.Entry<String, ConfigFileInfo> kvp : fileSet.files.entrySet()) {
            builder.addLocalDatas(DidiMapConfigProtoMapConfig.MapDataInfo.newBuilder().setName(kvp.getKey())
                    .setVersion(kvp.getValue().version).setMethod(1));
        }

        String deviceId = MapUtil.getIMei(context);
        // A missing device id is replaced with a fixed placeholder, so the request's imei field is
        // never empty.
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = "test";
        }
        DidiMapConfigProtoMapConfig.MapDataUpdateReq request = builder.setSdkVersion("0.0.5").setImei(deviceId)
                .setDevice("andriod ").build();

        // Read once and captured, so the outer catch in the task can report against it.
        final String updateUrl = HostConstant.getCONFIG_UPDATE_URL();

        // 后台下载并校验更新文件，完成后重命名为正式文件
        new MapTask() {
            // Set from params[2] in doInBackground and read in onPostExecute. It refers to the
            // same object as the outer fileSet.
            public ConfigFileSet fileSet;

            // Expects params in the order URL, body, file set, matching the execute call below.
            // Returns null on a network, parse or server-result failure, which makes onPostExecute
            // skip every rename.
            @Override
            public Object doInBackground(Object[] params) {
                try {
                    fileSet = (ConfigFileSet) params[2];

                    final byte[] bytesData = (byte[]) params[1];
                    final String url = (String) params[0];

                    NavLog.log("checkConfigUpdate url");
                    NetUtil.NetResponse response = NetUtil.doPost(url, bytesData);
                    // A missing or zero-length response body counts as a network failure.
                    if (null == response || null == response.bytResponse || response.bytResponse.length == 0) {
                        NavEventLogger.reportMapEvent("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "reponse data is Null", url, 3);
                        Log.w("navsdk", "doPost failed:" + url);
                        return null;
                    }

                    DidiMapConfigProtoMapConfig.MapDataUpdateRes res = null;
                    try {
                        res = DidiMapConfigProtoMapConfig.MapDataUpdateRes.parseFrom(response.bytResponse);
                    } catch (InvalidProtocolBufferException e) {
                        NavEventLogger.reportMapEvent("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "reponse parse error", url, 3);
                        e.printStackTrace();
                    }
                    if (null == res) {
                        return null;
                    }
                    // A nonzero ret from the server aborts the whole update, even if files were
                    // returned.
                    if (0 != res.getRet()) {
                        NavEventLogger.reportMapEvent("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate", "parse result data is Null", url, 3);
                        return null;
                    }
                    for (DidiMapConfigProtoMapConfig.MapDataFile dataFile: res.getUpdateFilesList()) {
                        // Returned files whose names are not in the set are ignored.
                        final ConfigFileInfo cfi = fileSet.files.get(dataFile.getName());
                        if (cfi != null) {
                            byte[] bytes = dataFile.getFilebody().toByteArray();
                            String md5 = FileHasher.hashBytes(bytes);
                            try {
                                // The computed MD5 and the server's value are compared
                                // case-insensitively. On a mismatch nothing is written and the
                                // record keeps its version, so the next check requests that file
                                // again.
                                if (md5.toLowerCase().equals(dataFile.getMd5().toLowerCase())) {
                                    // Written under the temporary name so the live file is never
                                    // partly overwritten. pendingUpdate is set only after the
                                    // write returns without throwing.
                                    FileUtil.writeBytes(fileSet.settings.getHwcfDir(),
                                            cfi.fileName + tempFileSuffix, bytes);
                                    NavLog.d("navsdk", "update config file :" + dataFile.getName());
                                    cfi.pendingUpdate = dataFile;
                                } else {
                                    NavEventLogger.reportMapEvent("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                            "failed by md5 md5 calc by data is:" + md5 + ",md5 server return is:" + dataFile.getMd5() + ",when update config file :" + fileSet.settings.getHwcfDir(),
                                            url, 3);
                                    NavLog.d("navsdk", "failed by md5 md5 calc by data is:" + md5 + ",md5 server return is:" + dataFile.getMd5() + ",when update config file :" + fileSet.settings.getHwcfDir());
                                }

                            } catch (Exception e) {
                                NavEventLogger.reportMapEvent("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                        "exception:" + e.getMessage(),
                                        url, 3);
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    NavEventLogger.reportMapEvent("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                            "exception:" + e.getMessage(),
                            updateUrl, 3);
                    e.printStackTrace();
                }
                // Also reached after the outer catch, so files staged before an exception are
                // still renamed in onPostExecute.
                return fileSet;
            }


            @Override
            public void onPostExecute(Object o) {
                // The flag is cleared before the null check, so a failed check still allows the
                // next one.
                super.onPostExecute(o);
                synchronized (MapConfigHelper.class) {
                    updateInProgress = false;
                }
                if (o == null) {
                    return;
                }
                for (Map.Entry<String, ConfigFileInfo> kvp: fileSet.files.entrySet()) {
                    ConfigFileInfo cfi = kvp.getValue();

                    // Each file has its own try, so a failure on one file does not stop the
                    // others.
                    try {
                        if (cfi.pendingUpdate == null) {
                            continue;
                        }
                        String serverLocalFileName = ConfigFileSet.toServerFileName(cfi.fileName);

                        // Renames the temp file to the shared name, for example the temp copy of
                        // "mpcf_driver2018.dt" to "mpcf.dt". If the rename fails, the record keeps
                        // its old version and pendingUpdate.
                        boolean renameSuccess = FileUtil
                                .renameFile(fileSet.settings.getHwcfDir(), cfi.fileName + tempFileSuffix,
                                        serverLocalFileName);
                        if (!renameSuccess) {
                            continue;
                        }

                        // 重命名成功后，才更新记录
                        cfi.version = cfi.pendingUpdate.getVersion();
                        cfi.md5 = cfi.pendingUpdate.getMd5();
                        cfi.pendingUpdate = null;

                        // setChanged must come before each notifyObservers, because Observable
                        // clears the changed flag after notifying. Observers therefore get one
                        // call per renamed file.
                        MapConfigHelper.markChanged(MapConfigHelper.getInstance());
                        MapConfigHelper.getInstance().notifyObservers(serverLocalFileName);
                        HWLog.c(1, "keepnv", "MapConfigHelper update success"
                                + cfi.toString() + "localFileName=" + serverLocalFileName);
                        AppLog.logSuccess("底图配置更新");
                    } catch (Exception e) {
                        AppLog.logFailure("底图配置更新");
                        e.printStackTrace();
                        HWLog.b(1, "MapConfigHelper", "error=" + e.getMessage());
                    }
                }

                // 更新保存文件记录
                fileSet.saveFileSet();
                // Runs after the records are saved so the GPS settings reflect sdk_config.json if
                // it was just replaced. It runs even when nothing changed.
                MapConfigHelper.reloadSdkConfig(context, fileSet.settings);
            }
        }.execute(new Object[] { updateUrl, request.toByteArray(), fileSet });
    }

    /**
     * Needed because Observable.setChanged is protected, and the anonymous task is not a subclass
     * of MapConfigHelper.
     */
    public static void markChanged(MapConfigHelper helper) {
        helper.setChanged();
    }

    /**
     * If the file is missing, the bundled copy is placed and the method returns without parsing;
     * the next call reads the new copy.
     */
    public static void parseSdkConfig(Context context, MapConfigStore settings) {
        // 解析sdk_config.json，应用gps配置
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(new FileInputStream(new File(settings.getHwcfDir(), "sdk_config.json")));
        } catch (FileNotFoundException e) {
            FileUtil.copyResourceIfMissing(context, settings.getHwcfDir(), "sdk_config.json", "sdk_config.json");
        }

        if (isr == null) {
            return;
        }

        try {
            String content = new String();
            // Reads 1024 characters at a time until read returns -1, decoding with the platform
            // default charset.
            char[] buffer = new char[1024];
            int result = 0;
            do {
                result = isr.read(buffer, 0, 1024);
                if (result < 0) {
                    break;
                }
                String ctnn = new String(buffer, 0, result);
                content = content + ctnn;
            } while (true);

            JSONObject root = new JSONObject(content);
            // A missing "sdk_cfg" key makes getJSONArray throw JSONException, which the catch
            // below handles and which ends parsing.
            JSONArray sdk_con = root.getJSONArray("sdk_cfg");
            if (sdk_con == null) {
                return;
            }

            int sdk_len = sdk_con.length();
            for (int i=0; i<sdk_len; i++) {
                JSONObject jobj = sdk_con.getJSONObject(i);
                JSONArray version = jobj.getJSONArray("version_android");
                // With two versions, "0.0.4" and "0.0.5": "0.0.5".compareTo("0.0.4") is 1, which
                // passes the lower check. Comparing with "0.0.5" gives 0, so the entry is applied.
                // A lower bound of "0.0.6" gives -1, so the entry is skipped.
                if (version.length() >=2) {
                    // 比如："version_android":["0.0.4","0.0.5"],
                    String fromVer = version.getString(0);
                    String endVer = version.getString(1);
                    if (null == fromVer || null ==endVer || VERSION_VALUE.compareTo(fromVer) < 0 || VERSION_VALUE.compareTo(endVer) > 2) {
                        continue;
                    }
                } else if (version.length() == 1) {
                    // 比如："version_android":["0.0.5"],

                    String curVer = version.getString(0);
                    // With a single version, the entry is applied when VERSION_VALUE sorts at or
                    // after it. "0.0.4" applies; "0.0.6" is skipped.
                    if (null == curVer || VERSION_VALUE.compareTo(curVer) < 0) {
                        continue;
                    }
                } else {
                    // An empty version array skips the entry. A missing version_android key throws
                    // and ends the whole loop.
                    continue;
                }
                // Every matching entry is applied in array order, so a later match overwrites an
                // earlier one's values.
                applyGpsConfig(context, jobj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on every path, including JSON and IO errors.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes to the MapConfigStore singleton from the context, not to the settings passed into
     * parseSdkConfig. If the span key is missing, the interval has already been set and the
     * exception is swallowed.
     */
    public static void applyGpsConfig(Context context, JSONObject config) {
        try {
            MapConfigStore settings = MapConfigStore.getInstance(context);
            settings.setGpsStateInterval(config.getInt("omega_gps_state_interval"));
            settings.setGpsStateSpan(config.getInt("omega_gps_state_span"));
        } catch (JSONException e) {
        }
    }
    /**
     * The client version checked against each entry's version_android range in parseSdkConfig.
     */
    private final static String VERSION_VALUE = "0.0.5";

}
