// Stand-in for the location SDK's request cipher (the maker's; neither it nor the location-POI
// server that reads it is available): no key or algorithm is known, so the bytes go out as
// given, Base64 text when asked for.
package app.gps;

import android.util.Base64;

public class PayloadCipher {
    public static byte[] seal(byte[] data, boolean base64) {
        return base64 ? Base64.encode(data, Base64.NO_WRAP) : data;
    }
}
