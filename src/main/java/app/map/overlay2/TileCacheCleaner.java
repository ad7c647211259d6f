/*
 * Deletes the contents of this app's heat-tile cache folder, whose path is
 * StorageUtils.getStorageRoot(), then cacheRootDir, then the package name.
 */
package app.map.overlay2;

import android.content.Context;

import app.util.StorageUtils;

import java.io.File;

/**
 * <p> Description: a clean cache by delete all previews cached files</p>
 */
public class TileCacheCleaner {
    public static String cacheRootDir = "/hawii/hm";

    public String packageName;

    public TileCacheCleaner(Context context){
        packageName=context.getPackageName();
    }

    public static boolean deleteDirectory(File dir) {
        // Removes everything below dir but leaves dir itself. Deletion goes depth first, and the
        // first failed delete returns false, leaving the remaining entries.
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            }
            if (!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized, as both the loader thread and reset call it. Returns true only if the path is
     * a directory whose contents were all deleted, and any exception gives false.
     */
    public synchronized boolean clearCache() {
        try {
            String path = StorageUtils.getStorageRoot() + cacheRootDir + "/" + packageName;
            File target = new File(path);
            if (target.isDirectory() && deleteDirectory(target)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
