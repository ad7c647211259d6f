/*
 * Checks level filtering and dispatch in LogUtils. ShadowLog captures what reaches
 * android.util.Log, and the appender set on LogManager receives the same formatted messages.
 * Levels and the appender are shared settings, so tests put them back (appender null, level
 * VERBOSE) after changing them.
 */
package e.g.v.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @Test
    public void taggedLoggerWritesAtOrAboveItsTagLevelAndDispatches() {
        List<String> dispatched = new ArrayList<>();
        LogManager.getInstance().setAppender((tag, messages) -> dispatched.add(tag + ":" + messages[0]));
        // Sets the "route" tag to WARN. logDebug is dropped, while logError is written as "eta 7
        // min" and dispatched once as "route:eta 7 min".
        LogUtils.getConfig("route").setLevel(Log.WARN).disableBorder();

        Logger logger = LogUtils.withTag("route");
        logger.logDebug("dropped %d", 1);
        logger.logError("eta %d min", 7);

        assertEquals(1, ShadowLog.getLogsForTag("route").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("route").get(0).type);
        assertEquals("eta 7 min", ShadowLog.getLogsForTag("route").get(0).msg);
        assertEquals(1, dispatched.size());
        assertEquals("route:eta 7 min", dispatched.get(0));
        LogManager.getInstance().setAppender(null);
    }

    @Test
    public void staticTraceLogsAtVerbose() {
        LogUtils.logTrace("tick %d", 3);

        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag(LogUtils.DEFAULT_TAG).get(0).type);
    }

    @Test
    public void staticFatalIsKeptAboveAWarnLevel() {
        LogUtils.getConfig().setLevel(Log.WARN);
        // Fatal is logged as Log.ASSERT, which ranks above WARN, so it is kept.
        LogUtils.logFatal("crash %d", 1);
        LogUtils.getConfig().setLevel(Log.VERBOSE);

        assertEquals(Log.ASSERT, ShadowLog.getLogsForTag(LogUtils.DEFAULT_TAG).get(0).type);
    }
}
