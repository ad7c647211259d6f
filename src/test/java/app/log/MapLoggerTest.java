/*
 * Points MapLogger's file output at a directory and checks what reaches the file: debug lines are
 * dropped, while info and error lines each become one line ending in the level letter, a slash,
 * the tag and the formatted message. Writes run on TrackFileLogger's handler, so its looper is
 * idled before the file is read. Afterwards the thread is stopped and MapLogger.fileLogger is
 * replaced so later tests don't write into this directory.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapLoggerTest {
    @Test
    public void fileLogDirGetsInfoAndAboveOneLineEach() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "maplog");
        dir.mkdirs();
        MapLogger.setFileLogDir(dir);

        MapLogger.debug("nav", "not kept %d", 1);
        MapLogger.info("nav", "eta %d min", 5);
        MapLogger.error("nav", "off route");
        // Without this idle the writes may still be queued and the file incomplete.
        shadowOf(TrackFileLogger.handler.getLooper()).idle();

        List<String> lines = Files.readAllLines(TrackFileLogger.getLogFile().toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" I/nav eta 5 min"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" E/nav off route"));
        TrackFileLogger.stopThread();
        MapLogger.fileLogger = LoggerFactory.getLogger(MapLogger.TAG);
    }
}
