/*
 * A static factory whose loggers read the shared config and log directory at every message, so
 * init's changes reach loggers made earlier. A message is formatted, written to logcat under the
 * logger's name when console logging is on, and appended as a prefixed line to the logger's file
 * when file logging is on and init has set the directory. Before init file logging is off and the
 * directory is null, so nothing reaches disk.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * The app's logging service. Loggers write to android.util.Log when console logging is on, and,
 * once init has given a context and file logging is on, to files under files/logs: getLogger's
 * loggers to app.log, a create(type, name) logger to type_name.log.
 */
public class LoggerFactory {
    private static volatile LoggerConfig config = LoggerConfig.builder().setFileLogEnabled(false).build();
    private static volatile File logDir;

    public static void init(Context context, LoggerConfig loggerConfig) {
        logDir = new File(context.getApplicationContext().getFilesDir(), "logs");
        config = loggerConfig;
    }

    public static Logger getLogger(String name) {
        // Every logger from here shares one file, app.log; only the tag differs.
        return new TagLogger(name, "app.log");
    }

    public static Logger create(String type, String name) {
        // E.g. create("nav", "route") writes to nav_route.log.
        return new TagLogger(name, type + "_" + name + ".log");
    }

    /**
     * synchronized keeps lines from different threads whole; each call opens the file in append
     * mode and closes it, and mkdirs recreates a removed directory. A failed write is logged, not
     * thrown.
     */
    static synchronized void append(String fileName, byte[] data) {
        File dir = logDir;
        if (dir == null || !config.fileLogEnabled) {
            return;
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName), true)) {
            out.write(data);
        } catch (IOException e) {
            Log.e("LoggerFactory", "cannot write " + fileName, e);
        }
    }

    static class TagLogger implements Logger {
        final String name;
        final String fileName;

        TagLogger(String name, String fileName) {
            this.name = name;
            this.fileName = fileName;
        }

        void log(int level, String format, Object[] args, Throwable t) {
            // Without args the format is used as it is, so a lone % in a plain message never
            // reaches String.format.
            String msg = args == null || args.length == 0 ? format : String.format(format, args);
            if (t != null) {
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                msg = msg + "\n" + sw;
            }
            if (config.consoleLogEnabled) {
                Log.println(level, name, msg);
            }
            // The index is the level minus VERBOSE: WARN (5) minus VERBOSE (2) is 3, which gives
            // 'W'; only the five levels VERBOSE to ERROR are passed in.
            append(fileName, ("VDIWE".charAt(level - Log.VERBOSE) + "/" + name + ": " + msg + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        }

        @Override public String getName() { return name; }
        @Override public void trace(String format, Object... args) { log(Log.VERBOSE, format, args, null); }
        @Override public void debug(String format, Object... args) { log(Log.DEBUG, format, args, null); }
        @Override public void info(String format, Object... args) { log(Log.INFO, format, args, null); }
        @Override public void warn(String format, Object... args) { log(Log.WARN, format, args, null); }
        @Override public void error(String format, Object... args) { log(Log.ERROR, format, args, null); }
        @Override public void debug(String msg, Throwable t) { log(Log.DEBUG, msg, null, t); }
        @Override public void info(String msg, Throwable t) { log(Log.INFO, msg, null, t); }
        @Override public void warn(String msg, Throwable t) { log(Log.WARN, msg, null, t); }
        @Override public void error(String msg, Throwable t) { log(Log.ERROR, msg, null, t); }

        @Override
        public void write(byte[] data) {
            if (config.consoleLogEnabled) {
                // Raw bytes get no level prefix or newline in the file; the console copy decodes
                // them with the default charset.
                Log.i(name, new String(data));
            }
            append(fileName, data);
        }
    }
}
