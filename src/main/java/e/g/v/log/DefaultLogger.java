/*
 * Every call reads the tag's config from a static map, so a change to a LoggerConfig applies from
 * the next call on and is shared by all loggers with that tag. log builds the text in this order:
 * format, caller frames, throwable trace and border. It then writes the text to Logcat and to the
 * dispatcher.
 */
package e.g.v.log;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import e.g.v.log.ui.FloatingWindowManager;

/**
 * Writes to android.util.Log under its tag and hands each written message to LogDispatcher.
 * A message below the tag's configured level, or under LogMode.NONE, is dropped. Each tag has
 * its own LoggerConfig.
 */
public class DefaultLogger implements Logger {
    /**
     * Keyed by tag; putIfAbsent in getConfig makes concurrent first lookups agree on one instance.
     */
    private static final Map<String, LoggerConfig> CONFIGS = new ConcurrentHashMap<>();

    private final String tag;
    private final int level;

    public DefaultLogger() {
        this(LogUtils.DEFAULT_TAG, Log.VERBOSE);
    }

    public DefaultLogger(String tag, int level) {
        this.tag = tag == null ? LogUtils.DEFAULT_TAG : tag;
        this.level = level;
    }

    private void log(int priority, Throwable throwable, String message, Object... args) {
        LoggerConfig config = getConfig();
        // The stricter of the two thresholds wins. With a level of DEBUG (3) and a config level of
        // WARN (5), only WARN, ERROR and ASSERT pass.
        if (config.getMode() == LogMode.NONE || priority < Math.max(level, config.getLevel())) {
            return;
        }
        // Formatting only when there are args lets a message containing '%' pass unchanged, and a
        // null message becomes "null".
        String text = args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
        // A Throwable made here captures the current stack. With a method count of 2, frames 2 and
        // 3 are appended; when the call comes through showMessage or hideMessage, frame 2 is that
        // method rather than its caller.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Frames 0 and 1 are this method and the level method; the caller's frames follow.
        for (int i = 2; i < Math.min(stack.length, 2 + config.getMethodCount()); i++) {
            text = text + "\n    at " + stack[i];
        }
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        if (config.isBorderEnabled()) {
            // Every line gets the border prefix, including the stack lines.
            text = "│ " + text.replace("\n", "\n│ ");
        }
        Log.println(priority, tag, text);
        // The dispatcher receives the finished text, border included.
        LogDispatcher.dispatch(tag, text);
    }

    @Override
    public void logFatal(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void logError(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void logWarn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void logInfo(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void logDebug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void logTrace(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    /**
     * Writes the message as it is: no level filter, format or border.
     */
    @Override
    public void printRaw(String message) {
        // Always written at VERBOSE, and not dropped under LogMode.NONE.
        Log.v(tag, message);
        LogDispatcher.dispatch(tag, message);
    }

    @Override
    public void logException(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    /**
     * Logs the message and shows it on the floating window, if one is open.
     */
    @Override
    public void showMessage(String message) {
        logDebug(message);
        // The window update does not depend on the level filter, so a message that logDebug drops
        // still reaches the window.
        FloatingWindowManager.getInstance().updateMessage(message);
    }

    /**
     * Logs the message without showing it on the floating window.
     */
    @Override
    public void hideMessage(String message) {
        logDebug(message);
    }

    @Override
    public Logger withTag(String tag, int level) {
        // The new logger reads the same static config map, so it uses whatever config its tag
        // already has.
        return new DefaultLogger(tag, level);
    }

    @Override
    public LoggerConfig getConfig(String tag) {
        // A null tag shares the default tag's config.
        String key = tag == null ? LogUtils.DEFAULT_TAG : tag;
        LoggerConfig config = CONFIGS.get(key);
        if (config == null) {
            config = new LoggerConfig();
            LoggerConfig old = CONFIGS.putIfAbsent(key, config);
            return old != null ? old : config;
        }
        return config;
    }

    @Override
    public LoggerConfig getConfig() {
        return getConfig(tag);
    }
}
