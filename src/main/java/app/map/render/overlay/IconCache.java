/*
 * Produces icon descriptors for the map renderer from three sources: bitmap files decoded from
 * disk, bitmaps obtained from a MapIconSource, and one-row solid-colour strips whose colour is
 * parsed from the asset name. It also stores raw icon bytes in two cache directories supplied by
 * the StringProvider. Each store writes a temporary file, checks its hash against the input, then
 * swaps it into place while holding one of two semaphores. Callers can also hold the primary
 * semaphore through lockCache and unlockCache, which must be paired, while the secondary one also
 * guards reads from the bitmap source. The density ratios are static, so every instance shares
 * them.
 */
package app.map.render.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.map.core.gl.MapJNICallback.IconImageInfo;
import com.didi.util.NavLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import map.camera.MapContext;
import map.control.MapIconSource;
import map.gesture.ConfigDirInitializer;
import app.util.FileHasher;
import app.nav.base.util.StreamCloser;
import app.util.StringUtils;

public class IconCache {
    public Context context;
    public MapContext resourceStore;
    public StringProvider cachePaths;
    public MapIconSource bitmapSource;
    /**
     * 图标缓存读写锁
     */
    public Semaphore cacheLock = new Semaphore(1);

    /**
     * 备用图标缓存读写锁
     */
    public Semaphore altCacheLock = new Semaphore(1);

    public static String streetConfigFileName = "streetcfg.dat";
    public static String indoorConfigFileName = "indoor_config.dat";
    /**
     * Ratio of 320 dpi to the device dpi, filled in once by initDensityScales; 1.0 doubles as the
     * "not yet computed" marker, so a 320 dpi device simply recomputes 1.0 each time.
     */
    public static float densityScale = 1.0f;
    /**
     * Same idea against 480 dpi; on a 640 dpi device it becomes 0.75.
     */
    public static float largeDensityScale = 1.0f;
    public static String customColorLinePrefix = "CUSTOM_COLOR_LINE_HEAD";
    public HashMap<String, Bitmap> memoryBitmaps;

    public IconCache(Context context, MapContext resourceStore, StringProvider cachePaths, MapIconSource bitmapSource) {
        this.context = context;
        this.resourceStore = resourceStore;
        this.cachePaths = cachePaths;
        this.bitmapSource = bitmapSource;
        // Runs on every construction, but the static guards fill each ratio only while it is still
        // 1.0.
        initDensityScales(context);
        this.memoryBitmaps = new HashMap<>();
    }

