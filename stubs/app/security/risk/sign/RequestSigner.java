// Stand-in for the request-signing SDK (app.security.risk.sign.RequestSigner, native in origin):
// a plain HMAC-SHA256 over the url and body, keyed by the signed-in account's ticket.
package app.security.risk.sign;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    private static SignInfoProvider provider;

    public static void init(Context context, SignInfoProvider infoProvider) {
        provider = infoProvider;
    }

    public static byte[] sign(String url, byte[] body) {
        String uid = provider == null ? null : provider.getUserId();
        byte[] head = (url + "\n" + uid + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[head.length + (body == null ? 0 : body.length)];
        System.arraycopy(head, 0, data, 0, head.length);
        if (body != null) System.arraycopy(body, 0, data, head.length, body.length);
        return hmac(data);
    }

    public static String encode(byte[] signature) {
        return Base64.encodeToString(signature, Base64.NO_WRAP);
    }

    public static String signParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return encode(hmac(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    private static byte[] hmac(byte[] data) {
        String ticket = provider == null ? null : provider.getTicket();
        byte[] key = (ticket == null ? "" : ticket).concat("#").getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
