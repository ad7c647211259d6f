// Stand-in for the Flutter engine's StandardMethodCodec (no Flutter engine is served): calls are
// the method name then the arguments in the standard binary format; a success envelope is 0 and
// the result, an error envelope 1 and the code, message and details.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

    private final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        StandardMessageCodec.Writer out = new StandardMessageCodec.Writer();
        messageCodec.writeValue(out, methodCall.method);
        messageCodec.writeValue(out, methodCall.arguments);
        return toBuffer(out);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer methodCall) {
        ByteBuffer in = reader(methodCall);
        Object method = messageCodec.readValue(in);
        Object arguments = messageCodec.readValue(in);
        if (method instanceof String && !in.hasRemaining()) {
            return new MethodCall((String) method, arguments);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        StandardMessageCodec.Writer out = new StandardMessageCodec.Writer();
        out.write(0);
        messageCodec.writeValue(out, result);
        return toBuffer(out);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        StandardMessageCodec.Writer out = new StandardMessageCodec.Writer();
        out.write(1);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        // A Throwable in details goes to writeValue as it is and is rejected there, whereas
        // Flutter's codec writes the Throwable's stack-trace string.
        messageCodec.writeValue(out, errorDetails);
        return toBuffer(out);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        ByteBuffer in = reader(envelope);
        byte flag = in.get();
        if (flag == 0) {
            Object result = messageCodec.readValue(in);
            if (!in.hasRemaining()) {
                return result;
            }
        } else if (flag == 1) {
            Object code = messageCodec.readValue(in);
            Object message = messageCodec.readValue(in);
            Object details = messageCodec.readValue(in);
            if (code instanceof String && (message == null || message instanceof String) && !in.hasRemaining()) {
                throw new FlutterException((String) code, (String) message, details);
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }

    private static ByteBuffer reader(ByteBuffer buffer) {
        // This reads a rewound little-endian duplicate, so the caller's buffer keeps its position
        // and any bytes before that position are read too. Flutter's codec reads the given buffer
        // itself, from its current position.
        ByteBuffer in = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        in.rewind();
        return in;
    }

    private static ByteBuffer toBuffer(StandardMessageCodec.Writer out) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.toByteArray());
        buffer.rewind();
        return buffer;
    }
}
