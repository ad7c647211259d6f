// Stand-in for the IM engine SDK's message event, which the app only passes along.
package im.engine.core.sdk.message.event;

public class MessageEvent {
}
