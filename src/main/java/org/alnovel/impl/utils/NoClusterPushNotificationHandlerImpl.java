/*
 * Tracks push notification subscriptions in one in-memory cache keyed by subscription id, for
 * setups where every subscriber lives on this host. connect stores a subscription together with
 * its listener, and dispatch looks it up and calls that listener directly. reconnect swaps in a
 * new listener and replays, on the executor, the events recorded as missed in the meantime.
 * initialize must run before anything else, since every other method reads the cache it creates.
 */
package org.alnovel.impl.utils;

import com.google.common.cache.Cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.impl.utils.cluster.PushNotificationSubscription;
import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.utils.CollectionHelper;

public class NoClusterPushNotificationHandlerImpl extends AbstractPushNotificationHandlerImpl<NoClusterPushNotificationHandlerImpl.LocalPushNotificationSubscription> {

    /**
     * Data saved on this host
     */
    public static class LocalPushNotificationSubscription extends PushNotificationSubscription {

        private static final long serialVersionUID = 1L;

        /**
         * Null means no close is scheduled; isTimedOut only checks for null, not for the value.
         */
        private Long closeAfter;
        private Consumer<PushNotificationEvent<?>> listener;
        /**
         * Null means no missed events. Read and written only under this subscription's lock.
         */
        private List<PushNotificationEvent<?>> missedEvents;

        /**
         * Copies the id, client id and matcher of the given subscription, so the local copy is
         * stored and found under the same id.
         */
        public LocalPushNotificationSubscription(final PushNotificationSubscription subscription, final Consumer<PushNotificationEvent<?>> listener) {
            this(subscription.getId(), subscription.getClientId(), subscription.getMatcher());
            this.listener = listener;
        }

        public LocalPushNotificationSubscription(final String id, final String clientId, final PushNotificationSubscriptionMatcher matcher) {
            super(id, clientId, matcher);
        }

        /**
         * Creates the list when needed and adds to it under the same lock as getAndClearMissedEvents,
         * so no event goes into a list already handed over.
         */
        public synchronized void addMissedEvent(final PushNotificationEvent<?> event) {
            // The list is created lazily, so a subscription that never misses an event holds no
            // list at all.
            if (missedEvents == null) {
                missedEvents = Collections.synchronizedList(new ArrayList<>());
            }
            missedEvents.add(event);
        }

        public synchronized List<PushNotificationEvent<?>> getAndClearMissedEvents() {
            // The list is handed over whole and the field reset, so the next missed event starts a
            // new list instead of going into the returned one. An untouched subscription yields an
            // empty collection.
            final List<PushNotificationEvent<?>> list = missedEvents;
            missedEvents = null;
            return CollectionHelper.orEmpty(list);
        }

        public Long getCloseAfter() {
            return closeAfter;
        }

        public Consumer<PushNotificationEvent<?>> getListener() {
            return listener;
        }

        public boolean isTimedOut() {
            return closeAfter != null;
        }

        public void setCloseAfter(final Long closeAfter) {
            this.closeAfter = closeAfter;
        }

        public void setListener(final Consumer<PushNotificationEvent<?>> listener) {
            this.listener = listener;
        }
    }

    /**
     * Keyed by subscription id; set by initialize, and null until then.
     */
    private Cache<String, LocalPushNotificationSubscription> subscriptions;

    @Override
    public void close(final String id) {
        // Here close and invalidate both just drop the cache entry, so a closed subscription stops
        // receiving events and can no longer be found.
        subscriptions.invalidate(id);
    }

    @Override
    public void doDispatch(final PushNotificationSubscription subscription, final PushNotificationEvent<?> event) {
        // A subscription that is not a local one is looked up by id. When that entry was closed or
        // evicted the event is dropped without an error.
        final LocalPushNotificationSubscription local = subscription instanceof LocalPushNotificationSubscription ? (LocalPushNotificationSubscription) subscription : subscriptionForId(subscription.getId());
        if (local != null) {
            local.getListener().accept(event);
        }
    }

