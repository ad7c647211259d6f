// Stand-in for the Flutter engine's DartExecutor (no Flutter engine is served). It is the
// engine's BinaryMessenger: native handlers receive what the Dart side sends through
// handleMessageFromDart, and what native code sends goes to the Dart side's handler, set with
// setDartMessageHandler (none set: the reply is null, as from a Dart side with no handler).
// Messages and replies are delivered on the calling thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {

    /** The Dart side: it receives each native message with its channel name. */
    public interface DartMessageHandler {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartMessageHandler dartHandler;

    public void setDartMessageHandler(DartMessageHandler handler) {
        dartHandler = handler;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartMessageHandler handler = dartHandler;
        BinaryReply reply = callback != null ? callback : ignored -> { };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(channel, message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from the Dart side; a channel with no native handler replies null. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            // An exception from the handler reaches the caller here; the real messenger logs it
            // and replies null instead.
            handler.onMessage(message, reply);
        }
    }
}
