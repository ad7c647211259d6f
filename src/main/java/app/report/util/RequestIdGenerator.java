/*
 * Builds 16-byte request ids from an address, the time in seconds, the process id and a shared
 * counter, and returns each id as 32 lowercase hex characters.
 */
package app.report.util;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestIdGenerator {
    /**
     * Starts at a random value and is shared by all threads; getAndIncrement gives each call a
     * distinct value until it wraps after 2^32 calls.
     */
    public static final AtomicInteger sequence = new AtomicInteger(new SecureRandom().nextInt());

    public static String generateRequestId(final InetAddress localAddress) {
        final byte[] id = new byte[16]; // 新ID长16字节（同UUID，但实现方法完全不同）
        byte[] address;
        if (localAddress != null) {
            // An IPv6 address fills all 16 bytes, but bytes 4 to 15 are then overwritten, so only
            // its first four bytes stay in the id.
            address = localAddress.getAddress();
        }
        else {
            // 当无法获取address时，使用随机数填充
            address = new byte[4];
            new SecureRandom().nextBytes(address);
        }

        // 将IP填入开头的字节
        System.arraycopy(address, 0, id, 0, address.length);

        // 将时间戳填入第4-7字节
        int time = (int) ((System.currentTimeMillis() / 1000) & 0xFFFFFFFFL);
        // Each 32-bit value is written big-endian, most significant byte first.
        id[4] = (byte) ((time >> 24) & 0xFF);
        id[5] = (byte) ((time >> 16) & 0xFF);
        id[6] = (byte) ((time >> 8) & 0xFF);
        id[7] = (byte) (time & 0xFF);

        // 将当前进程id填入第8-11字节
        time = android.os.Process.myPid();
        id[8] = (byte) ((time >> 24) & 0xFF);
        id[9] = (byte) ((time >> 16) & 0xFF);
        id[10] = (byte) ((time >> 8) & 0xFF);
        id[11] = (byte) (time & 0xFF);

        // **为了保证唯一性**，使用静态自增值填入最后的4个字节
        time = sequence.getAndIncrement();
        id[12] = (byte) ((time >> 24) & 0xFF);
        id[13] = (byte) ((time >> 16) & 0xFF);
        id[14] = (byte) ((time >> 8) & 0xFF);
        id[15] = (byte) (time & 0xFF);

        return toHexString(id);
    }

    public static String toHexString(final byte[] bytes) {
        final int len = bytes.length;
        final StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so %02x gives exactly two
            // digits; for example, -1 becomes ff.
            buffer.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return buffer.toString();
    }
}
