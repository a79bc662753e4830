/*
 * Sends push notifications to a user's registered device tokens through Firebase Cloud Messaging,
 * and checks new tokens with validate-only sends. A FirebaseApp is built from the private key in
 * the user's access configuration and cached in cluster local storage under that key. initialize
 * must run first to set up that storage and its remove listener, which deletes dropped apps.
 * notify and validate both obtain messaging through getFirebaseMessaging and hand off to doNotify.
 * doNotify sends one Message for a single token, or up to two multicast messages split by whether
 * each token appears in more than one stored token row; those shared tokens get the user's display
 * name before the body.
 */
package org.alnovel.impl.utils.appnotifications;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.AndroidConfig;
import com.google.firebase.messaging.AndroidNotification;
import com.google.firebase.messaging.ApnsConfig;
import com.google.firebase.messaging.Aps;
import com.google.firebase.messaging.BatchResponse;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingException;
import com.google.firebase.messaging.Message;
import com.google.firebase.messaging.MulticastMessage;
import com.google.firebase.messaging.Notification;
import com.google.firebase.messaging.SendResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUserFcmToken;
import org.alnovel.entities.users.UserFcmToken;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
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
public class AppNotificationHandlerImpl extends BaseNetworkedHandlerImpl implements AppNotificationHandler {
    /**
     * Data payload keys that resolveData writes after the message variables, so they override
     * variables of the same name.
     */
    private static final String USER_ID_APP_NOTIFICATION_PAYLOAD = "userId";
    private static final String CUSTOM_URL_APP_NOTIFICATION_PAYLOAD = "customUrl";
    /**
     * Error codes that make validate report the token as invalid; each one is compared with both
     * the messaging error code and the general error code of the failure.
     */
    private static final String[] TOKEN_RELATED_ERRORS = new String[] {
            "INVALID_ARGUMENT",
            "UNREGISTERED"
    };
    @Autowired
    private ClusterHandler clusterHandler;
    /**
     * Firebase apps keyed by the private key string; this stays null until initialize assigns it.
     */
    private LocalStorage<String, FirebaseApp> instances;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private InvokerHandler invokerHandler;

    @Override
    public boolean canReceiveNotifications(final BasicUser user) {
        // Requires both a non-blank Firebase key for the user's access configuration and at least
        // one stored token.
        return isEnabled(configurationHandler.getAccessAccessor(user)) && !user.getFcmTokens().isEmpty();
    }

    public void destroy() {
        instances.clear();
    }

    @PostConstruct
    public void initialize() {
        instances = clusterHandler.getLocalStorage(LocalStorageType.FIREBASE_INSTANCES);
        // Each app removed from the storage is deleted through FirebaseApp.delete, so it does not
        // stay registered in the SDK.
        instances.addRemoveListener((k, v) -> v.delete());
    }

    /**
     * The key string is itself the cache key, and doInstantiateApp is passed to the storage as the
     * supplier for it; a blank key is rejected before any lookup.
     */
    public FirebaseApp instantiateApp(final String firebasePrivateKey) throws AppNotificationException {
        if (StringHelper.isBlank(firebasePrivateKey)) {
            throw new IllegalArgumentException("Firebase credentials are required");
        }
        return instances.get(firebasePrivateKey, () -> doInstantiateApp(firebasePrivateKey));
    }

    @Override
    public boolean isEnabled(final ConfigurationAccessor accessor) {
        return StringHelper.isNotBlank(accessor.getFirebasePrivateKey());
    }

    @Override
    public boolean notify(final AppNotificationMessage appMessage) {
        FirebaseMessaging fcm = getFirebaseMessaging(appMessage.getUser(), true);
        if (fcm == null) {
            return false;
        }
        boolean success;
        try {
            doNotify(fcm, appMessage, false);
            success = true;
        } catch (AppNotificationException e) {
            success = false;
        }
        return success;
    }

