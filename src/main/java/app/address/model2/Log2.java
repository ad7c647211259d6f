/*
 * Formats tagged messages and sends them to two outputs: Android logcat under the fixed tag held
 * in TAG when debugEnabled is set, and an app.log Logger when the remote switch read through
 * LogSwitch is on. All public helpers funnel into logAtLevel, which formats the message once and
 * shares the text between both outputs. DEBUG and VERBOSE reach only logcat, while INFO, WARN and
 * ERROR also go to the Logger. Every throwable-taking helper here logs at WARN.
 */
package app.address.model2;

import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatException;

import app.log.Logger;
import app.log.LoggerFactory;

/**
 * 日志系统配置
 * <p>
 */
public final class Log2 {

    /**
     * The logger below is created with this value when the class loads, so reassigning TAG later
     * changes only the logcat tag.
     */
    public static String TAG = "maplog";
    public static final Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Overwritten from LogSwitch on every logAtLevel call, so setting it directly has no lasting
     * effect.
     */
    public static boolean enabled = false;
    public static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        Log2.debugEnabled = enabled;
    }



    public static void logVerbose(String tag, String msg, Object... args) {
        logAtLevel(Log.VERBOSE, null, tag, msg, args);
    }

    public static void logWarn(String tag, String msg, Object... args) {
        logAtLevel(Log.WARN, null, tag, msg, args);
    }

    public static void logInfo(String tag, String msg, Object... args) {
        logAtLevel(Log.INFO, null, tag, msg, args);
    }

    public static void logDebug(String tag, String msg, Object... args) {
        logAtLevel(Log.DEBUG, null, tag, msg, args);
    }


    public static void logErrorThrowable(Throwable e) {
        logAtLevel(Log.WARN, e, null, null);
    }

    public static void logErrorWithThrowable(String tag, Throwable e) {
        logAtLevel(Log.WARN, e, tag, null);
    }

    public static void logWarnWithThrowable(String tag, Throwable e) {
        logAtLevel(Log.WARN, e, tag, null);
    }

    public static void logWarnThrowable(Throwable e) {
        logAtLevel(Log.WARN, e, null, null);
    }


    public static void logWarnLevel(String tag, String msg, Object... args) {
        logAtLevel(Log.WARN, null, tag, msg, args);
    }

    /**
     * An empty message gives "". A stray '%' with no matching argument makes String.format throw;
     * the raw message is then used instead.
     */
    private static String formatMessage(String msg, Object... args) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    public static void logAtLevel(int level, Throwable tr, String tag, String msg, Object... args) {
        // With neither text nor a throwable there is nothing to log. A throwable alone still goes
        // out, with an empty message.
        if (TextUtils.isEmpty(msg) && tr == null) {
            return;
        }
        // Read on each call, so a change in the remote switch applies to the next message.
        enabled = LogSwitch.isEnabled();
        String currentFormatString = null;
        MapLogContext context = null;
        // The logcat path depends only on debugEnabled. The Logger output below still requires
        // enabled.
        if (debugEnabled) {
            // The caller's tag becomes the prefix. The logcat line itself is always tagged with
            // TAG, not with this tag.
            context = createContext(tag);
            // The message is formatted once and reused for the logger below.
            currentFormatString = formatMessage(msg, args);

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(MapLogContext.getPrefix(context)).append(" ");
            stringBuffer.append(currentFormatString).append(" ");
            stringBuffer.append(MapLogContext.getSuffix(context));
            String currentFormat = stringBuffer.toString();
            if (!TextUtils.isEmpty(currentFormat)) {
                switch (level) {
                    case Log.ERROR:
                        // Only ERROR and WARN pass the throwable to logcat. INFO, DEBUG and
                        // VERBOSE lines drop it.
                        Log.e(TAG, currentFormat, tr);
                        break;
                    case Log.WARN:
                        Log.w(TAG, currentFormat, tr);
                        break;
                    case Log.INFO:
                        Log.i(TAG, currentFormat);
                        break;
                    case Log.DEBUG:
                        Log.d(TAG, currentFormat);
                        break;
                    case Log.VERBOSE:
                        Log.v(TAG, currentFormat);
                        break;
                }
            }
        }

        if (!enabled) {
            return;
        }


        // Reuses the context and text from the logcat branch when that branch ran.
        if (context == null) {
            context = createContext(tag);
        }

        if (currentFormatString == null) {
            currentFormatString = formatMessage(msg, args);
        }


        switch (level) {
            case Log.ERROR:
                if (tr == null) {
                    // Without a throwable, the Logger receives the pattern and the pieces and
                    // formats them itself. With one, the text is formatted here because the
                    // Throwable overload takes a finished string.
                    logger.error("%s %s %s", MapLogContext.getPrefix(context), currentFormatString, MapLogContext.getSuffix(context));
                } else {
                    logger.error(String.format("%s %s %s", MapLogContext.getPrefix(context), currentFormatString, MapLogContext.getSuffix(context)), tr);
                }
                break;
            case Log.WARN:
                if (tr == null) {
                    logger.warn("%s %s %s", MapLogContext.getPrefix(context), currentFormatString, MapLogContext.getSuffix(context));
                } else {
                    logger.warn(String.format("%s %s %s", MapLogContext.getPrefix(context), currentFormatString, MapLogContext.getSuffix(context)), tr);
                }
                break;
            case Log.INFO:
                // INFO drops any throwable.
                logger.info("%s %s %s", MapLogContext.getPrefix(context), currentFormatString, MapLogContext.getSuffix(context));
                break;
            // DEBUG, VERBOSE and unknown levels stop here, so they never reach the Logger.
            case Log.DEBUG:
            case Log.VERBOSE:
            default:
                break;
        }
    }

    /**
     * The suffix stays empty, and the prefix is the tag when one is given, otherwise empty.
     */
    public static Log2.MapLogContext createContext(String prefix) {
        Log2.MapLogContext context = new Log2.MapLogContext();

        if (!TextUtils.isEmpty(prefix)) {
            MapLogContext.setPrefix(context, prefix);
        }

        return context;
    }

    /**
     * Prefix and suffix placed around each message, read and written through the static helpers
     * below.
     */
    public static class MapLogContext {
        public String prefix;
        public String suffix;

        public MapLogContext() {
            this.prefix = "";
            this.suffix = "";
        }

        public static String setPrefix(Log2.MapLogContext context, String prefix) {
            context.prefix = prefix;
            return prefix;
        }

        public static String getPrefix(Log2.MapLogContext context) {
            return context.prefix;
        }

        public static String getSuffix(Log2.MapLogContext context) {
            return context.suffix;
        }
    }
}
