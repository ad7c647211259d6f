/*
 * Immutable holder of one configuration expression string, with a shared DEFAULT instance.
 */
package app.netconfig;

/**
 * The network configuration that the "cfg" parameter of the net_config_expr entry gives.
 */
public class NetConfig2 {
    public static final NetConfig2 DEFAULT = new NetConfig2("");

    public final String expr;

    public NetConfig2(String expr) {
        this.expr = expr;
    }
}
