/*
 * Plain data holder for a connection status: two codes and a message.
 */
package app.push.event;

/**
 * A push connection status as Dart receives it on "pushConnectionListener".
 */
public class ConnectionEvent {
    public int retCode;
    public int subCode;
    public String extraMsg;
}
