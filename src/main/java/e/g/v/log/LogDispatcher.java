/*
 * Sends each log call to the appender LogManager holds at that moment, dropping it when none is
 * set.
 */
package e.g.v.log;

public class LogDispatcher {

    /**
     * 将日志交给当前设置的 Appender 输出, 未设置时忽略
     */
    public static void dispatch(String tag, String... messages) {
        LogAppender appender = LogManager.getInstance().getAppender();

        if (appender != null) {
            appender.log(tag, messages);
        }
    }
}
