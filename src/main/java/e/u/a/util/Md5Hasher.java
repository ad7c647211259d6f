/*
 * Computes MD5 digests, either with this class's own block processing or through the platform
 * MessageDigest. digest resets the state, feeds the input through update, and complete then pads
 * the message and writes the 16-byte result into digestBytes. An instance keeps state, count,
 * buffer and digestBytes across calls, so calls on one instance must not overlap, and the array
 * returned by one digest call is overwritten by the next. The static helpers create a fresh
 * instance per call. Hex case differs: md5Hex gives upper case through byteToHex, while fileMd5
 * and messageDigestHex give lower case.
 */
package e.u.a.util;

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
     * Rotation amounts for each round. A round cycles through its A, B, C and D values across its
     * sixteen steps.
     */
    public static final int SHIFT_R1_A = 7;
    public static final int SHIFT_R1_B = 12;
    public static final int SHIFT_R1_C = 17;
    public static final int SHIFT_R1_D = 22;
    public static final int SHIFT_R2_A = 5;
    public static final int SHIFT_R2_B = 9;
    public static final int SHIFT_R2_C = 14;
    public static final int SHIFT_R2_D = 20;
    public static final int SHIFT_R3_A = 4;
    public static final int SHIFT_R3_B = 11;
    public static final int SHIFT_R3_C = 16;
    public static final int SHIFT_R3_D = 23;
    public static final int SHIFT_R4_A = 6;
    public static final int SHIFT_R4_B = 10;
    public static final int SHIFT_R4_C = 15;
    public static final int SHIFT_R4_D = 21;
    /**
     * complete() takes the first padLen bytes of this array, which is always between 1 and 64
     * bytes.
     */
    public static final byte[] PADDING = new byte[]{
            -128, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};

    public String hexString;

    /**
     * Four chaining words. Only their low 32 bits matter, because each step casts its sum to int
     * and encode writes just four bytes per word.
     */
    public long[] state = new long[4];

    /**
     * The message length in bits. count[0] accumulates it, and count[1] gets len >>> 29, the bits
     * that multiplying the byte length by 8 pushes past 32.
     */
    public long[] count = new long[2];

    /**
     * Holds the bytes of a partly filled block between update calls. (count[0] >>> 3) & 63 gives
     * how many of them are valid.
     */
    public byte[] buffer = new byte[64];

    /**
     * Filled by complete(). digest returns this array itself, not a copy.
     */
    public byte[] digestBytes = new byte[16];

    /**
     * Widens a byte without sign extension, so -1 gives 255 and 5 gives 5. This lets decode OR
     * four bytes together without high bits spreading.
     */
    public static long unsignedByte(byte b) {
        return b < 0 ? (long) (b & 255) : (long) b;
    }

    public Md5Hasher() {
        reset();
    }

    /**
     * Bitwise choice: where x has a 1 bit, take y's bit, otherwise take z's.
     */
    private long roundF(long x, long y, long z) {
        return (~x & z) | (x & y);
    }

    /**
     * Adds F(b,c,d), the message word, the constant and a, truncates the sum to int, rotates it
     * left by s, then adds b. The rotation is done on an int so that >>> shifts in zeros from bit
     * 31; for s = 7 it is (sum >>> 25) | (sum << 7).
     */
    private long stepF(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (roundF(b, c, d) + x + ac + a);
        return ((sum >>> ((int) (32 - s))) | (sum << ((int) s))) + b;
    }

    /**
     * Streams the file into MessageDigest in 1024-byte chunks and returns 32 lower-case hex chars.
     * A missing file throws FileNotFoundException from the constructor; any later failure prints
     * the trace and returns null.
     */
    public static String fileMd5(File file) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(file);
        byte[] buf = new byte[1024];
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while (true) {
                int len = in.read(buf, 0, 1024);
                if (len == -1) {
                    break;
                }
                messagedigest.update(buf, 0, len);
            }
            in.close();
            byte[] md = messagedigest.digest();
            char[] str = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                int k2 = k + 1;
                // High nibble first. The & 15 drops the sign bits that >>> leaves on a negative
                // byte promoted to int, so -85 gives 'a' then 'b'.
                str[k] = hex[(byte0 >>> 4) & 15];
                k = k2 + 1;
                str[k2] = hex[byte0 & 15];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the string's ISO-8859-1 bytes with this class and returns 32 upper-case hex chars.
     * getBytes turns characters above 255 into '?', so such strings can share a digest.
     */
    public static String md5Hex(String s) {
        byte[] bs;
        String s2 = "";
        try {
            bs = s.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            bs = s.getBytes();
        }
        Md5Hasher md5Util = new Md5Hasher();
        byte[] md5bytes = md5Util.digest(bs);
        for (int i = 0; i < 16; i++) {
            s2 = s2 + byteToHex(md5bytes[i]);
        }
        return s2;
    }

    // Appends the padding and the bit count, then writes the state out as the digest
    private void complete() {
        // The bit count is encoded before padding, because the two update calls below add to
        // count.
        byte[] buf = new byte[8];
        encode(buf, this.count, 8);
        int index = (int) (this.count[0] >>> 3) & 0x3f;
        // Pads the message to 56 bytes mod 64, so the 8 length bytes end a block. A 3-byte message
        // has index 3 and padLen 53, giving 56 + 8 = 64 bytes. Index 60 gives padLen 60 and spills
        // into a second block, 128 bytes in all.
        int padLen = index < 56 ? 56 - index : 120 - index;
        update(PADDING, padLen);
        update(buf, 8);
        // After the length bytes are added, the buffer is empty and the state words are final;
        // they are written little-endian into digestBytes.
        encode(this.digestBytes, this.state, 16);
    }

    private void update(byte[] inbuf, int inputLen) {
        // mdi is the number of bytes already waiting in buffer. After 70 bytes, count[0] is 560,
        // so mdi is 6 and partLen is 58.
        int mdi = (int) ((this.count[0] >>> 3) & 63);
        this.count[0] = this.count[0] + ((long) (inputLen << 3));
        // If count[0] wrapped below the amount just added, one is carried into count[1].
        if (this.count[0] < ((long) (inputLen << 3))) {
            this.count[1] = this.count[1] + 1;
        }
        this.count[1] = this.count[1] + ((long) (inputLen >>> 29));
        byte[] buf = new byte[64];
        int partLen = 64 - mdi;
        int offset = 0;
        // Enough input to complete the waiting block: fill it and hash it, then hash whole 64-byte
        // blocks straight from inbuf. The tail of fewer than 64 bytes goes into buffer at position
        // 0.
        if (inputLen >= partLen) {
            copyBytes(this.buffer, inbuf, mdi, 0, partLen);
            transform(this.buffer);
            offset = partLen;
            // offset + 63 < inputLen means at least 64 bytes remain.
            while (offset + 63 < inputLen) {
                copyBytes(buf, inbuf, 0, offset, 64);
                transform(buf);
                offset += 64;
            }
            mdi = 0;
        }
        copyBytes(this.buffer, inbuf, mdi, offset, inputLen - offset);
    }

    private void copyBytes(byte[] b1, byte[] b2, int b1_offset, int b2_offset, int length) {
        for (int i = 0; i < length; i++) {
            b1[b1_offset + i] = b2[b2_offset + i];
        }
    }

    /**
     * Loops because read may return fewer bytes than asked for. If the stream ends first, it
     * returns without error, and the unread tail of b keeps its earlier contents.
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
     * Little-endian: each long gives four bytes, lowest first, so len must be four times the
     * number of words used. That is 16 bytes for state and 8 for count.
     */
    private void encode(byte[] byteBuffer, long[] longBuffer, int len) {
        int i = 0;
        for (int j = 0; j < len; j += 4) {
            byteBuffer[j] = (byte) ((int) (longBuffer[i] & 255));
            byteBuffer[j + 1] = (byte) ((int) ((longBuffer[i] >>> 8) & 255));
            byteBuffer[j + 2] = (byte) ((int) ((longBuffer[i] >>> 16) & 255));
            byteBuffer[j + 3] = (byte) ((int) ((longBuffer[i] >>> 24) & 255));
            i++;
        }
    }

    /**
     * The inverse of encode: the bytes 01 02 03 04 become the word 0x04030201.
     */
    private void decode(long[] longBuffer, byte[] byteBuffer, int len) {
        int i = 0;
        for (int j = 0; j < len; j += 4) {
            longBuffer[i] = (unsignedByte(byteBuffer[j]) << 0) | (unsignedByte(byteBuffer[j + 1]) << 8) | (unsignedByte(byteBuffer[j + 2]) << 16) | (unsignedByte(byteBuffer[j + 3]) << 24);
            i++;
        }
    }

    /**
     * Where z has a 1 bit, take x's bit, otherwise take y's.
     */
    private long roundG(long x, long y, long z) {
        return (x & z) | (y & (~z));
    }

    private long stepG(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (roundG(b, c, d) + x + ac + a);
        return ((sum >>> ((int) (32 - s))) | (sum << ((int) s))) + b;
    }

    /**
     * Two upper-case hex chars. Masking after >>> drops the sign bits, so -1 gives "FF" and 10
     * gives "0A".
     */
    public static String byteToHex(byte b) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] chars = {hexDigits[(b >>> 4) & 0xf], hexDigits[b & 0xf]};
        return new String(chars);
    }

    /**
     * Gives the same lower-case form as fileMd5, but over an in-memory array. Any exception before
     * the hex loop leaves chars null, so null is returned.
     */
    public static String messageDigestHex(byte[] content) {
        char[] hexDigits2 = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest md = null;
        char[] chars = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(content);
            byte[] buffMd5 = md.digest();
            int k = 0;

            chars = new char[32];

            for (int i = 0; i < 16; i++) {
                byte b = buffMd5[i];
                chars[k++] = hexDigits2[(b >>> 4) & 0xf];
                chars[k++] = hexDigits2[(b >>> 0) & 0xf];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chars == null ? null : new String(chars);
    }

    private long roundH(long x, long y, long z) {
        return (x ^ y) ^ z;
    }

    private long stepH(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (roundH(b, c, d) + x + ac + a);
        return ((sum >>> ((int) (32 - s))) | (sum << ((int) s))) + b;
    }

    /**
     * Clears the bit count and loads the fixed initial state words. buffer is not cleared, because
     * only the first mdi bytes are ever treated as valid and they are written before they are
     * read.
     */
    private void reset() {
        this.count[0] = 0;
        this.count[1] = 0;
        this.state[0] = 1732584193;
        this.state[1] = 4023233417L;
        this.state[2] = 2562383102L;
        this.state[3] = 271733878;
    }

    /**
     * Follows the same block logic as update(byte[], int), but takes bytes from in. The stream
     * must yield len bytes; short reads are read on until each array is full. An IOException stops
     * hashing and returns false, leaving this instance partly updated until the next reset().
     */
    private boolean update(InputStream in, long len) {
        int mdi = (int) ((this.count[0] >>> 3) & 63);
        this.count[0] = this.count[0] + (len << 3);
        if (this.count[0] < (len << 3)) {
            this.count[1] = this.count[1] + 1;
        }
        this.count[1] = this.count[1] + (len >>> 29);
        byte[] buf = new byte[64];
        int partLen = 64 - mdi;
        byte[] inbuf = null;
        int offset = 0;
        // The same split as the array version. The first partLen bytes complete the waiting block,
        // whole blocks are then read into buf and hashed one by one, and the rest goes to buffer.
        if (len >= ((long) partLen)) {
            inbuf = new byte[partLen];
            try {
                readFully(in, inbuf, partLen);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            copyBytes(this.buffer, inbuf, mdi, 0, partLen);
            transform(this.buffer);
            offset = partLen;
            while (offset + 63 < len) {
                try {
                    readFully(in, buf, 64);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return false;
                }
                transform(buf);
                offset += 64;
            }
            mdi = 0;
        }
        // len - offset is under 64 when the block path ran. Otherwise len is below partLen, so it
        // is under 64 as well.
        inbuf = new byte[(int) (len - ((long) offset))];
        try {
            readFully(in, inbuf, inbuf.length);
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
        copyBytes(this.buffer, inbuf, mdi, 0, inbuf.length);
        return true;
    }

    /**
     * Uses the same ISO-8859-1 encoding as md5Hex(String), but returns the raw 16 bytes.
     */
    public static byte[] md5Bytes(String s) {
        byte[] bs;
        try {
            bs = s.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            bs = s.getBytes();
        }
        return new Md5Hasher().digest(bs);
    }

    private long roundI(long x, long y, long z) {
        return (x | (~z)) ^ y;
    }

    private long stepI(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (roundI(b, c, d) + x + ac + a);
        return ((sum >>> ((int) (32 - s))) | (sum << ((int) s))) + b;
    }

    // Runs the four MD5 rounds over one 64-byte block and adds the result to the state
    private void transform(byte[] block) {
        long[] x = new long[16];
        long a = this.state[0];
        long b = this.state[1];
        long c = this.state[2];
        long d = this.state[3];
        // The block's bytes become sixteen little-endian words, x[0] to x[15].
        decode(x, block, 64);
        // Each step replaces one of a, b, c or d in turn. Follow argument positions rather than
        // variable names: the first argument is the word being replaced, and the second is the
        // word computed just before. Round 1 reads x in order, 0 to 15.
        long a2 = stepF(a, b, c, d, x[0], SHIFT_R1_A, 3614090360L);
        long d2 = stepF(d, a2, b, c, x[1], SHIFT_R1_B, 3905402710L);
        long c2 = stepF(c, d2, a2, b, x[2], SHIFT_R1_C, 606105819);
        long a3 = stepF(b, c2, d2, a2, x[3], SHIFT_R1_D, 3250441966L);
        long b2 = stepF(a2, a3, c2, d2, x[4], SHIFT_R1_A, 4118548399L);
        long d4 = stepF(d2, b2, a3, c2, x[5], SHIFT_R1_B, 1200080426);
        long c3 = stepF(c2, d4, b2, a3, x[6], SHIFT_R1_C, 2821735955L);
        long b3 = stepF(a3, c3, d4, b2, x[7], SHIFT_R1_D, 4249261313L);
        long a4 = stepF(b2, b3, c3, d4, x[8], SHIFT_R1_A, 1770035416);
        long d5 = stepF(d4, a4, b3, c3, x[9], SHIFT_R1_B, 2336552879L);
        long c4 = stepF(c3, d5, a4, b3, x[10], SHIFT_R1_C, 4294925233L);
        long b4 = stepF(b3, c4, d5, a4, x[11], SHIFT_R1_D, 2304563134L);
        long a5 = stepF(a4, b4, c4, d5, x[12], SHIFT_R1_A, 1804603682);
        long d6 = stepF(d5, a5, b4, c4, x[13], SHIFT_R1_B, 4254626195L);
        long c5 = stepF(c4, d6, a5, b4, x[14], SHIFT_R1_C, 2792965006L);
        long b5 = stepF(b4, c5, d6, a5, x[15], SHIFT_R1_D, 1236535329);
        // Round 2 uses G and reads x starting at 1, in steps of 5 mod 16: 1, 6, 11, 0 and so on.
        long as2 = stepG(a5, b5, c5, d6, x[1], SHIFT_R2_A, 4129170786L);
        long ds2 = stepG(d6, as2, b5, c5, x[6], SHIFT_R2_B, 3225465664L);
        long cs2 = stepG(c5, ds2, as2, b5, x[11], SHIFT_R2_C, 643717713);
        long bs2 = stepG(b5, cs2, ds2, as2, x[0], SHIFT_R2_D, 3921069994L);
        long as22 = stepG(as2, bs2, cs2, ds2, x[5], SHIFT_R2_A, 3593408605L);
        long ds22 = stepG(ds2, as22, bs2, cs2, x[10], SHIFT_R2_B, 38016083);
        long cs22 = stepG(cs2, ds22, as22, bs2, x[15], SHIFT_R2_C, 3634488961L);
        long bs22 = stepG(bs2, cs22, ds22, as22, x[4], SHIFT_R2_D, 3889429448L);
        long as23 = stepG(as22, bs22, cs22, ds22, x[9], SHIFT_R2_A, 568446438);
        long ds23 = stepG(ds22, as23, bs22, cs22, x[14], SHIFT_R2_B, 3275163606L);
        long cs23 = stepG(cs22, ds23, as23, bs22, x[3], SHIFT_R2_C, 4107603335L);
        long bs23 = stepG(bs22, cs23, ds23, as23, x[8], SHIFT_R2_D, 1163531501);
        long as24 = stepG(as23, bs23, cs23, ds23, x[13], SHIFT_R2_A, 2850285829L);
        long ds24 = stepG(ds23, as24, bs23, cs23, x[2], SHIFT_R2_B, 4243563512L);
        long cs24 = stepG(cs23, ds24, as24, bs23, x[7], SHIFT_R2_C, 1735328473);
        long bs24 = stepG(bs23, cs24, ds24, as24, x[12], SHIFT_R2_D, 2368359562L);
        // Round 3 uses H and reads x starting at 5, in steps of 3 mod 16.
        long as25 = stepH(as24, bs24, cs24, ds24, x[5], SHIFT_R3_A, 4294588738L);
        long ds25 = stepH(ds24, as25, bs24, cs24, x[8], SHIFT_R3_B, 2272392833L);
        long cs25 = stepH(cs24, ds25, as25, bs24, x[11], SHIFT_R3_C, 1839030562);
        long bs25 = stepH(bs24, cs25, ds25, as25, x[14], SHIFT_R3_D, 4259657740L);
        long as26 = stepH(as25, bs25, cs25, ds25, x[1], SHIFT_R3_A, 2763975236L);
        long ds26 = stepH(ds25, as26, bs25, cs25, x[4], SHIFT_R3_B, 1272893353);
        long cs26 = stepH(cs25, ds26, as26, bs25, x[7], SHIFT_R3_C, 4139469664L);
        long bs26 = stepH(bs25, cs26, ds26, as26, x[10], SHIFT_R3_D, 3200236656L);
        long as27 = stepH(as26, bs26, cs26, ds26, x[13], SHIFT_R3_A, 681279174);
        long ds27 = stepH(ds26, as27, bs26, cs26, x[0], SHIFT_R3_B, 3936430074L);
        long cs27 = stepH(cs26, ds27, as27, bs26, x[3], SHIFT_R3_C, 3572445317L);
        long bs27 = stepH(bs26, cs27, ds27, as27, x[6], SHIFT_R3_D, 76029189);
        long d7 = stepH(as27, bs27, cs27, ds27, x[9], SHIFT_R3_A, 3654602809L);
        long d8 = stepH(ds27, d7, bs27, cs27, x[12], SHIFT_R3_B, 3873151461L);
        long d9 = stepH(cs27, d8, d7, bs27, x[15], SHIFT_R3_C, 530742520);
        long d10 = stepH(bs27, d9, d8, d7, x[2], SHIFT_R3_D, 3299628645L);
        long d11 = stepI(d7, d10, d9, d8, x[0], SHIFT_R4_A, 4096336452L);
        long d12 = stepI(d8, d11, d10, d9, x[7], SHIFT_R4_B, 1126891415);
        long d13 = stepI(d9, d12, d11, d10, x[14], SHIFT_R4_C, 2878612391L);
        long d14 = stepI(d10, d13, d12, d11, x[5], SHIFT_R4_D, 4237533241L);
        long d15 = stepI(d11, d14, d13, d12, x[12], SHIFT_R4_A, 1700485571);
        long d16 = stepI(d12, d15, d14, d13, x[3], SHIFT_R4_B, 2399980690L);
        long d17 = stepI(d13, d16, d15, d14, x[10], SHIFT_R4_C, 4293915773L);
        long d18 = stepI(d14, d17, d16, d15, x[1], SHIFT_R4_D, 2240044497L);
        long d19 = stepI(d15, d18, d17, d16, x[8], SHIFT_R4_A, 1873313359);
        long d20 = stepI(d16, d19, d18, d17, x[15], SHIFT_R4_B, 4264355552L);
        long d21 = stepI(d17, d20, d19, d18, x[6], SHIFT_R4_C, 2734768916L);
        long d22 = stepI(d18, d21, d20, d19, x[13], SHIFT_R4_D, 1309151649);
        long d23 = stepI(d19, d22, d21, d20, x[4], SHIFT_R4_A, 4149444226L);
        long d24 = stepI(d20, d23, d22, d21, x[11], SHIFT_R4_B, 3174756917L);
        long d25 = stepI(d21, d24, d23, d22, x[2], SHIFT_R4_C, 718787259);
        long d26 = stepI(d22, d25, d24, d23, x[9], SHIFT_R4_D, 3951481745L);
        // The last four steps give the new a, d, c and b in that order. That is why d23 goes to
        // state[0] and d26 to state[1].
        long[] stateWords = this.state;
        stateWords[0] = stateWords[0] + d23;
        stateWords[1] = stateWords[1] + d26;
        stateWords[2] = stateWords[2] + d25;
        stateWords[3] = stateWords[3] + d24;
    }

    /**
     * Hashes exactly len bytes from stream. A read error yields sixteen zero bytes instead of a
     * digest.
     */
    public static byte[] md5Bytes(InputStream stream, long len) {
        return new Md5Hasher().digest(stream, len);
    }

    public static String md5Hex(byte[] bs) {
        String s = "";
        byte[] binaryData = new Md5Hasher().digest(bs);
        for (int i = 0; i < 16; i++) {
            s = s + byteToHex(binaryData[i]);
        }
        return s;
    }

    public static byte[] md5Bytes(byte[] bs) {
        return new Md5Hasher().digest(bs);
    }

    /**
     * On failure it returns a new zero array and skips complete(), so digestBytes keeps whatever
     * the previous digest left there.
     */
    public byte[] digest(InputStream stream, long len) {
        reset();
        if (!update(stream, len)) {
            return new byte[16];
        }
        complete();
        return this.digestBytes;
    }

    /**
     * Feeds the array through the stream form of update. Its boolean result is ignored, since
     * reading a ByteArrayInputStream does not throw. A null inbuf throws NullPointerException.
     */
    public byte[] digest(byte[] inbuf) {
        reset();
        update(new ByteArrayInputStream(inbuf), (long) inbuf.length);
        complete();
        return this.digestBytes;
    }
}
