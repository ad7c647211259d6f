package map.gesture;

/**
 * Text and numbers carried in route replies and logs: a road name ends at its first NUL; an int
 * is written as four bytes, high byte first.
 */
public class ByteCodec {
    public static String decode(String name) {
        if (name == null) return "";
        int end = name.indexOf('\0');
        return end < 0 ? name : name.substring(0, end);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
