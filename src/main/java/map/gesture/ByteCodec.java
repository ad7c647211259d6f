/*
 * Static conversions with no state: a NUL-terminated name to a Java string, and 4-byte values to
 * and from int, float and boolean.
 */
package map.gesture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Text carried in route replies: a road name ends at its first NUL. Numbers the native engine
 * packs into byte arrays, and the ids written before log records, are in the machine's own byte
 * order.
 */
public class ByteCodec {
    public static String decode(String name) {
        if (name == null) return "";
        // "Main St\0x" becomes "Main St"; a name with no NUL comes back unchanged, and null
        // becomes the empty string.
        int end = name.indexOf('\0');
        return end < 0 ? name : name.substring(0, end);
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(value).array();
    }

    public static int toInt(byte[] bytes) {
        // Reads the first four bytes; an array shorter than four throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getInt();
    }

    public static float toFloat(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getFloat();
    }

    public static boolean toBoolean(byte[] bytes) {
        // Looks at the first byte only; an empty array throws ArrayIndexOutOfBoundsException.
        return bytes[0] != 0;
    }
}
