// Stand-in for the IM engine SDK (not served): the default message handler.
package app.sdk.chat.core.message.handler;

public class DefaultMessageHandler implements MessageHandler {
}
