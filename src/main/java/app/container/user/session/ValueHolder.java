/*
 * Holds a value of type T together with a listener that subclasses build in createListener;
 * getListener builds that listener on its first call and returns the same instance afterwards.
 * Because both fields are public, setting listener back to null makes the next getListener call
 * build a new one.
 */
package app.container.user.session;

public abstract class ValueHolder<T> {

    public T value;

    public Listener listener;

    public interface Listener {

        void onEvent(Object o);
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract Listener createListener();

    public Listener getListener() {
        if (listener == null) {
            listener = createListener();
        }
        return listener;
    }

    public T getValue() {
        return value;
    }
}
