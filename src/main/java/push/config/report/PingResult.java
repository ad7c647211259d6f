package push.config.report;

/**
 * A push report type that Visitor takes; nothing creates one yet, so it holds no fields.
 */
public class PingResult {
}
