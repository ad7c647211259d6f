/*
 * Each method forwards to one Md5Hasher call; hashFile passes a FileNotFoundException for a
 * missing file on to its caller.
 */
package app.util;

import java.io.File;
import java.io.FileNotFoundException;

import e.u.a.util.Md5Hasher;

/**
 * MD5 hex of strings, bytes and files, over Md5Hasher.
 */
public class FileHasher {

    /** Uppercase hex. */
    public static String hash(String s) {
        return Md5Hasher.md5Hex(s);
    }

    /** Lowercase hex, like hashFile, so the two compare. */
    public static String hashBytes(byte[] bytes) {
        return Md5Hasher.messageDigestHex(bytes);
    }

    /** Lowercase hex. */
    public static String hashFile(File file) throws FileNotFoundException {
        return Md5Hasher.fileMd5(file);
    }
}