    /**
     * Gives callers the FirebaseMessaging or FirebaseApp behind this user's configuration. It
     * returns null for any other class, and also when canReceiveNotifications is false; the cast
     * to T is unchecked.
     */
    public <T> T unwrap(final Class<T> clazz, final BasicUser user) {
        if (!canReceiveNotifications(user)) {
            return null;
        }
        if (FirebaseMessaging.class.isAssignableFrom(clazz)) {
            return (T) getFirebaseMessaging(user, true);
        }
        if (FirebaseApp.class.isAssignableFrom(clazz)) {
            String key = configurationHandler.getAccessAccessor(user).getFirebasePrivateKey();
            return StringHelper.isBlank(key) ? null : (T) instantiateApp(key);
        }
        return null;
    }

    @Override
    public void validate(final BasicUser user, final Object token) {
        try {
            FirebaseMessaging fcm = getFirebaseMessaging(user, false);
            if (fcm != null) {
                doNotify(fcm, AppNotificationMessage.builder().setBody("BODY").setTitle("TITLE").setUser(user).build(), Collections.singleton((String) token), true);
            }
        } catch (AppNotificationException e) {
            Throwable cause = e.getCause();
            if (!(cause instanceof FirebaseMessagingException)) {
                throw e;
            }
            throwValidationErrorIfNeeded((FirebaseMessagingException) cause);
        }
    }

    /**
     * Builds a single-device message; createNotification decides whether this token's body gets
     * the display-name prefix.
     */
    private Message createMessage(AppNotificationMessage appMessage, String token) {
        Notification notification = createNotification(appMessage, token);
        return Message.builder().putAllData(resolveData(appMessage)).setToken(token).setNotification(notification).setApnsConfig(toApnsConfig(appMessage)).setAndroidConfig(toAndroidConfig(appMessage)).build();
    }

    /**
     * Either half of the returned pair is null when its token subset is empty. With three tokens,
     * one of which appears in more than one token row, the first message targets that one token
     * with a prefixed body and the second targets the other two with the plain body.
     */
    private Pair<MulticastMessage, MulticastMessage> createMulticastMessages(AppNotificationMessage appMessage, Set<String> tokens) {
        BiFunction<Set<String>, Notification, MulticastMessage> multicastMessageFactory = (tokensSubset, notification) -> {
            return MulticastMessage.builder()
                    .putAllData(resolveData(appMessage))
                    .addAllTokens(tokensSubset)
                    .setNotification(notification)
                    .setApnsConfig(toApnsConfig(appMessage))
                    .setAndroidConfig(toAndroidConfig(appMessage)).build();
        };

        Pair<Set<String>, Set<String>> tokensSubsetsPair = divideTokensByMessageContent(tokens);
        Set<String> messageWithBodyContentToTokens = tokensSubsetsPair.getFirst();
        Set<String> messageWithoutBodyContentToTokens = tokensSubsetsPair.getSecond();
        BasicUser target = appMessage.getUser();

        MulticastMessage multicastMessageForPrefixedBody = null;
        if (!messageWithBodyContentToTokens.isEmpty()) {
            multicastMessageForPrefixedBody = multicastMessageFactory.apply(messageWithBodyContentToTokens, createNotification(target,
                    getPrefixedBody(target, appMessage.getBody()), appMessage.getTitle(), appMessage.getImageUrl()));
        }
        MulticastMessage multicastMessageWithoutPrefixedBody = null;
        if (!messageWithoutBodyContentToTokens.isEmpty()) {
            multicastMessageWithoutPrefixedBody = multicastMessageFactory.apply(messageWithoutBodyContentToTokens, createNotification(target,
                    appMessage.getBody(), appMessage.getTitle(), appMessage.getImageUrl()));
        }

        return Pair.create(multicastMessageForPrefixedBody, multicastMessageWithoutPrefixedBody);

    }

    /**
     * A token counts as shared when more than one UserFcmToken row holds it, and then the body
     * gets the user's display-name prefix.
     */
    private Notification createNotification(AppNotificationMessage appMessage, String token) {
        QUserFcmToken uft = QUserFcmToken.userFcmToken;
        boolean tokenShared = from(uft).where(uft.token.eq(token)).count(uft.id) > 1;
        String body = !tokenShared ?
                appMessage.getBody() :
                getPrefixedBody(appMessage.getUser(), appMessage.getBody());
        return createNotification(appMessage.getUser(), body, appMessage.getTitle(), appMessage.getImageUrl());
    }

