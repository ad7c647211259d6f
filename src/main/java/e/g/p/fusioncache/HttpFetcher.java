/*
 * Wraps one HttpURLConnection per instance for a single url. A shared open step applies timeouts,
 * redirects, the caller's headers and optionally a stored cookie, then connects and returns a
 * status code. connect, downloadTo and readBody each go through that step, and only connect adds
 * the cookie. After opening, callers read the response code, the headers and a gzip-aware body
 * stream that is created once, then release the connection with disconnect2. Failures come back as
 * negative codes, false, empty strings or null rather than as thrown exceptions.
 */
package e.g.p.fusioncache;

import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.sdk.core.ConfigProvider;
import app.sdk.core.util.StreamReader;
import app.sdk.core.util.StreamUtils;

public class HttpFetcher {

    /**
     * Open-step results are zero or negative, so they never collide with HTTP status codes;
     * getResponseCode reuses the negative I/O codes in the same int.
     */
    public static final int STATUS_OK = 0;
    public static final int ERROR_UNSUPPORTED = -100;
    public static final int ERROR_MALFORMED_URL = -101;
    public static final int ERROR_IO = -102;
    public static final int ERROR_SOCKET_TIMEOUT = -103;

    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 10000;

    public final String url;
    /**
     * Never null after construction, because a null map passed in is replaced by an empty one.
     */
    public Map<String, String> headers;

    public HttpURLConnection connection;
    /**
     * Created once by getInputStream and reused by later calls.
     */
    public BufferedInputStream inputStream;

    public HttpFetcher(String url) {
        this.url = url;
        headers = new HashMap<>(1);
    }

    public HttpFetcher(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        if (this.headers == null) {
            this.headers = new HashMap<>(1);
        }
    }

    private int openConnection2(boolean cookie) {
        int result = -1;
        try {
            URL connUrl = new URL(url);
            URLConnection urlConnection = connUrl.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                connection = (HttpURLConnection) urlConnection;
            } else {
                return ERROR_UNSUPPORTED;
            }

            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            Object timeout = ConfigProvider.get("read_timeout");
            // The read timeout comes from ConfigProvider under read_timeout only when that value
            // is an Integer; any other value, or none, gives 10000 ms.
            int read_timeout = (timeout != null && timeout instanceof Integer) ? ((Integer) timeout).intValue() : READ_TIMEOUT_MS;
            connection.setReadTimeout(read_timeout);
            connection.setInstanceFollowRedirects(true);
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            //务必在connect前设置完所有参数
            if (cookie) {
                // Set after the caller's headers, so a stored non-empty cookie replaces any Cookie
                // header passed in headers.
                String cookieValue = CacheStore.instance.getCookie(url);
                if (!TextUtils.isEmpty(cookieValue)) {
                    connection.setRequestProperty("Cookie", cookieValue);
                }
            }
            connection.connect();
            result = STATUS_OK;
        } catch (MalformedURLException e) {
            result = ERROR_MALFORMED_URL;
        } catch (IOException e) {
            // A timeout gets its own code and is not printed; other I/O errors are printed and
            // reported as ERROR_IO.
            if (e instanceof SocketTimeoutException) {
                result = ERROR_SOCKET_TIMEOUT;
            } else {
                e.printStackTrace();
                result = ERROR_IO;
            }
        }
        return result;
    }

    /**
     * Opens with the stored cookie attached and returns STATUS_OK or a negative error code.
     */
    public int connect() {
        return openConnection2(true);
    }

    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    /**
     * A null destFile returns false without connecting. Otherwise it opens without the cookie and
     * copies the body only on a 200 with a readable stream, returning the copy result or false for
     * any other outcome; finally disconnects in every case.
     */
    public boolean downloadTo(File destFile) {
        boolean result = false;
        if (destFile == null) {
            return result;
        }
        try {
            int openResult = openConnection2(false);
            if (openResult == STATUS_OK && getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedInputStream inputStream = getInputStream();
                if (inputStream != null) {
                    if (!destFile.exists()) {
                        destFile.createNewFile();
                    }
                    destFile.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(destFile);
                    result = StreamUtils.copy(inputStream, outputStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            disconnect2();
        }
        return result;
    }

    /**
     * Needs an opened connection. Returns true on 304, or on 200 when the response ETag equals the
     * request's if-none-match value or Last-Modified equals if-modified-since, looked up with
     * those exact lowercase keys. A null or empty request map returns false without reading the
     * response.
     */
    public boolean isNotModified(Map<String, String> reqHeaders) {
        if (reqHeaders == null || reqHeaders.isEmpty()) {
            return false;
        }
        int responseCode = getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            //304：服务器确认资源未修改
            return true;
        }
        if (responseCode == HttpURLConnection.HTTP_OK) {
            //200 时再比对 ETag 与 Last-Modified
            String etag = getHeader("ETag");
            String rtag = reqHeaders.get("if-none-match");
            if (!TextUtils.isEmpty(etag) && etag.equals(rtag)) {
                //数据和本地一样
                return true;
            }
            String modifiedSince = getHeader("Last-Modified");
            if (!TextUtils.isEmpty(modifiedSince) && modifiedSince.equals(reqHeaders.get("if-modified-since"))) {
                return true;
            }
        }
        return false;
    }

    public void disconnect2() {
        if (connection != null) {
            // On the main looper the disconnect is handed to TaskDispatcher, so the connection is
            // closed on a worker thread; on any other thread it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 主线程中不直接断开连接，转到后台线程执行
                TaskDispatcher.instance.execute(new Runnable() {
                    @Override
                    public void run() {
                        getConnection(HttpFetcher.this).disconnect();
                    }
                });
            } else {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens without the cookie and returns the body as a string on a 200, otherwise an empty
     * string; the stream is closed and the connection released in finally, but only when opening
     * succeeded.
     */
    public String readBody() {
        String body = "";
        int openResult = openConnection2(false);
        if (openResult == STATUS_OK) {
            BufferedInputStream inputStream = null;
            try {
                if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = getInputStream();
                    if (inputStream != null) {
                        body = StreamReader.readString(inputStream);
                    }
                }
            } finally {
                StreamUtils.closeQuietly(inputStream);
                disconnect2();
            }
        }
        return body;
    }

    public static HttpURLConnection getConnection(HttpFetcher fetcher) {
        return fetcher.connection;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    /**
     * I/O failures map to ERROR_SOCKET_TIMEOUT or ERROR_IO, so a comparison with HTTP_OK is simply
     * false rather than throwing.
     */
    public int getResponseCode() {
        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                code = ERROR_SOCKET_TIMEOUT;
            } else {
                code = ERROR_IO;
            }
        }
        return code;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return connection.getHeaderFields();
    }

    /**
     * When Content-Encoding is gzip the body is decompressed, so callers always read plain bytes.
     * If opening the stream throws, the error is printed and null is returned; the field stays
     * null, so a later call tries again.
     */
    public BufferedInputStream getInputStream() {
        if (connection != null && inputStream == null) {
            InputStream is;
            try {
                is = connection.getInputStream();
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    inputStream = new BufferedInputStream(new GZIPInputStream(is));
                } else {
                    inputStream = new BufferedInputStream(is);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }
}
