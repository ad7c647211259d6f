/*
 * Output target for tagged log messages, held by LogManager and called by LogDispatcher.
 */
package e.g.v.log;

public interface LogAppender {

     void log(String tag, String... messages);
}
