/*
 * Unchecked exception for network event errors that carries only a message.
 */
package app.net.event;

public class NetEventException extends RuntimeException {
    public NetEventException(String detailMessage) {
        super(detailMessage);
    }
}
