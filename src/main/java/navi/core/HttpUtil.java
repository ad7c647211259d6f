/*
 * Static GET and POST helpers over NetUtil that return only the raw response body bytes, or null
 * when NetUtil gives back no response.
 */
package navi.core;

import com.didi.hawaii.net.NetUtil;

public class HttpUtil {
    public static byte[] get(String url) {
        NetUtil.NetResponse response = NetUtil.doGet(url);
        return response == null ? null : response.bytResponse;
    }

    public static byte[] post(String url, byte[] data) {
        NetUtil.NetResponse response = NetUtil.doPost(url, data);
        return response == null ? null : response.bytResponse;
    }
}
