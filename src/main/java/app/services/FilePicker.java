/*
 * Asks for a file and reports the chosen Uri through a FileCallback, with a variant that also
 * passes an integer request code.
 */
package app.services;

import android.net.Uri;

public interface FilePicker {
    public static interface FileCallback {
        void onFilePicked(Uri uri);
    }
    void pickFile(FileCallback callback);
    void pickFileWithCode(int requestCode, FileCallback callback);
}
