/*
 * PushClient always answers with code 0 and a null msg; data is the packet payload's bytes, or
 * null without payload.
 */
package push.config;

/**
 * The answer to a request sent with PushClient.sendRequest.
 */
public interface PushResponse {
    void onResponse(ResponseData responseData);

    class ResponseData {
        public int code;
        public String msg;
        public byte[] data;

        public ResponseData(int code, String msg, byte[] data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }
}
