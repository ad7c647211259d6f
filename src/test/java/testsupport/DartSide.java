/*
 * Wraps one engine's DartExecutor. Outgoing calls are encoded with the caller's codec and fed in
 * as messages from Dart. A handler set at construction records every message the native side
 * sends. The channel list and the message list grow in step, index by index, and messages are
 * decoded only when a test asks, with the codec the test names.
 */
package testsupport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Dart side of an engine in tests: sends method calls to the native channels as Dart
 * would, through the codec and the engine's messenger, and keeps what the native side sends.
 */
public final class DartSide {
    /** The reply of a channel or method that has no handler. */
    public static final Object NOT_IMPLEMENTED = new Object() {
        // toString only makes failure messages show the name; the object is compared by identity.
        @Override
        public String toString() {
            return "NOT_IMPLEMENTED";
        }
    };

    private final FlutterEngine engine;
    private final List<String> channels = new ArrayList<>();
    private final List<ByteBuffer> messages = new ArrayList<>();

    public DartSide(FlutterEngine engine) {
        this.engine = engine;
        // Replacing the Dart message handler sends native messages only to these lists, and each
        // one gets a null reply at once.
        engine.getDartExecutor().setDartMessageHandler((channel, message, reply) -> {
            channels.add(channel);
            messages.add(message);
            reply.reply(null);
        });
    }

    /** The decoded reply: the success value, a FlutterException, or NOT_IMPLEMENTED. */
    public Object call(String channel, MethodCodec codec, String method, Object arguments) {
        // A single-element array lets the lambda store the reply.
        Object[] answer = new Object[1];
        engine.getDartExecutor().handleMessageFromDart(channel,
                codec.encodeMethodCall(new MethodCall(method, arguments)), reply -> {
                    // The messenger gives a null reply when no handler took the channel or the
                    // handler did not implement the method.
                    if (reply == null) {
                        answer[0] = NOT_IMPLEMENTED;
                        return;
                    }
                    try {
                        answer[0] = codec.decodeEnvelope(reply);
                    } catch (FlutterException e) {
                        answer[0] = e;
                    }
                });
        // Read right after handleMessageFromDart returns, so it holds only a reply given before
        // that return; a later reply leaves null here.
        return answer[0];
    }

    /** The JSON messages (not method calls) that the native side sent to Dart on this channel. */
    public List<Object> receivedJson(String channel) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).equals(channel)) {
                // Decoded as a plain JSON value rather than as a method call.
                values.add(io.flutter.plugin.common.JSONMethodCodec.decode(messages.get(i)));
            }
        }
        return values;
    }

    /** The method calls that the native side sent to Dart on this channel, in order. */
    public List<MethodCall> received(String channel, MethodCodec codec) {
        List<MethodCall> calls = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            // Messages on other channels are skipped; index i of channels always pairs with index
            // i of messages.
            if (channels.get(i).equals(channel)) {
                calls.add(codec.decodeMethodCall(messages.get(i)));
            }
        }
        return calls;
    }
}
