/*
 * A plain holder of three timeouts; a new instance has all three at 0.
 */
package config;

/**
 * Timeouts (milliseconds) that a client starts from; 0 keeps the transport's default.
 */
public class ClientConfig {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
}
