package app.log;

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
}
