/*
 * Thin wrapper over one shared log writer. Each level method writes the message as is when no tag
 * is set, and otherwise prefixes it with the tag between triple equals signs.
 */
package app.framework;

import android.text.TextUtils;

public class Logger {

    public static final String TAG = "NLogger";
    /**
     * Shared by every instance, so all wrappers write through this one writer and its tag.
     */
    public static app.log.Logger logWriter = app.log.LoggerFactory.getLogger(TAG);

    public String tag;

    public Logger() {
    }

    public static Logger create() {
        return new Logger();
    }

    public static Logger withTag(String tag) {
        Logger logger = new Logger();
        logger.tag = tag;
        return logger;
    }

    public void error(String msg) {
        if(TextUtils.isEmpty(tag)) {
            logWriter.e(msg);
            return;
        }
        // For example, tag "Pay" and message "start" produce "===Pay=== start".
        logWriter.e("===" + tag + "=== " + msg);
    }

    public void warn(String msg) {
        if(TextUtils.isEmpty(tag)) {
            logWriter.w(msg);
            return;
        }
        logWriter.w("===" + tag + "=== " + msg);
    }

    public void info(String msg) {
        if(TextUtils.isEmpty(tag)) {
            logWriter.i(msg);
            return;
        }
        logWriter.i("===" + tag + "=== " + msg);
    }

    public void debug(String msg) {
        if(TextUtils.isEmpty(tag)) {
            logWriter.d(msg);
            return;
        }
        logWriter.d("===" + tag + "=== " + msg);
    }

}
