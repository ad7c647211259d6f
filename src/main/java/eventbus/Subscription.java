/*
 * Pairs a subscriber object with one SubscriberMethod and a priority, plus an active flag that
 * starts true and is volatile so a change is seen across threads. Two subscriptions are equal only
 * when they hold the very same subscriber instance and equal methods; priority and active play no
 * part.
 */
package eventbus;

public final class Subscription {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public volatile boolean active;
    public final int priority;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod,int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.hashCode();
    }
}
