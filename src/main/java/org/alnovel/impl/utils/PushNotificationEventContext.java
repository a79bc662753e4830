package org.alnovel.impl.utils;

import java.io.Serializable;

import org.alnovel.model.access.devices.DeviceConfirmationFeedbackPushNotificationData;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.utils.PushNotificationEvent;
import org.alnovel.model.utils.PushNotificationEventType;

/**
 * Describes an event about to be pushed: its type, and to whom it is addressed (a user, a session,
 * an account, a ticket, a device confirmation or an identity provider request). Subscriptions are
 * matched against it by their {@link PushNotificationSubscriptionMatcher}.
 * @param <T> The type of the event data
 */
public class PushNotificationEventContext<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An event about the status of the given account, for the users subscribed to it
     */
    public static PushNotificationEventContext<Object> accountStatus(final Long accountId) {
        final PushNotificationEventContext<Object> context = new PushNotificationEventContext<>(PushNotificationEventType.ACCOUNT_STATUS);
        context.accountId = accountId;
        return context;
    }

    /**
     * An event about the approval or rejection of the given device confirmation
     */
    public static PushNotificationEventContext<DeviceConfirmationFeedbackPushNotificationData> deviceConfirmationFeedback(final Long userId, final String deviceConfirmationId) {
        final PushNotificationEventContext<DeviceConfirmationFeedbackPushNotificationData> context = new PushNotificationEventContext<>(PushNotificationEventType.DEVICE_CONFIRMATION_FEEDBACK);
        context.userId = userId;
        context.deviceConfirmationId = deviceConfirmationId;
        return context;
    }

    /**
     * An event about the answer to the given identity provider request
     */
    public static PushNotificationEventContext<IdentityProviderCallbackResult> identityProviderCallback(final Long userId, final String identityProviderRequestId) {
        final PushNotificationEventContext<IdentityProviderCallbackResult> context = new PushNotificationEventContext<>(PushNotificationEventType.IDENTITY_PROVIDER_CALLBACK);
        context.userId = userId;
        context.identityProviderRequestId = identityProviderRequestId;
        return context;
    }

    /**
     * An event telling the session with the given token that it was logged out
     */
    public static PushNotificationEventContext<Void> loggedOut(final String sessionToken) {
        final PushNotificationEventContext<Void> context = new PushNotificationEventContext<>(PushNotificationEventType.LOGGED_OUT);
        context.sessionToken = sessionToken;
        return context;
    }

    /**
     * An event telling the session with the given token that its permissions changed
     */
    public static PushNotificationEventContext<Void> permissionsChanged(final String sessionToken) {
        final PushNotificationEventContext<Void> context = new PushNotificationEventContext<>(PushNotificationEventType.PERMISSIONS_CHANGED);
        context.sessionToken = sessionToken;
        return context;
    }

    /**
     * An event about the given ticket, for the ticket's subscribers and the given user
     */
    public static PushNotificationEventContext<TicketVO> ticket(final Long userId, final String ticketNumber) {
        final PushNotificationEventContext<TicketVO> context = new PushNotificationEventContext<>(PushNotificationEventType.TICKET);
        context.userId = userId;
        context.ticketNumber = ticketNumber;
        return context;
    }

    /**
     * An event of the given type for the given user
     */
    public static <T> PushNotificationEventContext<T> user(final PushNotificationEventType<T> type, final Long userId) {
        final PushNotificationEventContext<T> context = new PushNotificationEventContext<>(type);
        context.userId = userId;
        return context;
    }

    private final PushNotificationEventType<T> type;
    private Long userId;
    private String sessionToken;
    private Long accountId;
    private String ticketNumber;
    private String deviceConfirmationId;
    private String identityProviderRequestId;

    private PushNotificationEventContext(final PushNotificationEventType<T> type) {
        this.type = type;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getDeviceConfirmationId() {
        return deviceConfirmationId;
    }

    public String getIdentityProviderRequestId() {
        return identityProviderRequestId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public PushNotificationEventType<T> getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Creates the event of this context's type with the given data
     */
    public PushNotificationEvent<T> newEvent(final T data) {
        return new PushNotificationEvent<>(type, data);
    }

    @Override
    public String toString() {
        return type + " [userId=" + userId + ", sessionToken=" + sessionToken + ", accountId=" + accountId + ", ticketNumber=" + ticketNumber
                + ", deviceConfirmationId=" + deviceConfirmationId + ", identityProviderRequestId=" + identityProviderRequestId + "]";
    }
}
