/*
 * Holds only the action string, fixed at construction; subclasses add their own fields.
 */
package eventbus;

/**
 * A message that stores post to their subscribers, named by its action.
 */
public abstract class Message2 {
    public final String action;

    protected Message2(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
