/*
 * Returns a per-install identifier, memoised in a static field. It is looked up first in
 * UuidStore's preferences, then in a backup file under the app's files directory. Failing both, it
 * is generated as an MD5 hex of system properties, current time and a random UUID, followed by "_"
 * and the channel id. A value found only in the file is copied back into UuidStore, and a
 * generated one is written to both places. UuidStore.init must have run before the first call
 * because getUuid reads the PrefsCache it creates.
 */
package e.u.a.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.util.UUID;

/**
 * 功能：设备UUID加密生成工具类<br>
 * 1.UUID的首选存储位置是UuidStore<br>
 * 2.在sysdata文件夹下还有一个备份，防止极端情况下UuidStore的数据丢失导致的重新生成UUID<br>
 **/
public class DeviceUuid {

  public static String cachedUuid;

  public static final String SYS_DATA_DIR = "sysdata";

  public static final String UUID_FILE_NAME = "uuid.sys";

  public static String getUuidFilePath(Context context) {
    String dataDir = "";
    if (context != null) {
      // A null context falls back to the external storage root for the backup location.
      dataDir = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    if(TextUtils.isEmpty(dataDir)) {
      dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
    File f = new File(dataDir+SYS_DATA_DIR);
    if(!f.exists()){
      // Creates the sysdata directory if missing; the mkdirs result is not checked.
      f.mkdirs();
    }
    return f.getAbsolutePath() + File.separator + UUID_FILE_NAME;
  }

  /**
   * 获取存储于磁盘的UUID
   * @param context 上下文
   * @return String UUID加密字符串
   */
  public static String getOrCreateUuid(Context context) {
    if (!TextUtils.isEmpty(cachedUuid)) {
      return cachedUuid;
    }

    cachedUuid = UuidStore.getInstance().getUuid();

    if(TextUtils.isEmpty(cachedUuid)){
      cachedUuid = FileUtils.readFile(getUuidFilePath(context));
      // Recovered from the backup file: restored into UuidStore and returned without rewriting the
      // file.
      if(!TextUtils.isEmpty(cachedUuid)){
        UuidStore.getInstance().saveUuid(cachedUuid);
        return cachedUuid;
      }
    }

    if (TextUtils.isEmpty(cachedUuid)) {
      StringBuilder builder = new StringBuilder();
      builder.append(System.getProperties().toString()).append(System.currentTimeMillis());
      builder.append(UUID.randomUUID());
      cachedUuid = Md5Hasher.md5Hex(builder.toString())+"_" + SystemUtil.getChannelId();
      if(TextUtils.isEmpty(cachedUuid)) {
        return cachedUuid;
      }
      UuidStore.getInstance().saveUuid(cachedUuid);
      FileUtils.writeFile(getUuidFilePath(context),cachedUuid, false);
    } else {
      // Reached when UuidStore already had the value, so the backup file is rewritten to match it
      // once per process.
      FileUtils.writeFile(getUuidFilePath(context),cachedUuid, false);
    }
    return cachedUuid;
  }
}
