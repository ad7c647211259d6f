// Stand-in for the map SDK's async HTTP helper (not served by any registry): posts on a background
// thread through NetUtil and answers the callback there.
package com.didi.hawaii.utils;

import com.didi.hawaii.net.NetUtil;

import java.io.IOException;
import java.util.Map;

public class AsyncNetUtils {
    public interface Callback {
        void onSuccess(byte[] data);

        void onFailed(int status, Exception ex);
    }

    public static void doPost(final String url, final byte[] data, final Callback callback) {
        doPost(url, data, callback, null);
    }

    /** As above, with these request headers. */
    public static void doPost(final String url, final byte[] data, final Callback callback,
            final Map<String, String> headers) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetUtil.NetResponse response = NetUtil.doPost(url, data, headers);
                if (response == null) {
                    if (callback != null) {
                        callback.onFailed(-1, new IOException("no reply from " + url));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response.bytResponse);
                }
            }
        }, "AsyncNetUtils").start();
    }
}
