/*
 * Static facade that forwards log calls to one shared DefaultLogger and floating-window calls to
 * the FloatingWindowManager singleton. Tagged loggers come from DEFAULT_LOGGER.withTag, and
 * configs are looked up per tag on that same logger. The window helpers only post work through the
 * manager, which applies it on the main thread.
 */
package e.g.v.log;

import android.content.Context;
import android.text.TextUtils;

import e.g.v.log.ui.FloatingWindowManager;

/**
 * 日志输出类
 *
 */
public final class LogUtils {

    public static final String DEFAULT_TAG = "theone";

    public static final Logger DEFAULT_LOGGER = new DefaultLogger();

    public static final boolean enabled = true;

    public static void logInfo(String message, Object... args) {
        DEFAULT_LOGGER.logWarn(message, args);
    }

    public static void logWarn(String message, Object... args) {
        DEFAULT_LOGGER.logWarn(message, args);
    }

    public static void logError(String message, Object... args) {
        DEFAULT_LOGGER.logError(message, args);
    }

    public static void logException(Throwable throwable, String message, Object... args) {
        DEFAULT_LOGGER.logException(throwable, message, args);
    }

    public static void logDebug(String message, Object... args) {
        DEFAULT_LOGGER.logException(null, message, args);
    }

    public static void logDebugWithTag(String tag, String message) {
        withTag(tag).logDebug(message);
    }

    public static void logVerbose(String message) {
        DEFAULT_LOGGER.printRaw(message);
    }

    public static void logMessage(String message) {
        DEFAULT_LOGGER.showMessage(message);
    }

    public static void logTrace(String message, Object... args) {
        DEFAULT_LOGGER.logTrace(message, args);
    }

    public static void logFatal(String message, Object... args) {
        DEFAULT_LOGGER.logFatal(message, args);
    }
    /**
     * Passes a null tag with the given level to DEFAULT_LOGGER.withTag.
     */
    public static Logger getLogger(int level) {
        return DEFAULT_LOGGER.withTag(null, level);
    }

    public static Logger getLogger(String tag, int level) {
        return DEFAULT_LOGGER.withTag(tag, level);
    }

    /**
     * The level is read from DEFAULT_LOGGER.getConfig() at call time and passed to withTag with
     * the given tag.
     */
    public static Logger withTag(String tag) {
        return DEFAULT_LOGGER.withTag(tag, DEFAULT_LOGGER.getConfig().getLevel());
    }

    /**
     * Looks up the config by DEFAULT_TAG rather than through the no-argument getConfig.
     */
    public static LoggerConfig getConfig() {
        return DEFAULT_LOGGER.getConfig(DEFAULT_TAG);
    }

    /**
     * show reads the window service from the context, so a null context is ignored here.
     */
    public static void showFloatingWindow(Context context) {
        if (context != null) {
            FloatingWindowManager.getInstance().show(context);
        }
    }

    /**
     * getInstance creates the manager on first use, so this check always passes and may construct
     * it.
     */
    public static void hideFloatingWindow(Context context) {
        if (FloatingWindowManager.getInstance() != null) {
            FloatingWindowManager.getInstance().hide(context);
        }
    }

    public static void closeFloatingWindow(Context context) {
        if (FloatingWindowManager.getInstance() != null) {
            FloatingWindowManager.getInstance().close(context);
        }
    }

    /**
     * Null or empty messages are skipped; the manager applies the text only while a floating view
     * exists.
     */
    public static void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && FloatingWindowManager.getInstance() != null) {
            FloatingWindowManager.getInstance().updateMessage(message);
        }
    }

    public static LoggerConfig getConfig(String tag) {
        return DEFAULT_LOGGER.getConfig(tag);
    }
}
