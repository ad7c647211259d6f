/*
 * Used through the single shared instance. Each URL has three preference keys, pointing at its
 * headers, its file path and its body hash, and each file is named by the SHA-1 hex of its URL.
 * getCookie reads back what saveHeaders wrote, so a URL has cookies only after its headers have
 * been saved.
 */
package e.g.p.fusioncache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * Keeps each fetched page: its response headers in the cache preferences, its body in a file of
 * the app's cache folder (path and SHA-1 in the preferences); the Set-Cookie it got goes back as
 * the Cookie of the next fetch of that URL. init must run first.
 */
public class CacheStore {
    public static final CacheStore instance = new CacheStore();

    private SharedPreferences prefs;
    private File dir;

    public void init(Context context) {
        prefs = context.getSharedPreferences(CacheConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // Only the folder's path is set here; the folder itself is created on the first save.
        dir = new File(context.getCacheDir(), "fusion_cache");
    }

    /**
     * The name=value pairs of the Set-Cookie headers saved for url, joined by "; "; null if none.
     */
    public String getCookie(String url) {
        try {
            // A URL with no saved headers reads as "{}" and so returns null.
            JSONArray cookies = new JSONObject(prefs.getString(CacheConstants.HEADERS_KEY_PREFIX + url, "{}"))
                    .optJSONArray(CacheConstants.SET_COOKIE_HEADER);
            if (cookies == null || cookies.length() == 0) {
                return null;
            }
            StringBuilder cookie = new StringBuilder();
            for (int i = 0; i < cookies.length(); i++) {
                // Each header is kept up to its first ';'. For example, "a=1; Path=/" and "b=2"
                // give "a=1; b=2".
                cookie.append(i > 0 ? "; " : "").append(cookies.getString(i).split(";")[0].trim());
            }
            return cookie.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveHeaders(String url, Map<String, List<String>> headers) {
        // A fresh object replaces the whole saved entry, so headers missing from this response are
        // dropped.
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // The status line comes under a null name.
                if (entry.getKey() != null) {
                    json.put(entry.getKey(), new JSONArray(entry.getValue()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        prefs.edit().putString(CacheConstants.HEADERS_KEY_PREFIX + url, json.toString()).apply();
    }

    public void saveContent(String url, ByteArrayOutputStream buffer) {
        byte[] bytes = buffer.toByteArray();
        // The file name is the hex SHA-1 of the URL's bytes in the platform charset, so the same
        // URL always rewrites the same file.
        File file = new File(dir, sha1(url.getBytes()));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // On a write failure the preferences keep their earlier path and hash.
            return;
        }
        // The path and the body's hash are saved only after the whole file has been written.
        prefs.edit()
                .putString(CacheConstants.PATH_KEY_PREFIX + url, file.getPath())
                .putString(CacheConstants.SHA1_KEY_PREFIX + url, sha1(bytes))
                .apply();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                // Each byte becomes two lowercase hex digits, so the 20 digest bytes give 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
