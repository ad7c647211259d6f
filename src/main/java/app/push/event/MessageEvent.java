/*
 * Plain data holder for one push message passed on to Dart.
 */
package app.push.event;

/**
 * A push message as Dart receives it: its type and its payload in Base64.
 */
public class MessageEvent {
    public int type;
    public String payload;
}
