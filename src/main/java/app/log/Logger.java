package app.log;

import java.util.Map;

/**
 * A named log writer. Messages are formats with args (String.format); the Throwable forms
 * add the stack trace.
 */
public interface Logger {
    String getName();

    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

    void e(String format, Object... args);

    void trace(String format, Object... args);

    void debug(String format, Object... args);

    void info(String format, Object... args);

    void warn(String format, Object... args);

    void error(String format, Object... args);

    void debug(String msg, Throwable t);

    void info(String msg, Throwable t);

    void warn(String msg, Throwable t);

    void error(String msg, Throwable t);

    /**
     * Writes raw bytes as they are.
     */
    void write(byte[] data);

    // The members below have plain defaults over the ones above; a file logger overrides them.

    default boolean isErrorEnabled() {
        return true;
    }

    default boolean isWarnEnabled() {
        return true;
    }

    default boolean isInfoEnabled() {
        return true;
    }

    default boolean isDebugEnabled() {
        return true;
    }

    default boolean isTraceEnabled() {
        return true;
    }

    default void log(String format, Object... args) {
        info(format, args);
    }

    default void notice(String format, Object... args) {
        info(format, args);
    }

    default void print(String format, Object... args) {
        info(format, args);
    }

    default void fatal(String format, Object... args) {
        error(format, args);
    }

    default void verbose(String format, Object... args) {
        trace(format, args);
    }

    default void trace(String msg, Throwable t) {
        debug(msg, t);
    }

    default void write(String text) {
        write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    default void errorEvent(String name, Map<?, ?> info) {
        error("%s %s", name, info);
    }

    default void warnEvent(String name, Map<?, ?> info) {
        warn("%s %s", name, info);
    }

    default void infoEvent(String name, Map<?, ?> info) {
        info("%s %s", name, info);
    }

    default void debugEvent(String name, Map<?, ?> info) {
        debug("%s %s", name, info);
    }

    default void traceEvent(String name, Map<?, ?> info) {
        trace("%s %s", name, info);
    }
}
