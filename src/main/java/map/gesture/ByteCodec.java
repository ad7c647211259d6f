package map.gesture;

/**
 * Text carried in route replies: a road name ends at its first NUL.
 */
public class ByteCodec {
    public static String decode(String name) {
        if (name == null) return "";
        int end = name.indexOf('\0');
        return end < 0 ? name : name.substring(0, end);
    }
}
