/*
 * Builds 32-character hex ids from 16 bytes: four bytes of an IPv4 address from a non-loopback,
 * non-virtual interface, a four-byte big-endian timestamp in seconds, two zero bytes, the low 16
 * bits of the process id, a three-byte counter and one suffix byte. The address is looked up once
 * into a static field, and when that finds nothing each call searches again and falls back to four
 * random bytes. The counter starts at a random value and is shared across threads through an
 * atomic increment, so ids made in the same second still differ. The interface and address helpers
 * turn errors into null and filter through the two small callback interfaces.
 */
package ui.overlay;

import android.os.Process;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generates 16-byte object ids from the local address, a timestamp,
 * the process id, a counter and a suffix byte.
 */
public class ObjectIdGenerator
{
    /**
     * The random start makes it less likely that separate runs produce the same counter values for
     * the same timestamp.
     */
    public static final AtomicInteger counter = new AtomicInteger(new SecureRandom(). nextInt());

    /**
     * Computed once when the class loads, and null if no interface had an IPv4 address.
     */
    public static final InetAddress localAddress = findLocalAddress();

    /**
     * @return Object id string with the current local timestamp
     */
    public static String generate(int suffix) {
        // Seconds since the epoch, cast to int.
        return generate((int) (System.currentTimeMillis() / 1000), suffix);
    }

    /**
     * @param timestamp Universal timestamp
     * @return Object id string with given timestamp
     */
    public static String generate(int timestamp, int suffix)
    {
        byte[] bytes = new byte[16];

        // When the static lookup found nothing, every call repeats the interface search.
        InetAddress address = localAddress != null ? localAddress : findLocalAddress();

        byte[] ipAddressBytes;

        if (address != null) {
            ipAddressBytes = address.getAddress();
        } else {
            // Temporary ip address is not stable
            ipAddressBytes = new byte[4];
            new SecureRandom().nextBytes(ipAddressBytes);
        }

        // Only IPv4 addresses pass the filter, so this copies four bytes, the same count as the
        // random fallback.
        System.arraycopy(ipAddressBytes, 0, bytes, 0, ipAddressBytes.length);

        // Big-endian order, e.g. timestamp 0x5F000000 gives bytes 5f 00 00 00.
        bytes[4] = (byte) ((timestamp >> 24) & 255);
        bytes[5] = (byte) ((timestamp >> 16) & 255);
        bytes[6] = (byte) ((timestamp >> 8) & 255);
        bytes[7] = (byte) (timestamp & 255);

        // Only the low 16 bits are kept, e.g. pid 70000 (0x11170) becomes 0x1170, written as bytes
        // 11 70.
        int pid = Process.myPid() & 65535;

        bytes[8] = 0;
        bytes[9] = 0;
        bytes[10] = (byte) ((pid >> 8) & 255);
        bytes[11] = (byte) (pid & 255);

        // Masking to 24 bits wraps the counter every 16777216 ids and turns a negative value
        // positive, e.g. -1 becomes 0xFFFFFF.
        int counterValue = counter.getAndIncrement() & 16777215;

        bytes[12] = (byte) ((counterValue >> 16) & 255);
        bytes[13] = (byte) ((counterValue >> 8) & 255);
        bytes[14] = (byte) (counterValue & 255);

        // Add suffix data to alter id value
        bytes[15] = (byte) (suffix & 255);

        // Each byte gives two lowercase hex digits, so 16 bytes always yield 32 characters.
        return toHex(bytes);
    }

    public static String toHex(byte[]b)
    {
        // find the length of the buffer
        final int length = b.length;

        StringBuilder buffer = new StringBuilder();

        for (int i =0; i < length; ++i)
        {
            // get the value of the next byte
            int value = b[i] & 255;

            // %02x pads to two digits, e.g. 10 becomes 0a; the mask above keeps a byte of -1 as ff
            // instead of ffffffff.
            String ss = String.format("%02x", value);

            // append to the buffer
            buffer.append(ss);
        }

        // Return the joined string
        return buffer.toString();
    }

    public interface AddressFilter
    {
        boolean accept(InetAddress interfaceAddress);
    }

    public interface InterfaceFilter
    {
        boolean accept(NetworkInterface networkInterface);
    }


    public static InetAddress findLocalAddress()
    {
        NetworkInterface[] interfaces = getInterfaces(new InterfaceFilter()
        {
            @Override
            public boolean accept(NetworkInterface networkInterface)
            {
                boolean valid;

                try {
                    // An interface whose flags can't be read is treated as unusable.
                    valid = !networkInterface.isLoopback() && !networkInterface.isVirtual();
                } catch (SocketException exception) {
                    valid = false;
                }

                return valid;
            }
        });

        InetAddress result = null;

        if (interfaces != null && interfaces.length > 0)
        {
            List<InetAddress> addresses = new ArrayList<>();

            for (NetworkInterface networkInterface : interfaces)
            {
                InetAddress[] interfaceAddresses = getAddresses(networkInterface, new AddressFilter()
                {
                    @Override
                    public boolean accept(InetAddress interfaceAddress) {
                        return interfaceAddress instanceof Inet4Address;
                    }
                });

                addresses.addAll(Arrays.asList(interfaceAddresses));
            }

            if (!addresses.isEmpty()) {
                // The first IPv4 address of the first accepted interface, in the order the
                // platform enumerates them, is chosen.
                result = addresses.get(0);
            }
        }

        return result;
    }

    public static final InetAddress[] getAddresses(NetworkInterface iface)
    {
        try
        {
            // Any exception while listing, including an enumeration failure, yields null, not an
            // empty array.
            List<InetAddress> addresses = Collections.list(iface.getInetAddresses());

            if (addresses == null) {
                return null;
            }

            return addresses.toArray(new InetAddress[addresses.size()]);
        }
        catch (Exception exception) {
            return null;
        }
    }

    public static final InetAddress[] getAddresses(NetworkInterface iface, AddressFilter filter)
    {
        InetAddress[] addresses = getAddresses(iface);

        // With a null filter the unfiltered array is returned unchanged.
        if (addresses != null && filter != null)
        {
            List<InetAddress> filtered = new ArrayList<>();

            for (int i = 0; i < addresses.length; i++)
            {
                InetAddress address = addresses[i];

                if (filter.accept(address)) {
                    filtered.add(address);
                }
            }

            addresses = filtered.toArray(new InetAddress[filtered.size()]);
        }

        return addresses;
    }

    public static final NetworkInterface[] getInterfaces(InterfaceFilter filter)
    {
        NetworkInterface[] ifaces = getInterfaces();

        // As with addresses, a null filter returns every interface.
        if (ifaces != null && filter != null)
        {
            List<NetworkInterface> filtered = new ArrayList<>(1);

            for (int i = 0; i < ifaces.length; i++) {
                NetworkInterface iface = ifaces[i];

                if (filter.accept(iface)) {
                    filtered.add(iface);
                }
            }

            ifaces = filtered.toArray(new NetworkInterface[filtered.size()]);
        }

        return ifaces;
    }

    public static final NetworkInterface[] getInterfaces()
    {
        try
        {
            // A null enumeration or a SocketException ends in the catch below, so callers see
            // null.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            if (interfaces == null) {
                return null;
            }

            return interfaces.toArray(new NetworkInterface[interfaces.size()]);
        }
        catch (Exception exception) {
            return null;
        }
    }
}
