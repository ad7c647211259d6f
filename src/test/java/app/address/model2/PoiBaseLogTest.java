/*
 * Checks that PoiBaseLog, once given a directory, writes only info and above through FileLogger's
 * file, formatted with the arguments. The writes are queued on FileLogger's handler, so its looper
 * is idled before the file is read. Afterwards the logger is put back for other tests.
 */
package app.address.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log.LoggerFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoiBaseLogTest {
    @Test
    public void logDirectoryGetsInfoAndAboveThroughTheFileLogger() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "poilog");
        dir.mkdirs();
        // Setting the directory switches PoiBaseLog to file logging there.
        PoiBaseLog.setLogDirectory(dir);

        // A debug message is below the threshold and must not reach the file.
        PoiBaseLog.logDebug("poi", "not kept");
        PoiBaseLog.logInfo("poi", "query %s", "cafe");
        PoiBaseLog.logWarn("poi", "slow %d ms", 900);
        // Runs the writes queued on FileLogger's handler; without this the file would still be
        // empty.
        shadowOf(FileLogger.handler.getLooper()).idle();

        List<String> lines = Files.readAllLines(FileLogger.getLogFile().toPath());
        assertEquals(2, lines.size());
        // Only the end of the line is compared, so anything written before the level letter is
        // ignored. For example, logInfo("poi", "query %s", "cafe") gives " I/poi query cafe".
        assertTrue(lines.get(0), lines.get(0).endsWith(" I/poi query cafe"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" W/poi slow 900 ms"));
        // Restores the default logger so later tests do not write to this directory.
        PoiBaseLog.logger = LoggerFactory.getLogger(PoiBaseLog.TAG);
    }
}
