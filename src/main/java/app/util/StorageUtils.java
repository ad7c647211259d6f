/*
 * Stateless lookup of the external storage root. Callers join file names with their own separator,
 * unlike StoragePaths.getBasePath, which supplies one.
 */
package app.util;

import android.os.Environment;

public class StorageUtils {

    /** The external storage root, without a trailing separator. */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