    /**
     * Divides each dimension by densityScale. For example, on a 640 dpi device the scale is 0.5,
     * so a 40x40 bitmap becomes 80x80. Null input, or a scale of exactly 1.0, returns the same
     * object unchanged.
     */
    public static Bitmap scaleForDensity(Bitmap bitmap) {
        if (bitmap != null && densityScale != 1.0f) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            return Bitmap.createScaledBitmap(bitmap, (int) (width / densityScale), (int) (height / densityScale), true);
        }
        return bitmap;
    }

    /**
     * Returns null when the file is missing or decoding runs out of memory. With the flag set,
     * BitmapFactory scales by target/inDensity, so a 480 dpi screen enlarges the image 1.5x.
     */
    private Bitmap decodeBitmapFile(String path, Bitmap.Config config, boolean scaleForLargeDensity) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (scaleForLargeDensity) {
            options.inDensity = 320;
            options.inTargetDensity = this.context.getResources().getDisplayMetrics().densityDpi;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static void initDensityScales(Context context) {
        if (densityScale == 1.0f) {
            densityScale = 320.0f / context.getResources().getDisplayMetrics().densityDpi;
        }
        if (largeDensityScale == 1.0f) {
            largeDensityScale = 480.0f / context.getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * The anchor is centred and the scale comes from config. RGB_565 drops the alpha channel. The
     * bitmap is null when decodeBitmapFile finds no file, but the descriptor is still returned.
     */
    public IconImageInfo getIconInfo(String fileName) {
        IconImageInfo iconImageInfo = new IconImageInfo();
        iconImageInfo.scale = ConfigDirInitializer.getIconScale(this.context);
        iconImageInfo.anchorPointX1 = 0.5f;
        iconImageInfo.anchorPointY1 = 0.5f;
        iconImageInfo.bitmap = decodeBitmapFile(fileName, Bitmap.Config.RGB_565, false);
        return iconImageInfo;
    }

    /**
     * Blocks until the primary cache permit is free. If the thread is interrupted, it restores the
     * interrupt flag and returns without holding the permit.
     */
    public void lockCache() {
        try {
            this.cacheLock.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Writes into the getPhone directory and, only on success, notifies the resource handler with
     * the file name. The swap acquires cacheLock, which is a non-reentrant Semaphore, so this
     * blocks if the same thread is still holding lockCache.
     */
    public boolean saveIconToCache(String fileName, byte[] data) {
        if (this.cachePaths == null) {
            return false;
        }
        boolean saved = saveToFileAtomically(new File(this.cachePaths.getPhone()), fileName, data, this.cacheLock);
        if (saved) {
            this.resourceStore.getResourceHandler().onResourceSaved(fileName);
        }
        return saved;
    }

    /**
     * Reads under altCacheLock so a fetch never overlaps the rename step of saveIconToAltCache.
     * Returns null only when there is no bitmap source. Otherwise the descriptor's bitmap may be
     * null, for example after an interrupt.
     */
    public IconImageInfo getSourceIconInfo(String str) {
        Bitmap bitmap;
        if (this.bitmapSource == null) {
            return null;
        }
        try {
            this.altCacheLock.acquire();
            try {
                bitmap = this.bitmapSource.getBitmap(str);
            } finally {
                this.altCacheLock.release();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
            bitmap = null;
        }
        IconImageInfo iconImageInfo = new IconImageInfo();
        iconImageInfo.scale = ConfigDirInitializer.getIconScale(this.context);
        iconImageInfo.anchorPointX1 = 0.5f;
        iconImageInfo.anchorPointY1 = 0.5f;
        // Only these two compass names are passed through scaleForDensity; every other bitmap is
        // used at its original size.
        if (str.equals("navi_location_compass_nav.png") || str.equals("navi_location_compass.png")) {
            iconImageInfo.bitmap = scaleForDensity(bitmap);
        } else {
            iconImageInfo.bitmap = bitmap;
        }
        return iconImageInfo;
    }

    /**
     * Releases unconditionally, so it should follow a lockCache that actually acquired the permit.
     */
    public void unlockCache() {
        this.cacheLock.release();
    }

    /**
     * Uses the getUid directory and altCacheLock, and sends no resource notification.
     */
    public boolean saveIconToAltCache(String fileName, byte[] data) {
        if (this.cachePaths == null) {
            return false;
        }
        return saveToFileAtomically(new File(this.cachePaths.getUid()), fileName, data, this.altCacheLock);
    }

    // 先写入临时文件并校验，再在锁内替换正式文件（旧文件暂存为.bak）
    private boolean saveToFileAtomically(File baseDir, String fileName, byte[] data, Semaphore lock) {
        // Null directory, empty name, and null or zero-length data all fail before anything
        // touches the disk.
        if (baseDir == null || StringUtils.isEmpty(fileName) || data == null || data.length == 0) {
            return false;
        }
        OutputStream out = null;
        // The suffix is the array's identity hash, so two arrays with the same content still get
        // different temp names; a stale file with that name is deleted first.
        String tempName = fileName + "_" + data.hashCode();
        // 仅在已获取锁时才在异常中释放
        boolean locked = false;
        try {
            File tempFile;
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            tempFile = new File(baseDir, tempName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            out = new FileOutputStream(tempFile);
            out.write(data);
            out.flush();
            // If the hash of the bytes differs from the hash of the file read back, the method
            // returns false. If the comparison itself throws, the exception is only printed and
            // the swap proceeds.
            String dataMd5 = FileHasher.hashBytes(data);
            try {
                if (!dataMd5.equals(FileHasher.hashFile(tempFile))) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File realFile = new File(baseDir, fileName);
            File oldFile = new File(baseDir, fileName + ".bak");
            // A leftover .bak must be gone before the swap. If it cannot be deleted, it is
            // scheduled for removal on exit and the save fails without taking the lock.
            if (!oldFile.exists() || oldFile.delete()) {
                // The lock covers only the renames, so readers holding the same semaphore never
                // see the file name briefly missing.
                lock.acquire();
                locked = true;
                // The current file moves to .bak, then the temp file takes the real name. If that
                // second rename fails, the backup is renamed back so the previous icon survives.
                if (!realFile.exists() || realFile.renameTo(oldFile)) {
                    if (tempFile.renameTo(realFile)) {
                        if (!oldFile.delete()) {
                            oldFile.deleteOnExit();
                        }
                        lock.release();
                        return true;
                    }
                    oldFile.renameTo(realFile);
                    if (!tempFile.delete()) {
                        tempFile.deleteOnExit();
                    }
                    lock.release();
                    return false;
                } else if (!tempFile.delete()) {
                    tempFile.deleteOnExit();
                }
                lock.release();
                return false;
            }
            oldFile.deleteOnExit();
            return false;
        } catch (Exception e) {
            if (locked) {
                lock.release();
            }
            return false;
        } finally {
            StreamCloser.closeQuietly(out);
        }
    }

    /**
     * 获取自定义颜色线条
     *
     * @param assetName 以CUSTOM_COLOR_LINE_HEAD开头、后接颜色值的名称
     * @return 绘制线条的bitmap以及相关信息
     */
    public IconImageInfo getCustomColorIconInfo(String assetName) {
        // Drops as many characters as the prefix has, without checking that the prefix matches.
        // The rest is parsed as a signed decimal ARGB int, e.g. "CUSTOM_COLOR_LINE_HEAD-16776961"
        // yields -16776961. A name shorter than the prefix, or a non-numeric suffix, throws.
        String colorStr = assetName.substring(customColorLinePrefix.length());
        if (colorStr.length() <= 0) {
            colorStr = "-65536";
            NavLog.log("customBitmap", "curreColor: " + colorStr);
        }
        //创建纯色BitMap
        Bitmap bitMapCustomColor = Bitmap.createBitmap(new int[]{Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),
                Integer.parseInt(colorStr),}, 0, 33, 33, 1, Bitmap.Config.ARGB_8888);
        // The strip built above is 33x1 pixels (offset 0, stride 33), all the same colour. It gets
        // the same centred anchor and scale as the other descriptors.
        IconImageInfo iconInfo = new IconImageInfo();
        iconInfo.scale = ConfigDirInitializer.getIconScale(this.context);
        iconInfo.anchorPointX1 = 0.5f;
        iconInfo.anchorPointY1 = 0.5f;
        iconInfo.bitmap = bitMapCustomColor;
        return iconInfo;
    }
}
