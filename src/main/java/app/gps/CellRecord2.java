/*
 * Holds one cell-tower observation as three long values and converts it between JSON text and a
 * fixed 24-byte binary record. Any parse failure is logged and yields null instead of throwing.
 */
package app.gps;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class CellRecord2 implements Serializable
{

    public long lac;

    public long cid;

    public long rssi;

    public CellRecord2()
    {

    }

    public static CellRecord2 fromJson(String value)
    {
        try
        {
            CellRecord2 cellRecord = new CellRecord2();
            String raw_lac = JsonUtil2.extractRaw(value, "");
            cellRecord.lac = Long.parseLong(raw_lac);
            String raw_cid = JsonUtil2.extractRaw(value, "");
            cellRecord.cid = Long.parseLong(raw_cid);
            // rssi is found by its quoted key; a missing value or non-numeric text makes
            // Long.parseLong throw, which the catch below turns into a null result.
            String raw_rssi = JsonUtil2.extractRaw(value, "\"rssi\"");
            cellRecord.rssi = Long.parseLong(raw_rssi);
            return cellRecord;
        } catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return null;
    }

    private static final int LAC_T = 8;
    private static final int CID_T = 8;
    private static final int RSSI_T = 8;

    public short byteSize()
    {
        // Three 8-byte longs give 24 bytes, the exact size toBytes fills.
        return (short) (LAC_T + CID_T + RSSI_T);
    }

    public byte[] toBytes()
    {
        ByteBuffer buffer = ByteBuffer.allocate(byteSize());
        // Written in ByteBuffer's default big-endian order, lac then cid then rssi, filling the
        // buffer exactly so array() carries no spare bytes.
        buffer.putLong(lac).putLong(cid).putLong(rssi);
        return buffer.array();
    }

    public String toJson()
    {
        return "" + lac + "" + cid + ",\"rssi\":" + rssi + "}";
    }
}
