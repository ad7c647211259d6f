/*
 * An immutable message: the action from Message2, plus a numeric type and an optional payload.
 */
package eventbus;

/**
 * A message with an action, a type within that action and the data that goes with it.
 */
public class EventMessage extends Message2 {
    public final int type;
    public final Object data;

    public EventMessage(String action, int type) {
        // data is null for messages built with this constructor.
        this(action, type, null);
    }

    public EventMessage(String action, int type, Object data) {
        super(action);
        this.type = type;
        this.data = data;
    }
}
