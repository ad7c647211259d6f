/*
 * Runs a small event bus per named store. register collects an object's public @Subscribe methods
 * that take one parameter. dispatchEvent invokes every active subscription whose parameter type
 * accepts the message, synchronously on the calling thread. The copy-on-write list lets
 * subscribers register or unregister while a dispatch is iterating.
 */
package app.framework.core.store;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import eventbus.Message2;
import eventbus.SubscriberMethod;
import eventbus.Subscription;
import eventbus.Subscribe;
import eventbus.ThreadMode;

/**
 * A named store that hands the events it posts to the @Subscribe methods of the objects
 * registered with it, on the posting thread.
 */
public class BaseStore {
    public final String tag;
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public BaseStore(String tag) {
        this.tag = tag;
    }

    public void register(Object subscriber) {
        // getMethods covers public methods, inherited ones included; annotated methods with any
        // other parameter count are ignored.
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.isAnnotationPresent(Subscribe.class) && types.length == 1) {
                Subscription subscription = new Subscription(subscriber,
                        new SubscriberMethod(method, ThreadMode.PostThread, types[0]), 0);
                // A subscription already in the list, as judged by Subscription's equals, is not
                // added again.
                if (!subscriptions.contains(subscription)) {
                    subscriptions.add(subscription);
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                // A dispatch already iterating an older snapshot of the list still holds this
                // subscription; clearing active makes that dispatch skip it.
                subscription.active = false;
                subscriptions.remove(subscription);
            }
        }
    }

    public void dispatchEvent(Message2 message) {
        for (Subscription subscription : subscriptions) {
            SubscriberMethod method = subscription.subscriberMethod;
            // isInstance matches subclasses too, so a method taking Message2 receives every event.
            if (subscription.active && method.eventType.isInstance(message)) {
                try {
                    method.method.invoke(subscription.subscriber, message);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // A subscriber's exception is rethrown as a RuntimeException around its cause,
                    // and the subscribers after it get nothing for this message.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    public void postEvent(Message2 message) {
        dispatchEvent(message);
    }
}
