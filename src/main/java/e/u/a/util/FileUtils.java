/*
 * Small file helpers. They read a whole file as UTF-8 text, write a stream or a string to a file
 * in overwrite or append mode, drain a stream into a byte array, and sum file sizes recursively.
 * readFile and both writeFile methods catch every exception and print its stack trace. They report
 * failure only by returning null or by returning early. readBytes instead lets IO errors reach the
 * caller.
 */
package e.u.a.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * 从一个文件名称读到字符串
     *
     * @param filename filename
     * @return String
     */
    public static String readFile(String filename) {
        // A null or empty name gives null, the same result as a failed read.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }

        File file = new File(filename);
        try {
            FileInputStream inStream = new FileInputStream(file);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Copies in chunks of 1024 bytes; read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            outStream.flush();
            outStream.close();
            // Decoding happens only after every byte has been collected, so a multi-byte character
            // split across two chunks still decodes correctly.
            return outStream.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * append true adds to the end of an existing file, and false replaces its content. The given
     * inputStream is closed after a successful copy.
     */
    public static void writeFile(String filename, InputStream inputStream, boolean append) {
        if (TextUtils.isEmpty(filename) || inputStream == null) {
            return;
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(filename, append);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeFile(String filename, String jsonString, boolean append) {
        // A null or empty string writes nothing, so this overload cannot be used to truncate a
        // file.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // Encodes with the platform default charset before handing the bytes to the stream
        // overload.
        writeFile(filename, new ByteArrayInputStream(jsonString.getBytes()), append);
    }

    /** The rest of the stream's bytes; the stream stays open. */
    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        // Reads until end of stream in 4096-byte chunks.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Bytes of a file, or of all files under a directory; 0 when it is missing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Directories recurse through getDirectorySize, which calls back here for each child. For
        // example, a folder holding a 10-byte file and a subfolder with a 5-byte file gives 15.
        return file.isDirectory() ? getDirectorySize(file) : file.length();
    }

    public static long getDirectorySize(File dir) {
        long size = 0;
        // A null dir, or a listing that returns null, counts as 0.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }
}
