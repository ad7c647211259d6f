/*
 * Checks that DeviceUuid.getUuid makes an id once and then reads it back after its static cache is
 * cleared. It reads first from SharedPrefs and, once that pref is removed, from the file it wrote,
 * restoring the pref from the file. The id is 32 upper-case hex characters, an underscore, then
 * any suffix.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DeviceUuidTest {

    @Test
    public void uuidIsMadeOnceThenReadBackFromPrefsAndFromTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SystemUtil.init(context);
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.init(context);
        // Clearing the static cache forces getUuid down the make-or-read path instead of returning
        // a cached value.
        DeviceUuid.cachedUuid = null;

        String uuid = DeviceUuid.getUuid();
        assertTrue(uuid, uuid.matches("[0-9A-F]{32}_.*"));
        // The file is written in the background: wait until it holds the whole id (the write reads the cached id when it runs).
        String path = DeviceUuid.getUuidFilePath();
        // Polls up to 250 times at 20 ms, about five seconds, until the file content equals the
        // id.
        for (int i = 0; i < 250 && !uuid.equals(e.u.a.util.FileUtils.readFile(path)); i++) {
            Thread.sleep(20);
        }
        DeviceUuid.cachedUuid = null;
        assertEquals(uuid, DeviceUuid.getUuid());

        prefs.remove(DeviceUuid.UUID_PREF_KEY).commit();
        DeviceUuid.cachedUuid = null;
        assertEquals(uuid, DeviceUuid.getUuid());
        assertEquals(uuid, prefs.getString(DeviceUuid.UUID_PREF_KEY, ""));
    }
}
