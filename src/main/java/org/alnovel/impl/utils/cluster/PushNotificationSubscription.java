package org.alnovel.impl.utils.cluster;

import java.io.Serializable;

import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationSubscriptionMatcher;

/**
 * A client subscribed to push notifications: its subscription id, the id the client asked for,
 * and the matcher which selects the events it receives
 */
public class PushNotificationSubscription implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String clientId;
    private PushNotificationSubscriptionMatcher matcher;

    public PushNotificationSubscription(final String id, final String clientId, final PushNotificationSubscriptionMatcher matcher) {
        this.id = id;
        this.clientId = clientId;
        this.matcher = matcher;
    }

    public String getClientId() {
        return clientId;
    }

    public String getId() {
        return id;
    }

    public PushNotificationSubscriptionMatcher getMatcher() {
        return matcher;
    }

    /**
     * Returns whether this subscription receives the event of the given context
     */
    public boolean matches(final PushNotificationEventContext<?> eventContext) {
        return matcher != null && matcher.matches(eventContext);
    }

    public void setMatcher(final PushNotificationSubscriptionMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String toString() {
        return id + " " + matcher;
    }
}
