package org.alnovel.impl.utils;

import org.alnovel.impl.utils.cluster.PushNotificationSubscription;
import org.alnovel.model.utils.PushNotificationEvent;

/**
 * The {@link PushNotificationHandler} operations used by the cluster handler to deliver events
 * and invalidate subscriptions
 */
public interface PushNotificationHandlerImplementor extends PushNotificationHandler {

    /**
     * Delivers the given event to the given subscription of this member
     */
    void doDispatch(PushNotificationSubscription subscription, PushNotificationEvent<?> event);

    /**
     * Invalidates the subscription with the given id
     */
    void invalidate(String id);
}
