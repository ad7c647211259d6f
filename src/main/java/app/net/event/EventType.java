/*
 * Kinds of network event; HttpErrorEvent passes HttpError to its base constructor.
 */
package app.net.event;

public enum EventType {
    Network,
    HttpError,
    Method,
    Activity,
    Custom,
    Any,
    Machine,
    ;
}
