/*
 * Declares a source that supplies an array of configuration keys.
 */
package app.config;

public interface ConfigSource {
    String[] getKeys();
}
