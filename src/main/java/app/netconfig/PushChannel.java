/*
 * Contract for a push message channel: register a listener for incoming pushes, check the
 * connection, read channel details, and write raw data. DEFAULT acts as a channel that never
 * connects; callers must handle its null info and -1 write result.
 */
package app.netconfig;

import com.didi.sdk.protobuf.PushMsg;

public interface PushChannel {
    PushChannel DEFAULT = new PushChannel() {

        @Override
        public void setPushListener(PushListener listener) {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public ChannelInfo getInfo() {
            return null;
        }

        @Override
        public int write(int id, byte[] key, int key_len, byte[] data, boolean sync) {
            return -1;
        }
    };

    void setPushListener(PushListener listener);

    boolean isConnected();

    ChannelInfo getInfo();

    int write(int back_id, byte[] key, int key_len, byte[] data, boolean sync);

    static class ChannelInfo {
        public int timeout;
        public int retries;
        /**
         * sessionId is -1 and pushToken is null until something fills them in.
         */
        public int sessionId = -1;
        public String pushToken = null;
        public String host;
        public boolean secure;
    }

    interface PushListener {

        /**
         * Receives the id, a code, the raw payload and a PushMsg for each incoming push.
         */
        void onPush(int back_id, int code, byte[] data, PushMsg info);
    }
}
