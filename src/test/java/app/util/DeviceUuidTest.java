package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceUuidTest {

    @Test
    public void uuidIsMadeOnceThenReadBackFromPrefsAndFromTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SystemUtil.init(context);
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.init(context);
        DeviceUuid.cachedUuid = null;

        String uuid = DeviceUuid.getUuid();
        assertTrue(uuid, uuid.matches("[0-9A-F]{32}_.*"));
        DeviceUuid.cachedUuid = null;
        assertEquals(uuid, DeviceUuid.getUuid());

        File file = new File(DeviceUuid.getUuidFilePath());
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(20);
        }
        prefs.remove(DeviceUuid.UUID_PREF_KEY).commit();
        DeviceUuid.cachedUuid = null;
        assertEquals(uuid, DeviceUuid.getUuid());
        assertEquals(uuid, prefs.getString(DeviceUuid.UUID_PREF_KEY, ""));
    }
}
