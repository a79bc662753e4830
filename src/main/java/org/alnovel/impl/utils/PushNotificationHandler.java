package org.alnovel.impl.utils;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.model.utils.PushNotificationEventFilter;

/**
 * Publishes events to the clients subscribed to them, and handles those subscriptions
 */
public interface PushNotificationHandler {

    /**
     * Closes the subscription with the given id and releases its resources
     */
    void close(String id);

    /**
     * Publishes an event to the matching subscriptions. The data is resolved only when some
     * subscription matches, as system in the given network.
     */
    <T> void publish(PushNotificationEventContext<T> eventContext, Long fromNetworkId, Supplier<T> dataResolver);

    /**
     * Publishes an event with the given data to the matching subscriptions
     */
    <T> void publish(PushNotificationEventContext<T> eventContext, T data);

    /**
     * Subscribes the current session to the events selected by the given filter, returning the id
     * of the subscription
     */
    String subscribe(String desiredClientId, PushNotificationEventFilter filter, Consumer<PushNotificationEvent<?>> eventConsumer);

    /**
     * Notifies that the client of the given subscription timed out. The subscription is kept for a
     * while, keeping the events it misses, so the client can reconnect.
     */
    void timeout(String id);
}
