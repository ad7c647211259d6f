/*
 * Component contract for a typed channel: it reports whether it is connected, publishes data of
 * type T, and adds or removes ValueHolder subscribers under an integer type.
 */
package app.container.user.session;

import app.container.ContainerComponent;

public interface MessageChannel<T> extends ContainerComponent {

    boolean isConnected();

    void publish(T data);

    void subscribe(int type, ValueHolder holder);

    void unsubscribe(int type, ValueHolder holder);
}
