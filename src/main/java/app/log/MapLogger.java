/*
 * Static logging front end: every level method goes to writeLogSafely, which calls writeLog and
 * drops any Exception it throws. writeLog formats the message at most once. It sends a line to
 * logcat when logcatEnabled is set. It also passes INFO, WARN and ERROR records to fileLogger when
 * fileEnabled is set. fileLogger starts as the logger LoggerFactory returns for TAG, and
 * setFileLogDir can swap it for a TrackFileLogger. The flags and fileLogger are static, so every
 * caller in the process shares them.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;
import app.log.LoggerFactory;

import java.io.File;

/**
 * SDK 内部日志
 */
public class MapLogger {
	
    public static final String TAG = "DidiMapBaMaiLog";

    /**
     * Replaced rather than wrapped by setFileLogDir, so lines written before the swap stay with
     * the previous logger.
     */
    public static Logger fileLogger = LoggerFactory.getLogger(TAG);
    /**
     * Off by default, so nothing reaches logcat until setLogcatEnabled(true) is called.
     */
    public static boolean logcatEnabled = false;
    /**
     * Checked together with priority in writeLog, so VERBOSE and DEBUG never reach the file
     * whatever this flag holds.
     */
    public static boolean fileEnabled = true;

    /**
     * 根据调用栈生成日志条目：tag 默认取调用方的文件名或类名
     */
    public static LogEntry buildLogEntry(String tag) {
    	LogEntry logEntry = new LogEntry();
    	StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    	// 取调用方所在的栈帧
    	if (stackTrace != null && stackTrace.length > 5) {
    		// The fixed depth assumes a set number of frames between getStackTrace and the caller;
    		// adding or removing a wrapper method changes which frame is reported.
    		StackTraceElement element = stackTrace[5];
    		String className = element.getClassName();
    		if (!TextUtils.isEmpty(className)) {
    			String fileName = element.getFileName();
    			String simpleName;
    			if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
    				// Cuts at the first dot, so "MapView.java" gives "MapView".
    				simpleName = fileName.substring(0, fileName.indexOf("."));
    			} else {
    				simpleName = "";
    			}
    			// Falls back to the text after the last dot of the class name: "app.map.MapView$1"
    			// gives "MapView$1"; a name with no dot is kept whole because lastIndexOf returns
    			// -1 and the substring starts at 0.
    			logEntry.tag = TextUtils.isEmpty(simpleName)
    					? className.substring(className.lastIndexOf(".") + 1, className.length())
    					: simpleName;
    			// Gives text such as " (MapView.java:120) "; a frame without a file name prints
    			// null there.
    			logEntry.message = " (" + element.getFileName() + ":" + element.getLineNumber() + ") ";
    		}
    	}
    	// A non-empty explicit tag replaces the derived one, while message still holds the
    	// caller's file and line.
    	if (!TextUtils.isEmpty(tag)) {
    		logEntry.tag = tag;
    	}
    	return logEntry;
    }

    public static void setLogcatEnabled(boolean enabled) {
    	logcatEnabled = enabled;
    }
    
    public static void setFileEnabled(boolean enabled) {
    	fileEnabled = enabled;
    }
 
    /**
     * 重定向文件日志目录
     */
    public static void setFileLogDir(File fileLogDir) {
        // Otherwise the current fileLogger is kept; no directory is created here.
        if (fileLogDir != null && fileLogDir.exists() && fileLogDir.isDirectory()) {
            // Each call makes a new TrackFileLogger, whose constructor resets the shared log
            // directory and starts a writer thread only if none is running.
            fileLogger = new TrackFileLogger(fileLogDir);
        }
    }

    public static void verbose(String tag, String format, Object... args) {
    	writeLogSafely(Log.VERBOSE, null, tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
    	writeLogSafely(Log.DEBUG, null, tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
    	writeLogSafely(Log.INFO, null, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
    	writeLogSafely(Log.WARN, null, tag, format, args);
    }
    
    public static void warn(Throwable throwable) {
    	warn(null, throwable);
    }
    
    public static void warn(String tag, Throwable throwable) {
    	// The format is null, so writeLog prints an empty message alongside the throwable; if the
    	// throwable is null as well, writeLog returns without writing.
    	writeLogSafely(Log.WARN, throwable, tag, null);
    }

    public static void error(String tag, String format, Object... args) {
    	writeLogSafely(Log.ERROR, null, tag, format, args);
    }

    public static void error(Throwable throwable) {
    	error(null, throwable);
    }
    
    public static void error(String tag, Throwable throwable) {
    	writeLogSafely(Log.ERROR, throwable, tag, null);
    }
    
    public static void error(String tag, Throwable throwable, String format, Object... args) {
    	writeLogSafely(Log.ERROR, throwable, tag, format, args);
    }
    
    /**
     * Catches any Exception from formatting or a logger, such as an IllegalFormatException for a
     * format that does not match args, so logging calls do not throw at the caller; Errors still
     * propagate.
     */
    public static void writeLogSafely(int priority, Throwable throwable, String tag, String format, Object... args) {
    	try {
    		writeLog(priority, throwable, tag, format, args);
    	} catch (Exception e) {
    	}
    }

    public static void writeLog(int priority, Throwable tr, String tag, String format, Object... args) {
    	// Nothing to print: there is neither a message nor a throwable.
    	if (TextUtils.isEmpty(format) && tr == null) return;
    	
    	String message = null;
    	
		// The entry holds only the passed tag; its message is empty, so the location part of the
		// logcat line is blank.
		LogEntry logEntry = new LogEntry(tag, "");
    	
		if (logcatEnabled) {
			if (TextUtils.isEmpty(format)) {
				message = "";
			} else {
				// The file branch below reuses this string, so formatting happens once when both
				// outputs are on.
				message = String.format(format, args);
			}
			// Example: tag "Net", format "code=%d" and arg 200 give "Net code=200 ", with a
			// trailing space from the empty entry message; a null tag appears as the text null.
			String msg = new StringBuffer().append(logEntry.tag).append(" ").append(message)
        			.append(" ").append(logEntry.message).toString();
			if (!TextUtils.isEmpty(msg)) {
				// Priorities other than these five, such as Log.ASSERT, print nothing; the
				// throwable is attached only at WARN and ERROR.
				switch (priority) {
				case Log.VERBOSE:
					Log.v(tag, msg);
					break;
				case Log.DEBUG:
					Log.d(tag, msg);
					break;
				case Log.INFO:
					Log.i(tag, msg);
					break;
				case Log.WARN:
					Log.w(tag, msg, tr);
					break;
				case Log.ERROR:
					Log.e(tag, msg, tr);
					break;
				}
			}
		}

        // 默认 fileEnabled 为 true
        // 只记录 i 以上级别的日志
    	if (fileEnabled && priority >= Log.INFO) {
    		// Reached when logcat is off, so the message has not been formatted yet.
    		if (null == message) {
    			message = (TextUtils.isEmpty(format) ? "" : String.format(format, args));
    		}
    		
            switch (priority) {
        	case Log.INFO:
        		// Tag and message go in as arguments to a fixed "%s %s" pattern, so percent signs
        		// inside the already formatted message are not read as format codes again.
        		fileLogger.info("%s %s", logEntry.tag, message);
        		break;
            case Log.WARN:
            	if (null == tr) {
            		fileLogger.warn("%s %s", logEntry.tag, message);
            	} else {
            		// With a throwable, the line is formatted here and passed with it, which
            		// selects the logger's (String, Throwable) overload.
            		fileLogger.warn(String.format("%s %s", logEntry.tag, message), tr);
            	}
            	break;
            case Log.ERROR:
            	if (null == tr) {
            		fileLogger.error("%s %s", logEntry.tag, message);
            	} else {
            		fileLogger.error(String.format("%s %s", logEntry.tag, message), tr);
            	}
            	break;
            }
    	}
    }
    
	/**
	 * Mutable tag and text pair; both fields default to empty strings, but the two-argument
	 * constructor stores whatever it gets, including null.
	 */
	public static class LogEntry {
		
		public String tag = "";
		public String message = "";
		
		public LogEntry() {
			
		}

		public LogEntry(String tag, String message) {
			this.tag = tag;
			this.message = message;
		}
		
	}
}
