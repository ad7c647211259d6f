/*
 * Reads a file from the app's assets into a UTF-8 string, returning an empty string when opening
 * or reading throws an IOException.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Description:读取assets文件，得到文件内容</p>
 */
public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        String content = "";
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            content = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // in stays null when open failed, so close runs only for an opened stream; a failing
            // close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
