/*
 * Central logging switchboard for the SDK code. Each helper fixes a level and passes to
 * logAtLevelSafely, which swallows any exception from formatting or output. logAtLevel writes a
 * "tag message" line to logcat under the caller's tag when debugEnabled is set. When enabled is
 * set and the level is INFO or above, it also passes the same text to logger. logger starts as the
 * factory logger for PoiBaseSDK and is replaced by a FileLogger once setLogDirectory receives an
 * existing directory; Logger's static initialiser assigns both flags.
 */
package app.address.model2;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.log.Logger;
import app.log.LoggerFactory;

/**
 * 日志系统配置
 * <p>
 */
public class PoiBaseLog {

    public static final String TAG = "PoiBaseSDK";
    public static boolean debugEnabled = false;
    /**
     * Replaced rather than wrapped by setLogDirectory, so afterwards lines go only to the file.
     */
    public static Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Stays true until a caller such as Logger's static initialiser changes it.
     */
    public static boolean enabled = true;

    public static void setLogDirectory(File directory) {
        // A null, missing or non-directory path leaves the current logger in place.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Each call creates a new FileLogger, which resets FileLogger's shared directory; its
            // writer thread is started only if none is running.
            logger = new FileLogger(directory);
        }
    }


    public static void setDebugEnabled(boolean enabled) {
        PoiBaseLog.debugEnabled = enabled;
    }

    public static void setEnabled(boolean enabled) {
        PoiBaseLog.enabled = enabled;
    }

    public static void logVerbose(String tag,String msg, Object... args) {
        logAtLevelSafely(Log.VERBOSE, null, tag, msg, args);
    }

    public static void logDebug(String tag,String msg, Object... args) {
        logAtLevelSafely(Log.DEBUG, null, tag, msg, args);
    }

    public static void logInfo(String tag,String msg, Object... args) {
        logAtLevelSafely(Log.INFO, null, tag, msg, args);
    }


    public static void logWarn(String tag,String msg, Object... args) {
        logAtLevelSafely(Log.WARN, null, tag, msg, args);
    }

    public static void logError(String tag,String msg, Object... args) {
        logAtLevelSafely(Log.ERROR, null, tag, msg, args);
    }

    public static void logErrorWithThrowable(String tag,Throwable t) {
        logAtLevelSafely(Log.ERROR, t, tag, null);
    }

    public static void logErrorWithMessage(String tag,Throwable throwable,String msg, Object... args) {
        logAtLevelSafely(Log.ERROR, throwable, tag, msg, args);
    }

    public static void logErrorThrowable(Throwable t) {
        logAtLevelSafely(Log.ERROR, t, null, null);
    }

    public static void logWarnWithThrowable(String tag,Throwable t) {
        logAtLevelSafely(Log.WARN, t, tag, null);
    }

    public static void logWarnThrowable(Throwable t) {
        logAtLevelSafely(Log.WARN, t, null, null);
    }

    /**
     * Catches Exception only, for example an IllegalFormatException when msg holds a '%'
     * conversion without a matching argument. The remaining output for that line is then skipped.
     */
    public static void logAtLevelSafely(int level, Throwable tr,String tag, String msg, Object... args) {
        try {
            logAtLevel(level, tr,tag, msg, args);
        } catch (Exception e) {
            return;
        }
    }

    public static void logAtLevel(int level, Throwable tr, String tag, String msg, Object... args) {
        if (TextUtils.isEmpty(msg) && tr == null) {
            return;
        }
        String currentFormatString = null;
        // The tag becomes the prefix and the suffix is empty, so no caller location is looked up
        // here. A null tag prints as "null" in the logcat line.
        PoiLogContext context = new PoiLogContext(tag,"");
        if (debugEnabled) {
            if (TextUtils.isEmpty(msg)) {
                currentFormatString = "";
            } else {
                currentFormatString = String.format(msg, args);
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(PoiLogContext.getPrefix(context)).append(" ");
            stringBuffer.append(currentFormatString).append(" ");
            stringBuffer.append(PoiLogContext.getSuffix(context));
            String currentFormat = stringBuffer.toString();
            if (!TextUtils.isEmpty(currentFormat)) {
                switch (level) {
                    case Log.ERROR:
                        Log.e(tag, currentFormat, tr);
                        break;
                    case Log.WARN:
                        Log.w(tag, currentFormat, tr);
                        break;
                    case Log.INFO:
                        Log.i(tag, currentFormat);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, currentFormat);
                        break;
                    case Log.VERBOSE:
                        Log.v(tag, currentFormat);
                        break;
                }
            }
        }

        // Android levels order as VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, so this lets only
        // INFO, WARN and ERROR through.
        if (!enabled || level < Log.INFO) {
            return;
        }


        // Formatted here only if the logcat branch did not already do it.
        if (currentFormatString == null) {
            if (TextUtils.isEmpty(msg)) {
                currentFormatString = "";
            } else {
                currentFormatString = String.format(msg, args);
            }
        }


        switch (level) {
            case Log.ERROR:
                if (tr == null) {
                    // The logger joins the pattern and pieces itself; with a throwable, the text
                    // is joined first because that overload takes a finished string. When logger
                    // is a FileLogger, its Throwable overload writes only the message, not the
                    // throwable.
                    logger.error("%s %s", PoiLogContext.getPrefix(context), currentFormatString);
                } else {
                    logger.error(String.format("%s %s", PoiLogContext.getPrefix(context), currentFormatString), tr);
                }
                break;
            case Log.WARN:
                if (tr == null) {
                    logger.warn("%s %s", PoiLogContext.getPrefix(context), currentFormatString);
                } else {
                    logger.warn(String.format("%s %s", PoiLogContext.getPrefix(context), currentFormatString), tr);
                }
                break;
            case Log.INFO:
                logger.info("%s %s", PoiLogContext.getPrefix(context), currentFormatString);
                break;
            case Log.DEBUG:
            case Log.VERBOSE:
            default:

                break;
        }
    }

    public static PoiLogContext createContext(String prefix) {
        PoiLogContext context = new PoiLogContext();
        // Frame 5 is counted from the top of the current thread's stack, which includes
        // getStackTrace and createContext. Adding or removing a call level between the logging
        // call and this point changes which method is picked.
        StackTraceElement[] currentStackTrace = Thread.currentThread().getStackTrace();
        if (null != currentStackTrace && currentStackTrace.length > 5) {
            StackTraceElement e = currentStackTrace[5];
            String className = e.getClassName();
            if (!TextUtils.isEmpty(className)) {
                String filename = e.getFileName();
                String target = "";
                // For example, MapView.java gives MapView. Without a usable file name, the simple
                // class name after the last dot is used.
                if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
                    target = filename.substring(0, filename.indexOf("."));
                }
                if (TextUtils.isEmpty(target)) {
                    target = className.substring(className.lastIndexOf(".") + 1, className.length());
                }
                PoiLogContext.setPrefix(context, target);
                // A suffix such as " (MapView.java:42) " records the source location.
                PoiLogContext.setSuffix(context, " (" + e.getFileName() + ":" + e.getLineNumber() + ") ");
            }
        }

        // An explicit prefix replaces the one derived from the stack, while the location suffix is
        // kept.
        if (!TextUtils.isEmpty(prefix)) {
            PoiLogContext.setPrefix(context, prefix);
        }

        return context;
    }

    public static class PoiLogContext {
        public String prefix;
        public String suffix;

        public PoiLogContext() {
            this.prefix = "";
            this.suffix = "";
        }

        public PoiLogContext(String prefix, String suffix) {
            this.prefix = "";
            this.suffix = "";
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public static String setPrefix(PoiLogContext context, String prefix) {
            context.prefix = prefix;
            return prefix;
        }

        public static String setSuffix(PoiLogContext context,String suffix) {
            context.suffix = suffix;
            return suffix;
        }

        public static String getPrefix(PoiLogContext context) {
            return context.prefix;
        }

        public static String getSuffix(PoiLogContext context) {
            return context.suffix;
        }
    }
}
