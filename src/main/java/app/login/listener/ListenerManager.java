/*
 * Holds one static channel listener that host code may assign; the getter returns null until it is
 * assigned, so callers must check for null.
 */
package app.login.listener;

/**
 * The host app's listeners for the login screens' optional code channels; none is set unless the
 * host sets one.
 */
public class ListenerManager {

    public interface ChannelListener {
        boolean isEnabled();

        boolean isAvailable();
    }

    public static ChannelListener whatsAppListener;

    public static ChannelListener getWhatsAppListener() {
        return whatsAppListener;
    }
}
