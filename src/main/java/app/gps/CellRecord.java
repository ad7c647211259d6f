/*
 * Converts one cell observation between a JSON string, a fixed binary layout and back to JSON.
 * fromJson reads six integer fields, two doubles and two nested arrays, delegating each array
 * element to CellRecord2 or CellInfo2. size and toBytes must agree: size computes the exact buffer
 * length and toBytes fills it in the same field order. toJson writes the same keys fromJson reads,
 * including "pre_cell" for the precells list.
 */
package app.gps;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CellRecord implements Serializable
{
    public long mcc;//国家代码
    public long mnc_sid;//网络代码
    public long lac_nid;//区域码
    public long cellid_bsid;//小区号
    public long rssi;//强度
    public long type;//网络类型

    public double lon_cdma;
    public double lat_cdma;


    /**
     * Both lists start empty so fromJson can append to them and size and toBytes can loop over
     * them without a null check.
     */
    public List<CellRecord2> neighcells = new ArrayList<>();
    public List<CellInfo2> precells = new ArrayList<>();

    /**
     * Returns null instead of throwing; any parse error is logged and swallowed by the catch
     * below.
     */
    public static CellRecord fromJson(String jsonStr)
    {
        try
        {
            CellRecord cell = new CellRecord();

            // Keys are passed with their quotes included; a missing or non-numeric value makes
            // parseLong throw, which lands in the catch and yields null.
            cell.mcc = Long.parseLong(JsonUtil2.getField(jsonStr,"\"mcc\""));
            cell.mnc_sid = Long.parseLong(JsonUtil2.getField(jsonStr,"\"mnc_sid\""));
            cell.lac_nid = Long.parseLong(JsonUtil2.getField(jsonStr,"\"lac_nid\""));
            cell.cellid_bsid = Long.parseLong(JsonUtil2.getField(jsonStr,"\"cellid_bsid\""));
            cell.rssi = Long.parseLong(JsonUtil2.getField(jsonStr,"\"rssi\""));
            cell.type = Long.parseLong(JsonUtil2.getField(jsonStr,"\"type\""));

            cell.lon_cdma = Double.parseDouble(JsonUtil2.getField(jsonStr,"\"lon_cdma\""));
            cell.lat_cdma = Double.parseDouble(JsonUtil2.getField(jsonStr,"\"lat_cdma\""));

            String neighcellsJson = JsonUtil2.getField(jsonStr,"\"neighcells\"");
            List<String> neighcellsArr = JsonUtil2.splitArray(neighcellsJson);

            for (String item : neighcellsArr)
            {
                CellRecord2 neighcell = CellRecord2.fromJson(item);
                // A single unparsable neighbor discards the whole record rather than being
                // skipped.
                if (neighcell == null)
                {
                    return null;
                }
                cell.neighcells.add(neighcell);
            }

            // The JSON key is "pre_cell", not "precells"; toJson writes the same key so the round
            // trip matches.
            String precellsJson = JsonUtil2.getField(jsonStr,"\"pre_cell\"");
            List<String> precellsArr = JsonUtil2.splitArray(precellsJson);
            for (String item : precellsArr)
            {
                CellInfo2 precell = CellInfo2.fromJson(item);
                if (precell == null)
                {
                    return null;
                }
                cell.precells.add(precell);
            }

            return cell;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }

        return null;
    }

    /**
     * Returns the exact byte length toBytes writes, relying on each element reporting its own
     * serialized size.
     */
    public short size()
    {
        short neighcellsSize = 0;
        for (int i = 0; i < neighcells.size(); i++)
        {
            neighcellsSize += neighcells.get(i).byteSize();
        }
        short precellsSize = 0;
        for (int i = 0; i < precells.size(); i++)
        {
            precellsSize += precells.get(i).getByteSize();
        }

        // 6 个 long + 2 个 double + 两个数组长度字段
        short size = (short) (6*8 + 2*8 + 2 + neighcellsSize + 2 + precellsSize);


        return size;
    }

    public byte[] toBytes()
    {
        short all_size = size();

        // Recomputed here because the prefixes written below are total byte counts of each list,
        // not element counts.
        short neighcellsSize = 0;
        for (int i = 0; i < neighcells.size(); i++)
        {
            neighcellsSize += neighcells.get(i).byteSize();
        }
        short precellsSize = 0;
        for (int i = 0; i < precells.size(); i++)
        {
            precellsSize += precells.get(i).getByteSize();
        }

        // The buffer is exactly size() bytes, so each element's toBytes must return as many bytes
        // as its byteSize or getByteSize reports, or put throws BufferOverflowException;
        // ByteBuffer writes big-endian.
        ByteBuffer buf = ByteBuffer.allocate(all_size);


        buf.putLong(mcc);
        buf.putLong(mnc_sid);
        buf.putLong(lac_nid);
        buf.putLong(cellid_bsid);
        buf.putLong(rssi);
        buf.putLong(type);


        buf.putDouble(lon_cdma);
        buf.putDouble(lat_cdma);

        // A reader must consume this many bytes of neighbor data before reaching the precells
        // length prefix.
        buf.putShort(neighcellsSize);
        for (int i=0;i<neighcells.size();i++)
        {
            byte[] tmp = neighcells.get(i).toBytes();
            buf.put(tmp);
        }

        buf.putShort(precellsSize);
        for (int i = 0; i < precells.size(); i++)
        {
            byte[] tmp = precells.get(i).toBytes();
            buf.put(tmp);
        }

        // Returns the buffer's backing array, which is fully filled when the element sizes are
        // consistent.
        return buf.array();
    }


    public String toJson()
    {
        String neighcellsJson;
        // A null or empty list falls to the else branch and still produces "[]".
        if (neighcells != null && neighcells.size() > 0)
        {
            neighcellsJson = "[";
            for (int i = 0; i < neighcells.size(); i++)
            {
                if (i != 0)
                {
                    neighcellsJson += ",";
                }

                neighcellsJson += neighcells.get(i).toJson();
            }
        }
        else
        {
            neighcellsJson = "[";
        }
        neighcellsJson += "]";

        String precellJson;
        if (precells != null && precells.size() > 0)
        {
            precellJson = "[";
            for (int i = 0; i < precells.size(); i++)
            {
                if (i != 0)
                {
                    precellJson += ",";
                }
                precellJson += precells.get(i).toJson();
            }
        }
        else
        {
            precellJson = "[";
        }
        precellJson += "]";


        // Doubles are rendered with Java's default string conversion, so values print like 116.0.
        return "{\"mcc\":" + mcc + ",\"mnc_sid\":" + mnc_sid + ",\"lac_nid\":" + lac_nid + ",\"cellid_bsid\":" + cellid_bsid +
                ",\"rssi\":" + rssi + ",\"type\":" + type + ",\"lon_cdma\":" + lon_cdma + ",\"lat_cdma\":" + lat_cdma +
                ",\"neighcells\":" + neighcellsJson + ",\"pre_cell\":" + precellJson + "}";

    }
}
