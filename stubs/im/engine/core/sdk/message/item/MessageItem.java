// Stand-in for the IM engine SDK's sync item, which the app only passes along.
package im.engine.core.sdk.message.item;

public class MessageItem {
}
