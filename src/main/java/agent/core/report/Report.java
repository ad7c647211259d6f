/*
 * A single operation: turn stored report bytes back into a string.
 */
package agent.core.report;

/**
 * Turns a stored report back into text.
 */
public interface Report {
    String decode(byte[] data);
}
