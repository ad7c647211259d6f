/*
 * Logging contract with five levels: verbose, debug, info, warn and error. Each level has a check
 * for whether it is enabled, a plain message method and a variant that also takes a Throwable, and
 * every message method takes a tag.
 */
package app.services;

public interface AppLogger {

    boolean isVerboseEnabled();

    void verbose(String tag, String msg);

    void verboseWithError(String tag, String msg, Throwable t);


    boolean isDebugEnabled();

    void debug(String tag, String msg);

    void debugWithError(String tag, String msg, Throwable t);

    boolean isInfoEnabled();

    void info(String tag, String msg);

    void infoWithError(String tag, String msg, Throwable t);

    boolean isWarnEnabled();

    void warn(String tag, String msg);

    void warnWithError(String tag, String msg, Throwable t);

    boolean isErrorEnabled();

    void error(String tag, String msg);

    void errorWithThrowable(String tag, String msg, Throwable t);
}
