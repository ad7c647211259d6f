// Stand-in for the Flutter engine's BinaryMessenger (no Flutter engine is served): the channel
// transport between the native side and the Dart side.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** Sends a message to the Dart side; the reply (null for none) comes to callback. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void send(String channel, ByteBuffer message);

    /** Sets the native handler for messages that the Dart side sends on channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
