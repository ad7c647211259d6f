// Stand-in for the Flutter engine's StandardMessageCodec (no Flutter engine is served): the
// standard binary format. Each value is a type byte and its content, little-endian:
// 0 null, 1 true, 2 false, 3 int32, 4 int64, 6 float64 (aligned to 8), 7 UTF-8 string,
// 8 byte[], 9 int[], 10 long[], 11 double[], 12 list, 13 map, 14 float[].
// Sizes are one byte below 254, 254 followed by a uint16, or 255 followed by an int32.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Flutter's StandardMessageCodec, this class does not implement MessageCodec and has no
 * encodeMessage or decodeMessage. A subclass must override readValue whole, because Flutter's
 * readValueOfType hook is missing.
 */
public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6,
            STRING = 7, BYTES = 8, INTS = 9, LONGS = 10, DOUBLES = 11, LIST = 12, MAP = 13, FLOATS = 14;

    static final class Writer extends ByteArrayOutputStream {
        void putInt(int value) {
            for (int i = 0; i < 4; i++) {
                write(value >>> (8 * i));
            }
        }

        void putLong(long value) {
            for (int i = 0; i < 8; i++) {
                write((int) (value >>> (8 * i)));
            }
        }

        void align(int alignment) {
            while (count % alignment != 0) {
                write(0);
            }
        }
    }

    static void writeSize(Writer out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            out.write(size);
            out.write(size >>> 8);
        } else {
            out.write(255);
            out.putInt(size);
        }
    }

    protected void writeValue(Writer out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            out.putInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(LONG);
            out.putLong((Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            out.align(8);
            out.putLong(Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            out.write(STRING);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            out.write(BYTES);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof int[]) {
            int[] ints = (int[]) value;
            out.write(INTS);
            writeSize(out, ints.length);
            out.align(4);
            for (int i : ints) {
                out.putInt(i);
            }
        } else if (value instanceof long[]) {
            long[] longs = (long[]) value;
            out.write(LONGS);
            writeSize(out, longs.length);
            out.align(8);
            for (long l : longs) {
                out.putLong(l);
            }
        } else if (value instanceof double[]) {
            double[] doubles = (double[]) value;
            out.write(DOUBLES);
            writeSize(out, doubles.length);
            out.align(8);
            for (double d : doubles) {
                out.putLong(Double.doubleToLongBits(d));
            }
        } else if (value instanceof float[]) {
            float[] floats = (float[]) value;
            out.write(FLOATS);
            writeSize(out, floats.length);
            out.align(4);
            for (float f : floats) {
                out.putInt(Float.floatToIntBits(f));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.write(LIST);
            writeSize(out, list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(MAP);
            writeSize(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // A BigInteger lands here and throws in this stub, whereas Flutter's
            // StandardMessageCodec writes it as type 5, a hex string.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        if (size == 254) {
            return in.getChar();
        } else if (size == 255) {
            return in.getInt();
        }
        return size;
    }

    static void align(ByteBuffer in, int alignment) {
        int mod = in.position() % alignment;
        if (mod != 0) {
            in.position(in.position() + alignment - mod);
        }
    }

    protected Object readValue(ByteBuffer in) {
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                align(in, 8);
                return in.getDouble();
            case STRING: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case BYTES: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return bytes;
            }
            case INTS: {
                int[] ints = new int[readSize(in)];
                align(in, 4);
                in.asIntBuffer().get(ints);
                in.position(in.position() + 4 * ints.length);
                return ints;
            }
            case LONGS: {
                long[] longs = new long[readSize(in)];
                align(in, 8);
                in.asLongBuffer().get(longs);
                in.position(in.position() + 8 * longs.length);
                return longs;
            }
            case DOUBLES: {
                double[] doubles = new double[readSize(in)];
                align(in, 8);
                in.asDoubleBuffer().get(doubles);
                in.position(in.position() + 8 * doubles.length);
                return doubles;
            }
            case FLOATS: {
                float[] floats = new float[readSize(in)];
                align(in, 4);
                in.asFloatBuffer().get(floats);
                in.position(in.position() + 4 * floats.length);
                return floats;
            }
            case LIST: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case MAP: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    Object key = readValue(in);
                    map.put(key, readValue(in));
                }
                return map;
            }
            default:
                // Type 5 counts as corrupt here, whereas Flutter's codec reads it as a BigInteger
                // from a hex string.
                throw new IllegalArgumentException("Message corrupted: type " + type);
        }
    }
}