    public LocalPushNotificationSubscription getLocalData(final PushNotificationSubscription subscription) {
        return subscriptions.getIfPresent(subscription.getId());
    }

    @PostConstruct
    public void initialize() {
        subscriptions = newCache();
    }

    @Override
    public void invalidate(final String id) {
        subscriptions.invalidate(id);
    }

    @Override
    public LocalPushNotificationSubscription subscriptionForClientId(final String clientId) {
        // The client id is tried as a key first. When that misses, any entry whose key is the
        // client id followed by '@' counts: for client id "abc", a key "abc@1" matches. When
        // several keys match, findAny picks one of them with no set order.
        LocalPushNotificationSubscription subscription = subscriptions.getIfPresent(clientId);
        if (subscription == null) {
            subscription = subscriptions.asMap().entrySet().stream()
                    .filter(entry -> entry.getKey().startsWith(clientId + '@'))
                    .map(Map.Entry::getValue).findAny().orElse(null);
        }
        return subscription;
    }

    @Override
    public LocalPushNotificationSubscription subscriptionForId(final String id) {
        return subscriptions.getIfPresent(id);
    }

    @Override
    protected void addMissedEvent(final LocalPushNotificationSubscription subscription, final PushNotificationEvent<?> event) {
        subscription.addMissedEvent(event);
    }

    @Override
    protected void connect(final PushNotificationSubscription subscription, final Consumer<PushNotificationEvent<?>> listener) {
        // A plain subscription is wrapped in a local one that carries the listener. Putting it
        // under its id replaces any entry already stored for that id.
        final LocalPushNotificationSubscription local = subscription instanceof LocalPushNotificationSubscription ? (LocalPushNotificationSubscription) subscription : new LocalPushNotificationSubscription(subscription, listener);
        local.setListener(listener);
        subscriptions.put(subscription.getId(), local);
    }

    @Override
    protected Long getCloseAfter(final LocalPushNotificationSubscription subscription) {
        return subscription.getCloseAfter();
    }

    @Override
    protected SubscriptionMatchResult<LocalPushNotificationSubscription> matchingSubscriptions(final PushNotificationEventContext<?> context) {
        // The matches are collected once, when this method is called. publish then sends only to
        // that list, so a subscription connected afterwards gets no event from this result.
        final List<LocalPushNotificationSubscription> matching = subscriptions.asMap().values().stream()
                .filter(subscription -> subscription.matches(context))
                .collect(Collectors.toList());
        return new SubscriptionMatchResult<>() {

            @Override
            public Collection<LocalPushNotificationSubscription> getMatches() {
                return matching;
            }

            @Override
            public void publish(final PushNotificationEvent<?> event) {
                // Each match goes through the inherited dispatch rather than straight to the
                // listener.
                matching.forEach(subscription -> dispatch(subscription, event));
            }
        };
    }

    @Override
    protected LocalPushNotificationSubscription newSubscription(final String id, final String clientId, final PushNotificationSubscriptionMatcher matcher) {
        return new LocalPushNotificationSubscription(id, clientId, matcher);
    }

    @Override
    protected void reconnect(final LocalPushNotificationSubscription subscription, final Consumer<PushNotificationEvent<?>> listener) {
        // The new listener is set before the missed events are drained, and the replay goes to
        // that same listener.
        subscription.setListener(listener);
        final List<PushNotificationEvent<?>> missedEvents = subscription.getAndClearMissedEvents();
        if (CollectionHelper.isNotEmpty(missedEvents)) {
            // The replay runs on the executor, so reconnect returns without waiting for the
            // listener calls. Inside the task the events are delivered in the order they were
            // added.
            invokerHandler.getExecutorService().submit(() -> missedEvents.forEach(listener::accept));
        }
    }

    @Override
    protected void setCloseAfter(final LocalPushNotificationSubscription subscription, final Long closeAfter) {
        subscription.setCloseAfter(closeAfter);
    }

}
