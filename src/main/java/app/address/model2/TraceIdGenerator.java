/*
 * Builds 32-character lowercase hex trace ids from 16 bytes: four address bytes, then the current
 * time in seconds, the process id and a counter, the last three each written big-endian.
 */
package app.address.model2;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class TraceIdGenerator {


    /**
     * Starts at a random value and wraps on overflow, so successive ids from one process differ in
     * their last four bytes until the counter wraps.
     */
    public final static AtomicInteger counter = new AtomicInteger((new SecureRandom().nextInt()));

    /**
     * Big-endian split, for example 0x01020304 gives {1, 2, 3, 4}.
     */
    private static byte[] toByteArray(int value) {
        byte[] b = new byte[4];
        b[0] = (byte) (value >> 24 & 255);
        b[1] = (byte) (value >> 16 & 255);
        b[2] = (byte) (value >> 8 & 255);
        b[3] = (byte) (value & 255);
        return b;
    }


    public static String generateTraceId(InetAddress localAddress) {
        byte[] traceIdByte = new byte[16];

        int randomNum = counter.getAndIncrement();

        byte[] ipTmp = null;
        if (localAddress != null) {
            ipTmp = localAddress.getAddress();
        } else {
            // Without an address, four random bytes fill the first slot.
            ipTmp = new byte[4];
            SecureRandom random = new SecureRandom();
            random.nextBytes(ipTmp);
        }
        // A 16-byte IPv6 address fills the whole array, but the copies below overwrite bytes 4 to
        // 15, leaving only its first four bytes.
        System.arraycopy(ipTmp, 0, traceIdByte, 0, ipTmp.length);

        /*
         *  5-8 byte is timestamp
         */
        int ts = (int) (System.currentTimeMillis() / 1000 & -1);
        byte tsBytes[] = toByteArray(ts);
        System.arraycopy(tsBytes, 0, traceIdByte, 4, tsBytes.length);

        /*
         *  9-12 byte  is processId
         */

        int pid = android.os.Process.myPid();

        byte pidByte[] = toByteArray(pid);

        System.arraycopy(pidByte, 0, traceIdByte, 8, pidByte.length);


        // counter
        System.arraycopy(toByteArray(randomNum), 0, traceIdByte, 12, 4);
        return toHex(traceIdByte);
    }

    public static String toHex(byte[] bytes) {
        int limit = bytes.length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < limit; i++) {
            // Masking with 255 avoids sign extension, so the byte -1 prints as ff.
            buffer.append(String.format("%02x", bytes[i] & 255));
        }

        return buffer.toString();
    }
}
