/*
 * Contract for a logger with one method per level taking a message and arguments, plus raw
 * printing, exception logging, on-screen message display, derivation of a logger for a given tag
 * and level, and access to its LoggerConfig.
 */
package e.g.v.log;

/**
 * 日志输出接口
 *
 */
public interface Logger {

    void logFatal(String message, Object... args);

    void logError(String message, Object... args);

    void logWarn(String message, Object... args);

    void logInfo(String message, Object... args);

    void logDebug(String message, Object... args);

    void logTrace(String message, Object... args);

    void printRaw(String message);

    void logException(Throwable throwable, String message, Object... args);

    void showMessage(String message);

    void hideMessage(String message);

    Logger withTag(String tag, int level);

    LoggerConfig getConfig(String tag);

    LoggerConfig getConfig();
}
