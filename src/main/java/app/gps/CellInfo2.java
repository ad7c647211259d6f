/*
 * Holds seven long values for one cell record and converts them to and from two forms: a fixed
 * 56-byte big-endian array and a flat JSON object with one numeric key per field. toBytes and
 * toJson write the fields in the same order, and fromJson reads the same keys back, so toJson
 * output parses into an equal record.
 */
package app.gps;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 基站信息，各字段均为long型。
 */
public class CellInfo2 implements Serializable{

    public long mcc;
    public long mnc_sid;

    public long lac_nid;
    public long cellid_bsid;

    public long type;
    public long dt;
    public long rssi;

    /**
     * 大端字节序
     */
    public byte[] toBytes() {
        // ByteBuffer is big-endian by default, and seven putLong calls of 8 bytes fill exactly the
        // 56 bytes from getByteSize. Adding a field without raising that size makes putLong throw
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(getByteSize());
        buffer.putLong(mcc)
                .putLong(mnc_sid)
                .putLong(lac_nid)
                .putLong(cellid_bsid)
                .putLong(type)
                .putLong(dt)
                .putLong(rssi);
        return buffer.array();
    }

    public short getByteSize() {
        // 7 fields × 8 bytes = 56.
        return 56;
    }
    
    public String toJson(){
        StringBuilder sb = new StringBuilder();
        // Values are appended bare, as JSON numbers; only longs are written, so no quoting or
        // escaping is needed.
        sb.append("{\"mcc\":").append(mcc).append(",")
                .append("\"mnc_sid\":").append(mnc_sid).append(",")
                .append("\"lac_nid\":").append(lac_nid).append(",")
                .append("\"cellid_bsid\":").append(cellid_bsid).append(",")
                .append("\"type\":").append(type).append(",")
                .append("\"dt\":").append(dt).append(",")
                .append("\"rssi\":").append(rssi).append("}");
        return sb.toString();
    }

    public static CellInfo2 fromJson(String json) {
        try {
            CellInfo2 cellInfo2 = new CellInfo2();
            // If any value cannot be parsed by Long.parseLong, it throws; the catch logs the
            // exception and the method returns null rather than a partly filled record.
            cellInfo2.mcc = Long.parseLong(JsonUtil2.getValue(json, "\"mcc\""));
            cellInfo2.mnc_sid = Long.parseLong(JsonUtil2.getValue(json, "\"mnc_sid\""));
            cellInfo2.lac_nid     = Long.parseLong(JsonUtil2.getValue(json, "\"lac_nid\""));
            cellInfo2.cellid_bsid    = Long.parseLong(JsonUtil2.getValue(json, "\"cellid_bsid\""));
            cellInfo2.type      = Long.parseLong(JsonUtil2.getValue(json, "\"type\""));
            cellInfo2.dt     = Long.parseLong(JsonUtil2.getValue(json, "\"dt\""));
            cellInfo2.rssi  = Long.parseLong(JsonUtil2.getValue(json, "\"rssi\""));
            return cellInfo2;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;
    }

}
