package org.alnovel.impl.utils;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.DeviceConfirmationServiceLocal;
import org.alnovel.impl.access.InternalIdentityProviderServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.TicketServiceLocal;
import org.alnovel.impl.utils.cluster.PushNotificationSubscription;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.model.utils.PushNotificationEventFilter;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Abstract implementation for {@link PushNotificationHandlerImplementor}
 * @param <S>
 * @see {@link PushNotificationHandlerImplementor}
 */
public abstract class AbstractPushNotificationHandlerImpl<S extends PushNotificationSubscription> implements PushNotificationHandlerImplementor {

    /**
     * Result of matching an event context against the subscriptions. publish delivers one event to
     * the matches.
     */
    protected static interface SubscriptionMatchResult<S extends PushNotificationSubscription> {
        Collection<S> getMatches();

        default boolean hasAnyMatch() {
            return CollectionHelper.isNotEmpty(getMatches());
        }

        void publish(PushNotificationEvent<?> event);
    }

    private static final Logger LOG = LogManager.getLogger(AbstractPushNotificationHandlerImpl.class);

    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000). This is the default time a timed-out
     * subscription is kept for reconnects.
     */
    private static final long DEFAULT_EXPIRATION_OFFSET = 10 * 60 * 1000;

    @Lazy
    @Autowired
    private InputOutputProcessingHandler inputOutputProcessingHandler;

    @Lazy
    @Autowired
    protected InvokerHandler invokerHandler;

    @Lazy
    @Autowired
    private TicketServiceLocal ticketService;

    @Lazy
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;

    @Lazy
    @Autowired
    private InternalIdentityProviderServiceLocal internalIdentityProviderService;

    @Lazy
    @Autowired
    private ApplicationHandler applicationHandler;

    @Lazy
    @Autowired
    private AccountServiceLocal accountService;
    @Lazy
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    private long expirationOffset = DEFAULT_EXPIRATION_OFFSET;

    /**
     * Returns the client id from an encoded one. The opposite of {@link #idFromClientId(Long, String)}
     * @see #idFromClientId(Long, String)
     */
    public String clientFromId(final String id) {
        // Cuts at the first '@', the separator that idFromClientId appends. "abc@42" gives "abc",
        // and an id without '@' is returned whole.
        return StringUtils.substringBefore(id, String.valueOf((char) 64));
    }

    /**
     * Closes a session and it's resources, such as basic user, session, etc
     * @param id of session to close
     */
    @Override
    public abstract void close(String id);

    public long getExpirationOffset() {
        return expirationOffset;
    }

    /**
     * Returns the unique subscription identifier given a user and a client id
     */
    public String idFromClientId(final BasicUser user, final String clientId) {
        return idFromClientId(SimpleEntity.id(user), clientId);
    }

    /**
     * Returns the unique subscription identifier given a user id and a client id
     */
    public String idFromClientId(final Long loggedUserId, final String clientId) {
        // Anonymous subscriptions use the client id as is. Logged users get the masked user id
        // appended, so the same client id used by two users gives two subscription ids.
        if (loggedUserId == null) {
            return clientId;
        } else {
            return clientId + '@' + applicationHandler.getIdMask().apply(loggedUserId);
        }
    }

    @Override
    public <T> void publish(final PushNotificationEventContext<T> eventContext, final Long fromNetworkId, final Supplier<T> dataResolver) {
        // Network lookup and data resolution are deferred into doPublish. They run in a read-only
        // system transaction, and only when some subscription matches.
        doPublish(eventContext, () -> {
            // Find the network
            return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
                // A null network id resolves the data as global system.
                Network network = fromNetworkId == null ? null : rawEntityManagerHandler.find(Network.class, fromNetworkId);
                return invokerHandler.runAs(SessionDataFactory.system(network), () -> dataResolver.get());
            });

        });
    }

    @Override
    public <T> void publish(final PushNotificationEventContext<T> eventContext, final T data) {
        doPublish(eventContext, () -> data);
    }

    public void setExpirationOffset(final long expirationOffset) {
        this.expirationOffset = expirationOffset;
    }

    /**
     * @param desiredClientId to subscribe. Combined with the logged user id, it forms the subscription id,
     * which is returned.
     * @param filter specifying the types of events the client is interested in
     * @param eventConsumer that will be notified of published events
     *            This method is intended to create the subscription
     * @return the id of the subscription
     */
    @Override
    public final String subscribe(final String desiredClientId, final PushNotificationEventFilter filter, final Consumer<PushNotificationEvent<?>> eventConsumer) {
        // Captured here so the wrapped consumer below converts each event under the subscriber's
        // session, not the publisher's.
        SessionData sessionData = getSessionData();
        BasicUser loggedUser = sessionData.getLoggedBasicUser();
        Session session = sessionData.getSession();

        // Normalize the types
        Set<PushNotificationEventType<?>> types = new HashSet<>();
        // A null filter means an empty type set and no ticket, device confirmation or identity
        // provider request.
        if (filter != null) {
            types.addAll((Set) filter.getTypes());
        }

        Long loggedUserId = loggedUser == null ? null : loggedUser.getId();
        String sessionToken = session == null ? null : session.getSessionToken();
        String ticketNumber = filter == null ? null : filter.getTicketNumber();
        String deviceConfirmationId = filter == null ? null : filter.getDeviceConfirmationId();
        String identityProviderRequestId = filter == null ? null : filter.getIdentityProviderRequestId();
        Set<Long> subscribedAccounts = null;
        // Visible accounts are captured at subscribe time. Accounts that become visible later are
        // only matched after subscribing again.
        if (loggedUser != null && types.contains(PushNotificationEventType.ACCOUNT_STATUS)) {
            // User logged as user. Will publish account status events for his accounts
            subscribedAccounts = SimpleEntity.uniqueIds(accountService.listVisible(loggedUser));
        }
        PushNotificationSubscriptionMatcher matcher = new PushNotificationSubscriptionMatcher(types, loggedUserId, sessionToken, subscribedAccounts, ticketNumber, deviceConfirmationId, identityProviderRequestId);
        String actualId = idFromClientId(loggedUser, desiredClientId);
        // Looked up before the checks below, which depend on whether this is a first subscription
        // or a reconnect.
        PushNotificationSubscription previousSubscription = subscriptionForId(actualId);
        // The second argument passed to the ticket service is true only when no subscription
        // exists yet for this id.
        if (ticketNumber != null) {
            // In case of a ticket subscription, assert the ticket number exists (when there is no already any session id for it)
            ticketService.checkExists(ticketNumber, previousSubscription == null);
        }
        if (deviceConfirmationId != null && previousSubscription == null) {
            // Assert the device confirmation can be found
            deviceConfirmationService.find(deviceConfirmationId);
        }
        if (identityProviderRequestId != null && previousSubscription == null) {
            // Assert the request exists
            internalIdentityProviderService.checkExists(identityProviderRequestId);
        }

        // The event consumer will be wrapped to include the processed events to client
        Consumer<PushNotificationEvent<?>> newEventConsumer = event -> {
            // A null result from the client processing is passed to the consumer as null.
            eventConsumer.accept(invokerHandler.runAs(sessionData, () -> {
                Pair<PushNotificationEvent<?>, ?> result = inputOutputProcessingHandler.processToClient((PushNotificationEvent) event, false);
                return result == null ? null : (PushNotificationEvent<?>) result.getFirst();
            }));
        };

        PushNotificationSubscription subscription;
        // An expired subscription is closed and replaced. A live one keeps its object and only
        // gets the new matcher and consumer.
        if (previousSubscription != null) {
            // Has a previous subscription. Reuse it
            if (isExpired((S) previousSubscription)) {
                // Close the previous subscription
                close(actualId);

                // Subscribe and connect the client again
                subscription = newSubscription(actualId, desiredClientId, matcher);
                connect(subscription, newEventConsumer);
            } else {
                // Reconnect the previous subscription
                previousSubscription.setMatcher(matcher);
                reconnect((S) previousSubscription, newEventConsumer);
                subscription = previousSubscription;
            }

        } else {
            // Subscribe the client with a new id
            subscription = newSubscription(actualId, desiredClientId, matcher);

            // Connect the client
            connect(subscription, newEventConsumer);
        }
        // Clearing the close time marks the subscription as connected, so dispatch sends events
        // directly instead of buffering them.
        setCloseAfter((S) subscription, null);
        // The returned id includes the masked user id when a user is logged in, so it can differ
        // from desiredClientId.
        return actualId;
    }

    /**
     * Must return the subscription used by a given client, or null if no subscription exists.
     */
    public abstract S subscriptionForClientId(String clientId);

    /**
     * Must return a subscription by it's id, or null if not found
     */
    public abstract S subscriptionForId(String id);

    /**
     * Notifies that a client is already timed out at the remote side, but we will keep
     * the subscription for some time to allow reconnects
     */
    @Override
    public final void timeout(final String id) {
        // Unknown ids are ignored.
        PushNotificationSubscription subscription = subscriptionForId(id);
        if (subscription != null) {
            // The subscription is kept until now plus the expiration offset. A subscribe after
            // that closes it and creates a new one.
            setCloseAfter((S) subscription, System.currentTimeMillis() + getExpirationOffset());
        }
    }

    /**
     * Adds an event to the subscription buffer
     */
    protected abstract void addMissedEvent(S subscription, PushNotificationEvent<?> event);

    /**
     * Connect a client, given a consumer of events
     */
    protected abstract void connect(PushNotificationSubscription subscription, Consumer<PushNotificationEvent<?>> eventConsumer);

    /**
     * Dispatch an event to the given client, or keeps it as missed while the subscription is timed out
     */
    protected final void dispatch(final S subscription, final PushNotificationEvent<?> event) {
        // A non-null close time means the client is timed out. Events are then buffered instead of
        // sent, except LOGGED_OUT, which is dropped.
        Long closeAfter = getCloseAfter(subscription);
        if (closeAfter != null) {
            // Keep failed notifications to try to reconnect the client
            if (!PushNotificationEventType.LOGGED_OUT.equals(event.getType())) {
                // There is a timeout for this subscription. Keep a missed event
                addMissedEvent(subscription, event);
            }
        } else {
            doDispatch(subscription, event);
        }
    }

    /**
     * Retrieves the field used to check wether a subscription is timed out. If not
     * connected, the time-out is delegated here
     */
    protected abstract Long getCloseAfter(S subscription);

    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }

    /**
     * Finds the subscriptions matching any of the event details
     */
    protected abstract SubscriptionMatchResult<S> matchingSubscriptions(PushNotificationEventContext<?> eventContext);

    /**
     * Creates a new cache, whose entries expire 20 minutes after the last access
     */
    protected <K, V> Cache<K, V> newCache() {
        // Entries expire 20 minutes after their last access. A concurrency level of 2 sizes the
        // cache for few concurrent writers.
        return CacheBuilder.newBuilder()
            .expireAfterAccess(20L, TimeUnit.MINUTES)
            .concurrencyLevel(2)
            .build();
    }

    /**
     * Create a new subscription
     */
    protected abstract S newSubscription(String internalId, String clientId, PushNotificationSubscriptionMatcher matcher);

    /**
     * Reconnects an already connected client, associating it's subscription with the
     * given consumer
     * @param subscription
     */
    protected abstract void reconnect(S subscription, Consumer<PushNotificationEvent<?>> eventConsumer);

    /**
     * Sets an expiration date for the given client. If null, will be completely unsubscribed
     */
    protected abstract void setCloseAfter(S subscription, Long expirationDate);

    private <T> void doPublish(final PushNotificationEventContext<T> eventContext, final Supplier<T> dataResolver) {
        // Read on the calling thread. Its transaction level decides whether publishing waits for
        // the commit.
        final InvocationContext invocationContext = InvocationContext.ensure();
        Runnable publisher = () -> {
            // The subscribers matching is executed in a separate thread
            invokerHandler.getExecutorService().submit(() -> {
                try {
                    SubscriptionMatchResult<S> matches = matchingSubscriptions(eventContext);
                    // Data is resolved only after a match is known, so nothing is loaded when
                    // nobody listens.
                    if (!matches.hasAnyMatch()) {

                        // Has no matches, don't bother to create one
                        return;
                    }
                    PushNotificationEvent<T> event = eventContext.newEvent(dataResolver == null ? null : dataResolver.get());
                    // Event types that declare a data type are not published when the resolver
                    // yields null.
                    if (eventContext.getType() != null && eventContext.getType().getDataType() != null && event.getData() == null) {

                        // The event type requires data, but none was resolved. Don't publish it
                        return;
                    }

                    // May have at least one match
                    matches.publish(event);

                } catch (Exception e) {
                    LOG.warn("Error publishing a push notification", e);
                }
            });
        };
        // Inside a read-write transaction the publish waits for the commit, so no event goes out
        // for work that is rolled back.
        if (invocationContext.getTransactionLevel() == TransactionLevel.READ_WRITE) {
            // Publish on commit
            invocationContext.addCommitListener(false, publisher);
        } else {
            // No transaction to publish on commit. Do it now
            publisher.run();
        }
    }

    /**
     * Expired only when a close time is set and already past. A connected subscription, with a
     * null close time, never expires.
     */
    private boolean isExpired(final S subscription) {
        Long closeAfter = getCloseAfter(subscription);
        return closeAfter != null && closeAfter < System.currentTimeMillis();
    }
}
