/*
 * Describes one subscriber handler: the reflected method, its thread mode and the event type it
 * accepts. Equality compares a lazily built string key, while the hash comes from the Method
 * itself.
 */
package eventbus;

import java.lang.reflect.Method;

public final class SubscriberMethod {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    /**
     * Used for efficient comparison
     */
    public String key;

    public SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    /**
     * Builds the key at most once; synchronized so concurrent equals calls do not both write it.
     * For example, method onEvent in class a.B taking c.D gives "a.B#onEvent(c.D".
     */
    private synchronized void buildKey() {
        if (key == null) {
            StringBuilder builder = new StringBuilder(64);

            builder.append(method.getDeclaringClass().getName())
                    .append('#').append(method.getName())
                    .append('(').append(eventType.getName());

            key = builder.toString();
        }
    }

    @Override
    public boolean equals(Object another) {
        if (another instanceof SubscriberMethod) {
            // Both keys are built first because either object may not have compared before,
            // leaving its key null.
            buildKey();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) another;
            otherSubscriberMethod.buildKey();
            return key.equals(otherSubscriberMethod.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Method.hashCode combines the declaring class name and the method name, so two objects
        // with equal keys also share a hash.
        return method.hashCode();
    }
}
