/*
 * Writes strings into a ByteBuffer as a two-byte length followed by the UTF-8 bytes, and holds the
 * WifiScan record that the Wi-Fi code fills.
 */
package app.gps;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The binary layout of the engine's records: a string is a short byte length and its UTF-8 bytes.
 */
public class WireFormat {

    /**
     * One access point of a Wi-Fi scan; connect marks the one the device is connected to.
     */
    public static class WifiScan {
        public String mac;
        public String ssid;
        public int level;
        public long time_diff;
        public boolean connect;
    }

    public static int stringLength(String value) {
        // Counts UTF-8 bytes, not chars: "é" is 2 bytes; null counts as 0.
        return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
    }

    public static void putString(String value, ByteBuffer buffer) {
        // The cast keeps only the low 16 bits, so a length of 40000 would be written as -25536.
        buffer.putShort((short) stringLength(value));
        if (value != null) {
            buffer.put(value.getBytes(StandardCharsets.UTF_8));
        }
    }
}
