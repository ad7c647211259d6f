/*
 * Converts a TrafficData payload to its plain form in place when the encryption switch is on. The
 * object is left untouched if the switch is off, the data is null, the transformed output is too
 * short, or gunzipping throws.
 */
package nav.route.order;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.map.constant.HostConstant;

import navi.route.data.TrafficData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class NavDataDecoder extends TrafficData {
    // Decrypts the payload and replaces it with its gunzipped content.
    public static void decompressData(TrafficData trafficData) {
        if (HostConstant.ISENCRYPT && trafficData.data != null) {
            byte[] src = lsleskeiskm.skciopqnmqwpdmc(trafficData.data);
            // The transformed output must be no shorter than the input minus 32 bytes; a 100-byte
            // payload needs at least 68 bytes back, otherwise data stays as received.
            if (src != null && src.length >= trafficData.data.length - 32) {
                try {
                    ByteArrayOutputStream fos = new ByteArrayOutputStream();
                    ByteArrayInputStream fis = new ByteArrayInputStream(src);
                    GZIPInputStream zis = new GZIPInputStream(fis);
                    byte[] buffer = new byte[1024];

                    int len;
                    // Reads in 1 KB chunks until read returns a non-positive count, gathering the
                    // whole result in memory.
                    while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    zis.close();
                    fis.close();
                    fos.close();
                    // data and encoding change only after the whole stream has been read; on an
                    // exception both keep their earlier values and only a log line is written.
                    trafficData.data = fos.toByteArray();
                    trafficData.encoding = "utf-8";
                } catch (Exception e) {
                    HWLog.log(1, "NavigationDataUtil", "parseData error");
                }
            }

        }
    }
}
