/*
 * Stateless helpers that read the external storage root and this package's version name from the
 * framework. The version lookup never throws for a missing package and never returns null.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on shared storage, and the version it reports.
 */
public class StoragePaths {

    /** The external storage root, ending with a separator. */
    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** The app's version name, or "" when the package manager doesn't know it. */
    public static String getDidiVersion(Context context) {
        try {
            // Flags of 0 request no optional package data, because only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