    /**
     * Runs as the target user so the variable function resolves that user's profile values, which
     * are substituted into both body and title; the image URL passes through unchanged.
     */
    private Notification createNotification(BasicUser target, String body, String title, String imageUrl) {
        return invokerHandler.runAs(SessionDataFactory.user(target), () -> {
            Function getVariableFunction = profileFieldHandler.getUserVariablesFunction(target);

            return Notification.builder()
                    .setBody(StringHelper.replaceVariables(body, getVariableFunction))
                    .setTitle(StringHelper.replaceVariables(title, getVariableFunction))
                    .setImage(imageUrl)
                    .build();
        });
    }

    /**
     * The first set holds tokens found in more than one UserFcmToken row and the second holds the
     * rest; this costs one count query per token.
     */
    private Pair<Set<String>, Set<String>> divideTokensByMessageContent(Set<String> tokensSet) {
        QUserFcmToken uft = QUserFcmToken.userFcmToken;
        final Set<String> tokensWithPrappendedNameOnInformationBody = new HashSet<>();
        final Set<String> tokensWithTheSameWhatsAppBody = new HashSet<>();
        tokensSet.stream().forEach(token -> {
            boolean tokenShared = from(uft).where(uft.token.eq(token)).count(uft.id) > 1;
            if (tokenShared) {
                tokensWithPrappendedNameOnInformationBody.add(token);
            } else {
                tokensWithTheSameWhatsAppBody.add(token);
            }
        });

        return Pair.create(tokensWithPrappendedNameOnInformationBody, tokensWithTheSameWhatsAppBody);
    }

    /**
     * The key string is read as UTF-8 credentials JSON, and each app is named from the current
     * time in milliseconds because FirebaseApp names must be distinct. Any failure, such as
     * unreadable credentials, is wrapped in AppNotificationException.
     */
    private FirebaseApp doInstantiateApp(final String firebasePrivateKey) throws AppNotificationException {
        FirebaseApp instance;
        try {
            instance = FirebaseApp.initializeApp(FirebaseOptions.builder()
                            .setCredentials(GoogleCredentials.fromStream(new ByteArrayInputStream(firebasePrivateKey.getBytes(StandardCharsets.UTF_8))))
                            .build(),
                    "alnovel_" + System.currentTimeMillis());
        } catch (Exception e) {
            throw new AppNotificationException("Error initializing FirebaseApp", e);
        }
        return instance;
    }

    private void doNotify(FirebaseMessaging fcm, AppNotificationMessage appMessage, boolean validateOnly) throws AppNotificationException {
        // Collecting into a set drops duplicate tokens, so a user with the same token stored twice
        // gets one single-device send.
        Set<String> receiverTokens = appMessage.getUser().getFcmTokens().stream().map(UserFcmToken::getToken).collect(Collectors.toSet());

        doNotify(fcm, appMessage, receiverTokens, validateOnly);
    }

    private void doNotify(FirebaseMessaging fcm, AppNotificationMessage appMessage, Set<String> receiverTokens, boolean validateOnly) throws AppNotificationException {
        try {
            // Exactly one token uses a plain send, while zero or several go through multicast.
            // With zero tokens both multicast messages are null, so nothing is sent and nothing is
            // thrown. With validateOnly set, Firebase checks each message without delivering it.
            if (CollectionHelper.size(receiverTokens) == 1) {
                String tokenToNotify = receiverTokens.iterator().next();
                Message message = createMessage(appMessage, tokenToNotify);
                fcm.send(message, validateOnly); // send only to one device
            } else {
                Pair<MulticastMessage, MulticastMessage> messages = createMulticastMessages(appMessage, receiverTokens);
                int delivered = 0;
                FirebaseMessagingException failure = null;
                if (messages.getFirst() != null) {
                    // Per-token failures come back in the returned batch response. When no token
                    // at all succeeds, the first failure is thrown to the catch below.
                    BatchResponse response = fcm.sendEachForMulticast(messages.getFirst(), validateOnly); // send with prappend user name to body
                    delivered += response.getSuccessCount();
                    failure = firstFailure(response);
                }
                if (messages.getSecond() != null) {
                    BatchResponse response = fcm.sendEachForMulticast(messages.getSecond(), validateOnly);// send with another message body
                    delivered += response.getSuccessCount();
                    failure = failure != null ? failure : firstFailure(response);
                }
                // A failure is raised only when nothing was delivered: if the first batch has 0
                // successes and an error but the second has 2, delivered is 2 and the call returns
                // normally.
                if (delivered == 0 && failure != null) {
                    throw failure;
                }
            }
        } catch (FirebaseMessagingException e) {
            // Validation sends are labelled as such in the log, while other sends carry the
            // message title.
            String errorMsg = String.format("Error sending FCM %s", validateOnly ? "token validation" : "app message: " + appMessage.getTitle());
            this.getLogger().error(errorMsg, e);
            throw new AppNotificationException(errorMsg, e);
        }
    }

