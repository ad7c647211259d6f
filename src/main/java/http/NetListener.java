package http;

/**
 * A party that ConfigManager keeps among its network listeners.
 */
public interface NetListener {
}
