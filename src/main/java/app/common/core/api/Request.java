/*
 * Declares what requests and responses share: their URL and their protocol.
 */
package app.common.core.api;

/**
 * A request or a response of the RPC layer: where it goes and on which protocol.
 */
public interface Request {
    String getUrl();

    Protocol getProtocol();
}
