/*
 * PushClient reads only the port of the first entry here.
 */
package push.config;

/**
 * Gives the push channel configuration: {"l":[{name, port, tls, ...}]}.
 */
public interface ConfigProvider {
    String getPayload();
}
