/*
 * Sends push notifications to a user's registered device tokens through Firebase Cloud Messaging,
 * and checks a single token with a dry run. Each call resolves the user's configuration and reads
 * its Firebase private key. It then takes a FirebaseApp from a cluster local storage keyed by that
 * key text, creating one only when none is cached. One token goes out as a single Message; several
 * are split into two multicast messages, depending on whether the token's row count in the
 * database exceeds one. Send failures become AppNotificationException, and in validate,
 * token-related FCM error codes become ValidationException.
 */
package org.alnovel.impl.utils.appnotifications;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingException;
import com.google.firebase.messaging.Message;
import com.google.firebase.messaging.MulticastMessage;
import com.google.firebase.messaging.Notification;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUserFcmToken;
import org.alnovel.entities.users.UserFcmToken;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.LocalStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.LocalStorageType;
import org.alnovel.model.ValidationException;
import org.alnovel.model.utils.AppNotificationException;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FcmAppNotificationHandlerImpl extends BaseNetworkedHandlerImpl implements AppNotificationHandler {

    /**
     * FCM error codes that mark the registration token itself as rejected;
     * throwValidationErrorIfNeeded compares the exception's error code against each entry by exact
     * string equality, and any other code is ignored there.
     */
    private static final String[] TOKEN_RELATED_ERRORS = new String[] { "invalid-argument", "invalid-registration-token",
            "registration-token-not-registered" };
    @Autowired
    private ClusterHandler clusterHandler;
    private LocalStorage<String, FirebaseApp> instances;

    @Override
    public boolean canReceiveNotifications(final BasicUser user) {
        try {
            // A null user, a blank private key or an empty token collection yields null and so
            // false; an initialization failure is caught and also reported as false.
            return getFirebaseMessaging(user, true) != null;
        } catch (final AppNotificationException e) {
            return false;
        }
    }

    /**
     * Empties the cache; the remove listener registered in initialize() calls delete() on each
     * FirebaseApp it is notified about.
     */
    public void destroy() {
        instances.clear();
    }

    @PostConstruct
    public void initialize() {
        this.instances = clusterHandler.getLocalStorage(LocalStorageType.FIREBASE_INSTANCES);
        // Removing a cached entry deletes its FirebaseApp, so an app goes out of service together
        // with its cache entry.
        this.instances.addRemoveListener((k, instance) -> instance.delete());
    }

    /**
     * Blank credentials are an error here (IllegalArgumentException), whereas getFirebaseMessaging
     * treats a blank key as "not configured" and returns null.
     */
    public FirebaseApp initialize(final String credentials) throws AppNotificationException {
        if (StringHelper.isBlank(credentials)) {
            throw new IllegalArgumentException("Firebase credentials are required");
        }
        final ClusterHandler clusterHandler = InvocationContext.bean(ClusterHandler.class);
        return initialize(credentials, clusterHandler);
    }

    @Override
    public boolean notify(final AppNotificationMessage notification) {
        // Uses all of the user's stored tokens. An AppNotificationException from creating the
        // FirebaseApp is thrown outside the try below and reaches the caller, while a send failure
        // only returns false.
        final FirebaseMessaging fm = getFirebaseMessaging(notification.getUser(), true);
        if (fm == null) {
            return false;
        } else {
            try {
                doNotify(fm, notification, false);
                return true;
            } catch (AppNotificationException e) {
                return false;
            }
        }
    }

    @Override
    public void validate(BasicUser user, Object medium) {
        try {
            // ensureUserTokens is false because the token under test arrives as medium rather than
            // from the user's stored tokens; only a null user or a blank private key skips the
            // check.
            final FirebaseMessaging fm = this.getFirebaseMessaging(user, false);
            if (fm == null) {
                return;
            }
            // Placeholder title and body satisfy the builder's required fields; nothing reaches
            // the device because doNotify runs with dryRun true, which asks FCM to validate the
            // message without delivering it.
            final AppNotificationMessage notification = AppNotificationMessage
                    .builder()
                    .setBody("BODY")
                    .setTitle("TITLE")
                    .setUser(user)
                    .build();
            // A one-element set takes the single Message path, which still queries the token's row
            // count to decide whether the body gets the prefix.
            doNotify(fm, notification, Collections.singleton((String) medium), true);
        } catch (final AppNotificationException e) {
            // Only FCM errors whose code is in TOKEN_RELATED_ERRORS turn into ValidationException;
            // other FCM errors end here without an exception, while failures without an FCM cause,
            // such as initialization errors, are rethrown.
            if (e.getCause() instanceof FirebaseMessagingException) {
                throwValidationErrorIfNeeded((FirebaseMessagingException) e.getCause());
            } else {
                throw e;
            }
        }

    }

    /**
     * Copies the notification's variables as data (an empty map when null) and its APNs and
     * Android configs onto a message addressed to exactly one token.
     */
    private Message createMessage(final AppNotificationMessage appNotification, final String token) {
        final Notification notification = createNotification(appNotification, token);
        return Message.builder()
                .putAllData(CollectionHelper.orEmpty(appNotification.getVariables()))
                .setToken(token)
                .setNotification(notification)
                .setApnsConfig(appNotification.getApnsConfig())
                .setAndroidConfig(appNotification.getAndroidConfig())
                .build();
    }

    /**
     * The first message of the pair targets tokens that get the sender-prefixed body and the
     * second targets the rest. Either side is null when its token set is empty, so an empty input
     * gives two nulls.
     */
    private Pair<MulticastMessage, MulticastMessage> createMulticastMessages(final AppNotificationMessage appNotification,
            final Set<String> tokens) {
        // Shared builder, so both multicast messages carry the same data and platform configs and
        // differ only in tokens and notification.
        final BiFunction<Set<String>, Notification, MulticastMessage> multicast = (t, notif) -> MulticastMessage.builder()
                .putAllData(CollectionHelper.orEmpty(appNotification.getVariables()))
                .addAllTokens(t)
                .setNotification(notif)
                .setApnsConfig(appNotification.getApnsConfig())
                .setAndroidConfig(appNotification.getAndroidConfig())
                .build();

        final Pair<Set<String>, Set<String>> pair = divideTokensByMessageContent(tokens);

        final Set<String> tokensWithPrefixedMessage = pair.getFirst();
        final Set<String> tokensWithMessage = pair.getSecond();

        MulticastMessage prefixedMulticastMessage = null;
        MulticastMessage multicastMessage = null;

        if (!tokensWithPrefixedMessage.isEmpty()) {
            final String body = getPrefixedBody(appNotification.getUser(), appNotification.getBody());
            final Notification prefixedNotification = createNotification(body, appNotification.getTitle(), appNotification.getImageUrl());
            prefixedMulticastMessage = multicast.apply(tokensWithPrefixedMessage, prefixedNotification);
        }

        if (!tokensWithMessage.isEmpty()) {
            final Notification notification = createNotification(appNotification.getBody(), appNotification.getTitle(), appNotification.getImageUrl());
            multicastMessage = multicast.apply(tokensWithMessage, notification);
        }

        return Pair.create(prefixedMulticastMessage, multicastMessage);
    }

    private Notification createNotification(final AppNotificationMessage appNotification, final String token) {
        final QUserFcmToken t = QUserFcmToken.userFcmToken;
        // A token stored in more than one UserFcmToken row gets the body prefixed with the user's
        // display name; with one row or none, the plain body is kept.
        final boolean prefixMessage = from(t).where(t.token.eq(token)).count() > 1;
        final String body = !prefixMessage ? appNotification.getBody() : getPrefixedBody(appNotification.getUser(), appNotification.getBody());
        return createNotification(body, appNotification.getTitle(), appNotification.getImageUrl());
    }

    private Notification createNotification(final String body, final String title, final String imageUrl) {
        return Notification.builder()
                .setBody(body)
                .setTitle(title)
                .setImage(imageUrl)
                .build();
    }

    /**
     * Runs one count query per token. Example: with token A stored twice and B stored once, the
     * result is ({A}, {B}).
     */
    private Pair<Set<String>, Set<String>> divideTokensByMessageContent(final Set<String> tokens) {
        final QUserFcmToken t = QUserFcmToken.userFcmToken;

        final Set<String> tokensWithPrefixedMessage = new HashSet<>();
        final Set<String> tokensWithMessage = new HashSet<>();

        tokens.stream().forEach(token -> {
            if (from(t).where(t.token.eq(token)).count() > 1) {
                tokensWithPrefixedMessage.add(token);
            } else {
                tokensWithMessage.add(token);
            }
        });

        return Pair.create(tokensWithPrefixedMessage, tokensWithMessage);
    }

    private FirebaseApp doInitialize(final String credentials) throws AppNotificationException {
        try {
            final FirebaseOptions options = new FirebaseOptions.Builder()
                    .setCredentials(GoogleCredentials.fromStream(new ByteArrayInputStream(credentials.getBytes(StandardCharsets.UTF_8))))
                    .build();
            // The millisecond timestamp gives each app its own name, because
            // FirebaseApp.initializeApp rejects a name already in use; the credentials text is fed
            // to GoogleCredentials.fromStream as UTF-8 bytes.
            return FirebaseApp.initializeApp(options, "alnovel_" + System.currentTimeMillis());
        } catch (final Exception e) {
            // Any failure, including unparsable credentials, is wrapped with the original as
            // cause.
            throw new AppNotificationException("Error initializing FirebaseApp", e);
        }
    }

    private void doNotify(final FirebaseMessaging fm, final AppNotificationMessage notification, final boolean dryRun)
            throws AppNotificationException {
        // Collecting into a set removes duplicate token strings before sending.
        doNotify(fm, notification, notification.getUser().getFcmTokens().stream().map(UserFcmToken::getToken).collect(Collectors.toSet()), dryRun);
    }

    private void doNotify(final FirebaseMessaging fm, final AppNotificationMessage notification, final Set<String> tokens, final boolean dryRun)
            throws AppNotificationException {

        // Tokens whose message gets a prefix are sent in a separate multicast message from tokens whose message has no prefix

        try {
            // Exactly one token uses fm.send; zero or several tokens go through the multicast
            // split, where an empty set builds no message and sends nothing.
            if (CollectionHelper.size(tokens) == 1) {
                final Message message = createMessage(notification, tokens.iterator().next());
                fm.send(message, dryRun);
            } else {
                final Pair<MulticastMessage, MulticastMessage> pair = createMulticastMessages(notification, tokens);

                MulticastMessage multicastMessage = pair.getFirst();

                if (multicastMessage != null) {
                    // The prefixed group is sent first; if it throws, the plain group is not sent.
                    fm.sendMulticast(multicastMessage, dryRun);
                }

                multicastMessage = pair.getSecond();

                if (multicastMessage != null) {
                    fm.sendMulticast(multicastMessage, dryRun);
                }
            }
        } catch (FirebaseMessagingException e) {
            // The original FirebaseMessagingException stays as the cause, which validate()
            // inspects for its error code.
            final String msg = String.format("Error sending FCM app message: %s", notification.getTitle());
            getLogger().error(msg, e);
            throw new AppNotificationException(msg, e);
        }
    }

    private FirebaseMessaging getFirebaseMessaging(final BasicUser user, final boolean ensureUserTokens) throws AppNotificationException {
        if (user == null) {
            return null;
        }
        final ConfigurationAccessor configuration = configurationHandler.getAccessAccessor(user);
        final String firebasePrivateKey = configuration.getFirebasePrivateKey();
        if (StringHelper.isBlank(firebasePrivateKey) || (ensureUserTokens && CollectionHelper.isEmpty(user.getFcmTokens()))) {
            return null;
        }
        // Reuses the cached app for this key, so repeated calls with the same configuration share
        // one FirebaseApp.
        final FirebaseApp firebaseApp = initialize(firebasePrivateKey, clusterHandler);
        return FirebaseMessaging.getInstance(firebaseApp);
    }

    private String getPrefixedBody(final BasicUser basicUser, final String body) {
        String prefixedBody = body;

        // Example: display name "Reader" and body "Hello" give "Reader: Hello"; a blank display
        // name leaves the body unchanged.
        if (StringHelper.isNotBlank(basicUser.getDisplayForOthers())) {
            prefixedBody = basicUser.getDisplayForOthers() + ": " + body;
        }
        return prefixedBody;
    }

    private FirebaseApp initialize(final String credentials, final ClusterHandler clusterHandler) {
        // The supplier runs only when no app is cached under these credentials.
        return instances.get(credentials, () -> this.doInitialize(credentials));
    }

    /**
     * Throws a validation error when the FCM error code is related to the registration token
     */
    private void throwValidationErrorIfNeeded(final FirebaseMessagingException e) throws ValidationException {
        // Codes outside the list return normally, leaving the caller to treat the failure as
        // non-fatal.
        if (Stream.of(TOKEN_RELATED_ERRORS).anyMatch(err -> err.equals(e.getErrorCode()))) {
            throw new ValidationException("Invalid registration token (" + e.getErrorCode() + ")");
        }
    }
}
