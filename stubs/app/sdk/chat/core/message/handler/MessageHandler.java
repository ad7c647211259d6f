// Stand-in for the IM engine SDK (not served): the app's message handler type (no member is called).
package app.sdk.chat.core.message.handler;

public interface MessageHandler {
}
