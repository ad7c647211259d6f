/*
 * Three levels in ascending order, so a line is marked I, W or E.
 */
package app.sdk.util.logging;

/**
 * The level of a file log line; its first letter marks the line.
 */
public enum MapHolder {
    INFO,
    WARN,
    ERROR
}
