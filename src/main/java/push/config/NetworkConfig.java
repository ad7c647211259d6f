/*
 * A process-wide singleton holding one int port; volatile makes a set from one thread seen by
 * reads on others.
 */
package push.config;

/**
 * A push port set for this process (debug settings); 0 leaves the configured port.
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();
    private volatile int port;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
