/*
 * Carries a device identity report and serializes it either as JSON text or as a length-prefixed
 * binary record. fromJson fills the timestamp and four strings, logging and returning null on any
 * failure. byteSize computes the exact buffer length that toBytes then fills in the same field
 * order, so the two must be changed together. The JSON output also carries modellevel and
 * app_version, which the binary form leaves out.
 */
package app.gps;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class DeviceReport implements Serializable
{
    public long timestamp;

    public String imei;

    public String app_id;
    
    public String user_id;
    
    public String phone;
    
    public String modellevel; 
    
    public String app_version;

    public static DeviceReport fromJson(String value)
    {
        try
        {
            DeviceReport deviceReport = new DeviceReport();
            // The timestamp is parsed as a bare number; a missing or malformed value throws, and
            // fromJson then returns null.
            deviceReport.timestamp = Long.parseLong(JsonUtil2.extractRaw(value, "\"timestamp\""));
            deviceReport.imei = JsonUtil2.extractString(value, "\"imei\"");
            deviceReport.app_id = JsonUtil2.extractString(value, "\"app_id\"");
            deviceReport.user_id = JsonUtil2.extractString(value, "\"user_id\"");
            deviceReport.phone = JsonUtil2.extractString(value, "\"phone\"");
            return deviceReport;
        } catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return null;
    }

    private static final int TIMESTAMP_LENGTH = 8;
    private static final int STRING_LENGTH_SIZE = 2;

    public short byteSize()
    {
        // Each string costs a 2-byte length prefix plus WireFormat.stringLength; for example, four
        // strings of length 3 give 8 + 4*(2+3) = 28 bytes.
        return (short) (TIMESTAMP_LENGTH + STRING_LENGTH_SIZE + WireFormat.stringLength(imei) + STRING_LENGTH_SIZE
                + WireFormat.stringLength(app_id) + STRING_LENGTH_SIZE + WireFormat.stringLength(user_id)
                + STRING_LENGTH_SIZE + WireFormat.stringLength(phone));
    }

    public byte[] toBytes()
    {
        ByteBuffer buffer = ByteBuffer.allocate(byteSize());
        // The field order here must match byteSize: timestamp, then imei, app_id, user_id and
        // phone.
        buffer.putLong(timestamp);
        WireFormat.putString(imei, buffer);
        WireFormat.putString(app_id, buffer);
        WireFormat.putString(user_id, buffer);
        WireFormat.putString(phone, buffer);
        return buffer.array();
    }

    public String toJson()
    {
        return "{\"timestamp\":" + timestamp + ",\"imei\":" + JsonUtil2.quote(imei) + ",\"app_id\":"
                + JsonUtil2.quote(app_id) + ",\"user_id\":" + JsonUtil2.quote(user_id)+",\"phone\":"+JsonUtil2.quote(phone)
                + ",\"modellevel\":" + JsonUtil2.quote(modellevel) 
                + ",\"app_version\":" + JsonUtil2.quote(app_version) +"}";
    }
}
