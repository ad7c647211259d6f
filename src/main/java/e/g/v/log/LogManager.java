/*
 * Holds one process-wide LogAppender in a singleton created when the nested holder class is first
 * initialized; setAppender replaces it and LogDispatcher reads it on every dispatch.
 */
package e.g.v.log;

public class LogManager {

    public LogAppender appender;

    public static final LogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public LogAppender getAppender() {
        return appender;
    }

    public void setAppender(LogAppender appender) {
        this.appender = appender;
    }


    public static class InstanceHolder {

        public static final LogManager INSTANCE = new LogManager();

        public static LogManager getInstance() {
            return INSTANCE;
        }
    }
}
