/*
 * Computes 128-bit MD5 digests and formats them as 32-character hex strings, either with the
 * hand-written block code here or with java.security.MessageDigest. The hand-written path runs
 * reset, then updateFromStream, then finishPadding. updateFromStream feeds the input through
 * transformBlock in 64-byte blocks. finishPadding appends the pad bytes and the bit count and
 * writes the four state words into digestBytes. Each instance holds mutable state, so one instance
 * must not run two digests at once; the static helpers each create a fresh instance. hashString
 * and md5Hex give uppercase hex, while hashFile and hashToHex give lowercase.
 */
package app.navi.passenger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Hasher {
    /**
     * Rotation amounts for each round and step position; transformBlock passes these same values
     * (7, 12, 17, 22, then 5, 9, 14, 20, and so on) as literals to the step methods.
     */
    public static final int ROUND1_SHIFT_A = 7;
    public static final int ROUND1_SHIFT_B = 12;
    public static final int ROUND1_SHIFT_C = 17;
    public static final int ROUND1_SHIFT_D = 22;
    public static final int ROUND2_SHIFT_A = 5;
    public static final int ROUND2_SHIFT_B = 9;
    public static final int ROUND2_SHIFT_C = 14;
    public static final int ROUND2_SHIFT_D = 20;
    public static final int ROUND3_SHIFT_A = 4;
    public static final int ROUND3_SHIFT_B = 11;
    public static final int ROUND3_SHIFT_C = 16;
    public static final int ROUND3_SHIFT_D = 23;
    public static final int ROUND4_SHIFT_A = 6;
    public static final int ROUND4_SHIFT_B = 10;
    public static final int ROUND4_SHIFT_C = 15;
    public static final int ROUND4_SHIFT_D = 21;
    /**
     * Source of pad bytes for finishPadding, which copies between 1 and 64 bytes from the front:
     * one 0x80 byte, then zeros.
     */
    public static final byte[] PADDING = {
            -128, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};

    public String hexText;

    /**
     * Turns each char into one ISO-8859-1 byte, runs the hand-written digest and joins toHexPair
     * over the 16 result bytes, giving 32 uppercase hex digits.
     */
    public static String hashString(String message) {

        byte messageDigest[];
        try {
            // Characters outside ISO-8859-1 become that charset's replacement byte; the platform
            // default charset is used only if this charset name is rejected.
            messageDigest = message.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            messageDigest = message.getBytes();
        }
        Md5Hasher md5 = new Md5Hasher();
        messageDigest = md5.digest(messageDigest);
        String returnVal = "";
        for (int i = 0; i < 16; i++) {
            returnVal += toHexPair(messageDigest[i]);
        }
        return returnVal;
    }

    /**
     * Streams the file through MessageDigest in reads of up to 1024 bytes and returns 32 lowercase
     * hex digits. A missing file throws from the FileInputStream constructor; any later exception
     * is printed and gives null.
     */
    public static String hashFile(File f) throws FileNotFoundException {
        FileInputStream fin = new FileInputStream(f);
        final int length = 1024;
        byte[] buffer = new byte[1024];

        char[] hexDigits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        char[] str = null;
        MessageDigest md = null;
        int len;
        try {
            md = MessageDigest.getInstance("MD5");
            while ((len = fin.read(buffer, 0, length)) != -1) {
                md.update(buffer, 0, len);
            }
            fin.close();
            byte[] temp = md.digest();
            int k = 0;
            str = new char[32];
            for (int i = 0; i < 16; i++) {
                byte byte0 = temp[i];
                // The byte is widened to int with sign extension, so the mask keeps only the high
                // nibble: 0xAB (-85) gives index 10 ('a'), then its low nibble gives 11 ('b').
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reading from a ByteArrayInputStream of exactly message.length bytes makes every read
     * complete. The returned array is the instance's digestBytes field, so the next digest on the
     * same instance overwrites it.
     */
    public byte[] digest(byte[] message) {
        reset();
        InputStream in = new ByteArrayInputStream(message);
        updateFromStream(in, message.length);
        finishPadding();
        return digestBytes;
    }

    /**
     * Reads exactly length bytes from the stream. If a read throws, this returns a fresh all-zero
     * 16-byte array instead of a digest. On success it returns the shared field, not the local
     * array.
     */
    public byte[] digestStream(InputStream in, long length) {
        byte digestBytes[] = new byte[16];
        reset();
        if (!updateFromStream(in, length)) {
            return digestBytes;
        }
        finishPadding();
        return this.digestBytes;
    }

    /**
     * Masks each nibble after the sign-extending shift: -1 gives "FF", 10 gives "0A".
     */
    public static String toHexPair(byte b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char array[] = {
                hexDigit[(b >>> 4) & 0x0F],
                hexDigit[b & 0x0F]
        };
        return new String(array);
    }

    /**
     * Hashes the bytes with MessageDigest and renders them in lowercase; any exception is printed
     * and yields null.
     */
    public static String hashToHex(byte[] message) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e',
                'f'
        };
        try {
            byte[] bytes1 = message;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes1);
            byte temp_bytes[] = md.digest();
            int k = 0;
            char str[] = new char[32];
            for (int i = 0; i < 16; i++) {
                byte byte0 = temp_bytes[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same uppercase output as hashString, but for raw bytes, with no charset step.
     */
    public static String md5Hex(byte[] message) {
        Md5Hasher md5 = new Md5Hasher();
        byte digestInHex[] = md5.digest(message);
        String digestValueInHex = "";
        for (int i = 0; i < 16; i++) {
            digestValueInHex += toHexPair(digestInHex[i]);
        }
        return digestValueInHex;
    }

    public static byte[] md5OfStream(InputStream in, long length) {
        Md5Hasher md5 = new Md5Hasher();
        return md5.digestStream(in, length);
    }

    public static byte[] md5Bytes(byte[] message) {
        Md5Hasher md5 = new Md5Hasher();
        byte digest[] = md5.digest(message);
        return digest;
    }

    /**
     * Allocates the state arrays once; reset then loads the starting words.
     */
    public Md5Hasher() {
        digestState = new long[4];
        bitCount = new long[2];
        buffer = new byte[64];
        digestBytes = new byte[16];
        reset();
    }

    /**
     * Clears the bit counter and loads the standard MD5 starting words. The buffer is not wiped,
     * because a zero counter already marks it as holding no bytes.
     */
    private void reset() {
        bitCount[0] = bitCount[1] = 0L;
        digestState[0] = 0x67452301L;
        digestState[1] = 0xefcdab89L;
        digestState[2] = 0x98badcfeL;
        digestState[3] = 0x10325476L;
    }

    /**
     * Adds length bytes to the running digest, reading them straight from the stream. Returns
     * false as soon as a read throws; bytes already transformed stay in digestState.
     */
    private boolean updateFromStream(InputStream in, long length) {

        long bitLengthOfInput = length << 3;
        int startBufferPos;
        int startedInBlockPos;

        byte temBuffer[] = new byte[64];

        // Bytes already waiting in buffer, which is (bit count / 8) mod 64; both callers reset
        // first, so this is 0.
        startBufferPos = (int) ((bitCount[0] >>> 3) & 0x3fL);
        // bitCount[0] grows by the bit length, with a carry into bitCount[1] if the sum wraps.
        // bitCount[1] also gets length >>> 29, the part of the bit length above 32 bits.
        if ((bitCount[0] += bitLengthOfInput) < bitLengthOfInput) {
            bitCount[1]++;
        }
        bitCount[1] += length >>> 29;
        startedInBlockPos = 64 - startBufferPos;
        // Input that fills the rest of the block is processed as blocks. Example from empty with
        // length 150: read 64 and transform, then the loop reads and transforms 64 more (64 + 63 <
        // 150), leaving 22 bytes for the tail.
        if (length >= (long) startedInBlockPos) {
            byte[] tempbuffer = new byte[startedInBlockPos];
            try {
                readFully(in, tempbuffer, startedInBlockPos);
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }

            copyBytes(buffer, tempbuffer, startBufferPos, 0, startedInBlockPos);

            transformBlock(buffer);


            // Each pass needs a whole 64-byte block still unread, which is the condition
            // startedInBlockPos + 63 < length.
            for (; (long) (startedInBlockPos + 63) < length; startedInBlockPos += 64) {

                try {
                    readFully(in, temBuffer, 64);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return false;
                }
                transformBlock(temBuffer);
            }
            startBufferPos = 0;
        } else {
            startedInBlockPos = 0;
        }
        // Whatever is left is under 64 bytes and is stored in buffer. If the input did not fill a
        // block, startedInBlockPos is 0, so all of it is appended at startBufferPos.
        byte[] temp = new byte[(int) (length - startedInBlockPos)];
        try {
            readFully(in, temp, temp.length);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        copyBytes(buffer, temp, startBufferPos, 0, temp.length);
        return true;
    }

    /**
     * The bit count is captured before padding, because update also adds the pad and length bytes
     * to bitCount. Example for "abc": 24 bits, index 3, 53 pad bytes reach offset 56, then the 8
     * count bytes fill one block.
     */
    private void finishPadding() {
        byte bits[] = new byte[8];
        longsToBytes(bits, bitCount, 8);
        int index = (int) ((bitCount[0] >>> 3) & 0x3fL);
        int numOfPaddingBytes = 0;
        // The count must end a block at offset 56. A 60-byte tail takes 120 - 60 = 60 pad bytes,
        // reaching 120, and the count completes a second block at 128.
        if (index < 56) {
            numOfPaddingBytes = 56 - index;
        } else {
            numOfPaddingBytes = 120 - index;
        }
        update(PADDING, numOfPaddingBytes);
        update(bits, 8);
        longsToBytes(digestBytes, digestState, 16);
    }

    /**
     * Does the same block split as updateFromStream, but from an array. Full blocks are copied
     * into a scratch array before transforming. Example: 8 count bytes at index 56 exactly fill
     * the block, so it is transformed and nothing remains.
     */
    private void update(byte input[], int length) {
        int i = 0;
        int index = (int) ((bitCount[0] >>> 3) & 0x3fL);
        long bitLengthOfInput = length << 3;
        if ((bitCount[0] += bitLengthOfInput) < bitLengthOfInput) {
            bitCount[1]++;
        }
        bitCount[1] += length >>> 29;
        int numBitsPartFilled = 64 - index;
        byte buffer2[] = new byte[64];
        if (length >= numBitsPartFilled) {
            copyBytes(buffer, input, index, 0, numBitsPartFilled);
            transformBlock(buffer);
            for (i = numBitsPartFilled; i + 63 < length; i += 64) {
                copyBytes(buffer2, input, 0, i, 64);
                transformBlock(buffer2);
            }
            index = 0;
        }
        copyBytes(buffer, input, index, i, length - i);
    }

    private void copyBytes(byte dst[], byte source[], int dstStart, int srcStart, int length) {
        for (int i = 0; i < length; i++) {
            dst[dstStart + i] = source[srcStart + i];
        }
    }

    /**
     * Loops because read may return fewer bytes than asked for. At end of stream it stops quietly,
     * leaving the rest of b unchanged.
     */
    private static void readFully(InputStream in, byte[] b, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = in.read(b, off, len - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
    }

    /**
     * Runs four rounds of 16 steps over one 64-byte block. Each step rewrites one of a, b, c and d
     * in turn, and the results are then added back into digestState.
     */
    private void transformBlock(byte block[]) {
        long a = digestState[0];
        long b = digestState[1];
        long c = digestState[2];
        long d = digestState[3];
        long x[] = new long[16];
        // Splits the 64 bytes into 16 little-endian words.
        bytesToLongs(x, block, 64);
        a = stepF(a, b, c, d, x[0], 7L, 0xd76aa478L);
        d = stepF(d, a, b, c, x[1], 12L, 0xe8c7b756L);
        c = stepF(c, d, a, b, x[2], 17L, 0x242070dbL);
        b = stepF(b, c, d, a, x[3], 22L, 0xc1bdceeeL);
        a = stepF(a, b, c, d, x[4], 7L, 0xf57c0fafL);
        d = stepF(d, a, b, c, x[5], 12L, 0x4787c62aL);
        c = stepF(c, d, a, b, x[6], 17L, 0xa8304613L);
        b = stepF(b, c, d, a, x[7], 22L, 0xfd469501L);
        a = stepF(a, b, c, d, x[8], 7L, 0x698098d8L);
        d = stepF(d, a, b, c, x[9], 12L, 0x8b44f7afL);
        c = stepF(c, d, a, b, x[10], 17L, 0xffff5bb1L);
        b = stepF(b, c, d, a, x[11], 22L, 0x895cd7beL);
        a = stepF(a, b, c, d, x[12], 7L, 0x6b901122L);
        d = stepF(d, a, b, c, x[13], 12L, 0xfd987193L);
        c = stepF(c, d, a, b, x[14], 17L, 0xa679438eL);
        b = stepF(b, c, d, a, x[15], 22L, 0x49b40821L);
        a = stepG(a, b, c, d, x[1], 5L, 0xf61e2562L);
        d = stepG(d, a, b, c, x[6], 9L, 0xc040b340L);
        c = stepG(c, d, a, b, x[11], 14L, 0x265e5a51L);
        b = stepG(b, c, d, a, x[0], 20L, 0xe9b6c7aaL);
        a = stepG(a, b, c, d, x[5], 5L, 0xd62f105dL);
        d = stepG(d, a, b, c, x[10], 9L, 0x2441453L);
        c = stepG(c, d, a, b, x[15], 14L, 0xd8a1e681L);
        b = stepG(b, c, d, a, x[4], 20L, 0xe7d3fbc8L);
        a = stepG(a, b, c, d, x[9], 5L, 0x21e1cde6L);
        d = stepG(d, a, b, c, x[14], 9L, 0xc33707d6L);
        c = stepG(c, d, a, b, x[3], 14L, 0xf4d50d87L);
        b = stepG(b, c, d, a, x[8], 20L, 0x455a14edL);
        a = stepG(a, b, c, d, x[13], 5L, 0xa9e3e905L);
        d = stepG(d, a, b, c, x[2], 9L, 0xfcefa3f8L);
        c = stepG(c, d, a, b, x[7], 14L, 0x676f02d9L);
        b = stepG(b, c, d, a, x[12], 20L, 0x8d2a4c8aL);
        a = stepH(a, b, c, d, x[5], 4L, 0xfffa3942L);
        d = stepH(d, a, b, c, x[8], 11L, 0x8771f681L);
        c = stepH(c, d, a, b, x[11], 16L, 0x6d9d6122L);
        b = stepH(b, c, d, a, x[14], 23L, 0xfde5380cL);
        a = stepH(a, b, c, d, x[1], 4L, 0xa4beea44L);
        d = stepH(d, a, b, c, x[4], 11L, 0x4bdecfa9L);
        c = stepH(c, d, a, b, x[7], 16L, 0xf6bb4b60L);
        b = stepH(b, c, d, a, x[10], 23L, 0xbebfbc70L);
        a = stepH(a, b, c, d, x[13], 4L, 0x289b7ec6L);
        d = stepH(d, a, b, c, x[0], 11L, 0xeaa127faL);
        c = stepH(c, d, a, b, x[3], 16L, 0xd4ef3085L);
        b = stepH(b, c, d, a, x[6], 23L, 0x4881d05L);
        a = stepH(a, b, c, d, x[9], 4L, 0xd9d4d039L);
        d = stepH(d, a, b, c, x[12], 11L, 0xe6db99e5L);
        c = stepH(c, d, a, b, x[15], 16L, 0x1fa27cf8L);
        b = stepH(b, c, d, a, x[2], 23L, 0xc4ac5665L);
        a = stepI(a, b, c, d, x[0], 6L, 0xf4292244L);
        d = stepI(d, a, b, c, x[7], 10L, 0x432aff97L);
        c = stepI(c, d, a, b, x[14], 15L, 0xab9423a7L);
        b = stepI(b, c, d, a, x[5], 21L, 0xfc93a039L);
        a = stepI(a, b, c, d, x[12], 6L, 0x655b59c3L);
        d = stepI(d, a, b, c, x[3], 10L, 0x8f0ccc92L);
        c = stepI(c, d, a, b, x[10], 15L, 0xffeff47dL);
        b = stepI(b, c, d, a, x[1], 21L, 0x85845dd1L);
        a = stepI(a, b, c, d, x[8], 6L, 0x6fa87e4fL);
        d = stepI(d, a, b, c, x[15], 10L, 0xfe2ce6e0L);
        c = stepI(c, d, a, b, x[6], 15L, 0xa3014314L);
        b = stepI(b, c, d, a, x[13], 21L, 0x4e0811a1L);
        a = stepI(a, b, c, d, x[4], 6L, 0xf7537e82L);
        d = stepI(d, a, b, c, x[11], 10L, 0xbd3af235L);
        c = stepI(c, d, a, b, x[2], 15L, 0x2ad7d2bbL);
        b = stepI(b, c, d, a, x[9], 21L, 0xeb86d391L);
        // The sums can grow past 32 bits in the long; only the low 32 bits are ever read, by the
        // int casts in the steps and by longsToBytes.
        digestState[0] += a;
        digestState[1] += b;
        digestState[2] += c;
        digestState[3] += d;
    }

    /**
     * Writes the low 32 bits of each long as four little-endian bytes: 0x67452301 becomes 01 23 45
     * 67.
     */
    private void longsToBytes(byte bytes[], long values[], int bytesLong) {
        int j = 0;
        for (int i = 0; i < bytesLong; i += 4) {
            bytes[i] = (byte) ((int) (values[j] & 0xffL));
            bytes[i + 1] = (byte) ((int) ((values[j] >>> 8) & 0xffL));
            bytes[i + 2] = (byte) ((int) ((values[j] >>> 16) & 0xffL));
            bytes[i + 3] = (byte) ((int) ((values[j] >>> 24) & 0xffL));
            j++;
        }

    }

    /**
     * Reverse of longsToBytes: bytes 01 02 03 04 become 0x04030201.
     */
    private void bytesToLongs(long longs[], byte bytes[], int bytesLong) {
        int j = 0;
        for (int i = 0; i < bytesLong; i += 4) {
            longs[j] = toUnsignedLong(bytes[i]) | toUnsignedLong(bytes[i + 1]) << 8 | toUnsignedLong(bytes[i + 2]) << 16 | toUnsignedLong(bytes[i + 3]) << 24;
            j++;
        }
    }

    /**
     * Maps a signed byte to 0 to 255: -1 gives 255.
     */
    public static long toUnsignedLong(byte byte0) {
        return byte0 >= 0 ? (long) byte0 : byte0 & 0xff;
    }

    /**
     * For each bit, takes y where x is 1 and z where x is 0.
     */
    private long funcF(long x, long y, long z) {
        return y & x | ~x & z;
    }

    /**
     * For each bit, takes x where z is 1 and y where z is 0.
     */
    private long funcG(long x, long y, long z) {
        return x & z | y & ~z;
    }

    private long funcH(long x, long y, long z) {
        return x ^ y ^ z;
    }

    /**
     * Any high bits that ~z sets are dropped by the int cast in the step.
     */
    private long funcI(long x, long y, long z) {
        return y ^ (x | ~z);
    }

    /**
     * Sets a to b + rotl32(a + F(b, c, d) + x + ac, s); stepG, stepH and stepI differ only in
     * their mixing function.
     */
    private long stepF(long a, long b, long c, long d, long x, long s, long ac) {
        a += funcF(b, c, d) + x + ac;
        // Casting to int drops the bits above 32 before rotating. Example: s = 7 on 0x80000000
        // gives 0x00000040.
        a = (int) a << (int) s | (int) a >>> (int) (32L - s);
        a += b;
        return a;
    }

    private long stepG(long a, long b, long c, long d, long x, long s, long ac) {
        a += funcG(b, c, d) + x + ac;
        a = (int) a << (int) s | (int) a >>> (int) (32L - s);
        a += b;
        return a;
    }

    private long stepH(long a, long b, long c, long d, long x, long s, long ac) {
        a += funcH(b, c, d) + x + ac;
        a = (int) a << (int) s | (int) a >>> (int) (32L - s);
        a += b;
        return a;
    }

    private long stepI(long a, long b, long c, long d, long x, long s, long ac) {
        a += funcI(b, c, d) + x + ac;
        a = (int) a << (int) s | (int) a >>> (int) (32L - s);
        a += b;
        return a;
    }

    /**
     * State of the current digest: the four 32-bit state words, the low and high parts of the bit
     * count, the partly filled 64-byte block, and the 16-byte result.
     */
    public long digestState[];
    public long bitCount[];
    public byte buffer[];
    public byte digestBytes[];
}
