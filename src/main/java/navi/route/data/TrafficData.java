/*
 * Plain holder for one reply's fields, all public. The byte arrays and the eta list are stored as
 * given, and the numbers start at 0.
 */
package navi.route.data;

import java.util.List;

/**
 * A route server reply: its payload and encoding, result code and the traffic fields it carries.
 */
public class TrafficData {
    public byte[] data;
    public String encoding;
    public int resultCode;
    public int mandatory;
    public long rainbowExpireTimeMs;
    public long serverTimestampNs;
    public List<Integer> etas;
    public byte[] trafficEvent;
}
