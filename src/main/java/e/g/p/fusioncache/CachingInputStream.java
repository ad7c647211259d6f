/*
 * Opens the HTTP fetch through HttpFetcher only when read is first called, and tees the body
 * through CacheInputStream. The save to CacheStore runs on TaskDispatcher two seconds after close,
 * off the caller's thread. Headers go out as given, plus any stored cookie that
 * HttpFetcher.connect adds.
 */
package e.g.p.fusioncache;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fetches url lazily on the first read and streams the body through a CacheInputStream. On close,
 * once the whole body was read, the headers and captured bytes are saved to CacheStore.
 */
public class CachingInputStream extends InputStream {

    public String url;
    public Map<String, String> headers;

    public CacheInputStream cacheStream;

    /**
     * Cleared after a failed fetch so read stops retrying; together with the cacheStream null
     * check it makes read fetch at most once.
     */
    public boolean shouldCache = true;

    /**
     * Strong reference to the callback, which CacheInputStream holds only weakly; without this
     * field the callback could be collected and nothing would be saved.
     */
    private CacheInputStream.CompletionCallback completionCallback;

    public CachingInputStream(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public static String getUrl(CachingInputStream stream) {
        return stream.url;
    }

    private void fetchAndCache() {
        final HttpFetcher fetcher = new HttpFetcher(url, headers);
        int ret = fetcher.connect();
        if (ret == 0 && HttpURLConnection.HTTP_OK == fetcher.getResponseCode() && fetcher.getInputStream() != null) {//服务器网络访问正常访问
            final String contentType = fetcher.getHeader("Content-Type");
            // Response headers are captured here, while the connection is open, because the saving
            // task runs only after close.
            final Map<String, List<String>> responseHeaders = fetcher.getResponseHeaders();
            cacheStream = new CacheInputStream(fetcher.getInputStream());
            cacheStream.setCallback(completionCallback = new CacheInputStream.CompletionCallback() {
                @Override
                public void onComplete(boolean endOfStream, final ByteArrayOutputStream buffer) {
                    // Saves only when the body was read up to its end and the server sent a
                    // Content-Type; a stream closed early reports endOfStream false and nothing is
                    // stored.
                    if (endOfStream && !TextUtils.isEmpty(contentType)) {
                        String mimeType = contentType.split(";")[ 0 ];
                        // 延迟 2 秒后写入缓存并断开连接
                        TaskDispatcher.instance.schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Both entries are keyed by the url field as it reads when the
                                // task runs.
                                CacheStore.instance.saveHeaders(getUrl(CachingInputStream.this), responseHeaders);
                                CacheStore.instance.saveContent(getUrl(CachingInputStream.this), buffer);
                                fetcher.disconnect2();
                            }
                        }, 2L, TimeUnit.SECONDS);
                    }
                }
            });
        } else {
            // After a failed connect, a non-200 or a body that cannot be opened, every read returns -1
            // and no retry is made.
            shouldCache = false;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Closing cacheStream is what fires the completion callback; if read was never called,
        // cacheStream is null, no request was made and nothing is saved.
        if (cacheStream != null) {
            cacheStream.close();
        }
    }

    @Override
    public int read() throws IOException {
        if (cacheStream == null && shouldCache) {
            fetchAndCache();
        }
        return cacheStream != null ? cacheStream.read() : -1;
    }
}
