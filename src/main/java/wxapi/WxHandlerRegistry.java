/*
 * Holds one process-wide WxEventHandler in a static field; setHandler replaces any earlier
 * handler, and getHandler returns null until one is set.
 */
package wxapi;

public class WxHandlerRegistry {

    public static WxEventHandler handler;

    public static WxEventHandler getHandler() {
        return handler;
    }

    public static void setHandler(WxEventHandler wxHandler) {
        handler = wxHandler;
    }
}