    private FirebaseMessagingException firstFailure(BatchResponse response) {
        // Returns the first per-token exception in response order, or null when every token
        // succeeded.
        return response.getResponses().stream().map(SendResponse::getException).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /**
     * Null means there is nothing to send to: no user, a blank key, or no stored tokens when
     * requireUserTokens is true.
     */
    private FirebaseMessaging getFirebaseMessaging(BasicUser user, boolean requireUserTokens) throws AppNotificationException {
        if (user == null) {
            return null;
        }
        String key = configurationHandler.getAccessAccessor(user).getFirebasePrivateKey();
        if (StringHelper.isBlank(key) || (requireUserTokens && CollectionHelper.isEmpty(user.getFcmTokens()))) {
            return null;
        }
        return FirebaseMessaging.getInstance(instantiateApp(key));
    }

    private String getPrefixedBody(BasicUser target, String originalBody) {
        // A blank display name leaves the body as is; otherwise a display name of Support and a
        // body of Hello become "Support: Hello".
        if (StringHelper.isNotBlank(target.getDisplayForOthers())) {
            originalBody = target.getDisplayForOthers() + ": " + originalBody;
        }

        return originalBody;
    }

    private Map<String, String> resolveData(AppNotificationMessage appMessage) {
        final Map<String, String> result = new HashMap<>();
        if (appMessage.getVariables() != null) {
            result.putAll(appMessage.getVariables());
        }
        // The user id is sent masked by the application's id mask rather than raw.
        String maskedUserId = applicationHandler.getIdMask().apply(appMessage.getUser().getId()).toString();
        result.put(USER_ID_APP_NOTIFICATION_PAYLOAD, maskedUserId);

        if (appMessage.getCustomUrl() != null) {
            result.put(CUSTOM_URL_APP_NOTIFICATION_PAYLOAD, appMessage.getCustomUrl());
        }
        return result;
    }

    private void throwValidationErrorIfNeeded(FirebaseMessagingException exception) throws ValidationException {
        // Codes go through String.valueOf, so a null code becomes "null" and matches nothing.
        if (Stream.of(TOKEN_RELATED_ERRORS).anyMatch(code -> code.equals(String.valueOf(exception.getMessagingErrorCode())) || code.equals(String.valueOf(exception.getErrorCode())))) {
            throw new ValidationException("Invalid registration token (" + exception.getErrorCode() + ")");
        }
    }

    private AndroidConfig toAndroidConfig(AppNotificationMessage appMessage) {
        // A configuration given with the message is used as is
        if (appMessage.getAndroidConfig() != null) {
            return appMessage.getAndroidConfig();
        }
        // Default Android display uses the device's sound and light settings, with the message's
        // icon color.
        AndroidNotification.Builder notificationBuilder = AndroidNotification.builder()
                .setDefaultSound(true)
                .setDefaultLightSettings(true)
                .setColor(appMessage.getAndroidIconColor());

        return AndroidConfig.builder().setNotification(notificationBuilder.build()).build();
    }

    /**
     * A message-supplied APNs config wins; otherwise the badge is set to 1 when isIosUseBadge is
     * true and to 0 when it is false.
     */
    private ApnsConfig toApnsConfig(AppNotificationMessage appMessage) {
        if (appMessage.getApnsConfig() != null) {
            return appMessage.getApnsConfig();
        }
        // Add APS with sound and badge
        Aps.Builder apsBuilder = Aps.builder()
                .setSound("default")
                .setBadge(appMessage.isIosUseBadge() ? 1 : 0);

        return ApnsConfig.builder().setAps(apsBuilder.build()).build();
    }
}
