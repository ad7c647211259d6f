/*
 * The app's logging interface: an implementation writes getName, the five format methods and the
 * four Throwable methods, and every other member falls back to these by default. Short names,
 * aliases, map forms and event forms all end at one of the five levels, so a minimal logger needs
 * only those ten methods.
 */
package app.log;

import java.util.Map;

import app.sdk.util.logging.OnMapReadyListener;

/**
 * A named log writer. Messages are formats with args (String.format); the Throwable forms
 * add the stack trace.
 */
public interface Logger {
    String getName();

    void trace(String format, Object... args);

    void debug(String format, Object... args);

    void info(String format, Object... args);

    void warn(String format, Object... args);

    void error(String format, Object... args);

    void debug(String msg, Throwable t);

    void info(String msg, Throwable t);

    void warn(String msg, Throwable t);

    void error(String msg, Throwable t);

    // The members below have plain defaults over the ones above; a logger overrides those it
    // writes otherwise.

    default void d(String format, Object... args) {
        debug(format, args);
    }

    default void i(String format, Object... args) {
        info(format, args);
    }

    default void w(String format, Object... args) {
        warn(format, args);
    }

    default void e(String format, Object... args) {
        error(format, args);
    }

    /**
     * Writes raw bytes; by default as one info line.
     */
    default void write(byte[] data) {
        // The text goes in as the argument of "%s", so a % inside the bytes is printed, not read
        // as a format.
        info("%s", new String(data, java.nio.charset.StandardCharsets.UTF_8));
    }

    default boolean isErrorEnabled() {
        // Every level reports enabled by default, so guards around costly messages always pass
        // unless a logger overrides them.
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
        // fatal has no level of its own and logs at error.
        error(format, args);
    }

    default void verbose(String format, Object... args) {
        trace(format, args);
    }

    default void trace(String msg, Throwable t) {
        // A trace with a Throwable goes out at debug, since only debug and higher have Throwable
        // forms.
        debug(msg, t);
    }

    default void write(String text) {
        // Encoded to UTF-8 and passed to write(byte[]), whose default decodes it again as UTF-8.
        write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The settings of a logger that keeps its own; the factory's loggers share LoggerFactory's.
     */
    default LoggerConfig getConfig() {
        // null means no settings of its own, and setConfig drops its argument unless a logger
        // overrides both.
        return null;
    }

    default void setConfig(LoggerConfig config) {
    }

    default void error(String msg, Map<?, ?> info) {
        // The map follows the message through its toString, e.g. "saved {id=3}".
        error("%s %s", msg, info);
    }

    default void warn(String msg, Map<?, ?> info) {
        warn("%s %s", msg, info);
    }

    default void info(String msg, Map<?, ?> info) {
        info("%s %s", msg, info);
    }

    default void debug(String msg, Map<?, ?> info) {
        debug("%s %s", msg, info);
    }

    default void trace(String msg, Map<?, ?> info) {
        trace("%s %s", msg, info);
    }

    default void errorEvent(String name, Object... args) {
        // The event name serves as the format, so % specifiers in it are filled from args.
        error(name, args);
    }

    default void warnEvent(String name, Object... args) {
        warn(name, args);
    }

    default void infoEvent(String name, Object... args) {
        info(name, args);
    }

    default void debugEvent(String name, Object... args) {
        debug(name, args);
    }

    default void traceEvent(String name, Object... args) {
        trace(name, args);
    }

    default OnMapReadyListener getOnMapReadyListener() {
        // By default no listener is kept: the setter drops it and this returns null.
        return null;
    }

    default void setOnMapReadyListener(OnMapReadyListener listener) {
    }

    default void errorEvent(String name, Map<?, ?> info) {
        // Unlike the varargs form, the name is not a format here; it is printed through %s.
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
