// Stand-in for the maker's device-ID SDK (not served): the device id is the Android ID that
// SystemUtil reads.
package deviceid;

import com.didi.sdk.util.SystemUtil;

public class DeviceIdProvider {

    public static String getDeviceId() {
        return SystemUtil.getAndroidID();
    }
}
