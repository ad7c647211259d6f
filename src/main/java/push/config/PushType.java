/*
 * Holds constants for how a push channel entry is loaded.
 */
package push.config;

public class PushType {
    public static class Load {
        /** The channel entry is chosen by its name. */
        public static final int LOAD_FROM_NAME = 1;
    }
}
