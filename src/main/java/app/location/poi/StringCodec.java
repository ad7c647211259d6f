/*
 * Helpers for writing strings into a ByteBuffer with a two-byte length prefix.
 */
package app.location.poi;

import java.nio.ByteBuffer;

public class StringCodec {

    
    /**
     * Returns the char count cast to short, keeping only its low 16 bits, or 0 for null or empty.
     */
    public static short encodedLength(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        } else {
            return (short)str.length();
        }
    }

    
    /**
     * Writes a short length, then the UTF-8 bytes, but only when the byte count equals the char
     * count. "abc" gives length 3 plus 3 bytes; "é" (2 bytes, 1 char) gives a lone 0.
     */
    public static void writeString(String str, ByteBuffer buffer) {
        if (str == null || str.length() == 0) {
            buffer.putShort((short)0);
        } else {
            byte[] u8 = null;
            try {
                u8 = str.getBytes("UTF-8");
            } catch (Exception e) {
            }
            if (u8 != null && u8.length == str.length()) {
                buffer.putShort((short)str.length()).put(u8);
            } else {
                buffer.putShort((short)0);
            }
        }
    }
}
