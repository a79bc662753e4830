package org.alnovel.model.utils;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.model.Property;
import org.alnovel.model.access.devices.DeviceConfirmationFeedbackPushNotificationData;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.messaging.messages.NewMessagePushNotificationData;
import org.alnovel.model.messaging.notifications.NewNotificationPushNotificationData;

/**
 * The kinds of push notification events: each has a name, the type of the data it carries (none
 * for LOGGED_OUT), whether guests may listen to it, and the property of the
 * {@link PushNotificationEventFilter} which selects its events, if any. There is one instance per
 * name.
 *
 * @param <T> The type of the data of the events
 */
public final class PushNotificationEventType<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, PushNotificationEventType<?>> ALL = new LinkedHashMap<>();

    /** The status of the user's accounts changed */
    public static final PushNotificationEventType<Object> ACCOUNT_STATUS = new PushNotificationEventType<>("ACCOUNT_STATUS", Object.class, false, null);

    /** A device confirmation was created for the user */
    public static final PushNotificationEventType<DeviceConfirmationVO> DEVICE_CONFIRMATION = new PushNotificationEventType<>("DEVICE_CONFIRMATION", DeviceConfirmationVO.class, false, null);

    /** A device confirmation was approved or rejected */
    public static final PushNotificationEventType<DeviceConfirmationFeedbackPushNotificationData> DEVICE_CONFIRMATION_FEEDBACK = new PushNotificationEventType<>("DEVICE_CONFIRMATION_FEEDBACK", DeviceConfirmationFeedbackPushNotificationData.class, true, PushNotificationEventFilter.DEVICE_CONFIRMATION_ID);

    /** An identity provider request was answered */
    public static final PushNotificationEventType<IdentityProviderCallbackResult> IDENTITY_PROVIDER_CALLBACK = new PushNotificationEventType<>("IDENTITY_PROVIDER_CALLBACK", IdentityProviderCallbackResult.class, true, PushNotificationEventFilter.IDENTITY_PROVIDER_REQUEST_ID);

    /** The session was closed */
    public static final PushNotificationEventType<Void> LOGGED_OUT = new PushNotificationEventType<>("LOGGED_OUT", null, false, null);

    /** The user received a message */
    public static final PushNotificationEventType<NewMessagePushNotificationData> NEW_MESSAGE = new PushNotificationEventType<>("NEW_MESSAGE", NewMessagePushNotificationData.class, false, null);

    /** The user received a notification */
    public static final PushNotificationEventType<NewNotificationPushNotificationData> NEW_NOTIFICATION = new PushNotificationEventType<>("NEW_NOTIFICATION", NewNotificationPushNotificationData.class, false, null);

    /** The permissions of the user changed */
    public static final PushNotificationEventType<Void> PERMISSIONS_CHANGED = new PushNotificationEventType<>("PERMISSIONS_CHANGED", null, false, null);

    /** A payment awaits the user's authorization */
    public static final PushNotificationEventType<TransactionVO> PAYMENT_AUTHORIZATION = new PushNotificationEventType<>("PAYMENT_AUTHORIZATION", TransactionVO.class, false, null);

    /** A ticket was approved, canceled or processed */
    public static final PushNotificationEventType<TicketVO> TICKET = new PushNotificationEventType<>("TICKET", TicketVO.class, true, PushNotificationEventFilter.TICKET_NUMBER);

    private final String name;
    private final transient Class<T> dataType;
    private final transient boolean allowGuest;
    private final transient Property<String, PushNotificationEventFilter> filter;

    private PushNotificationEventType(final String name, final Class<T> dataType, final boolean allowGuest, final Property<String, PushNotificationEventFilter> filter) {
        this.name = name;
        this.dataType = dataType;
        this.allowGuest = allowGuest;
        this.filter = filter;
        ALL.put(name, this);
    }

    /**
     * Returns all event types
     */
    public static List<PushNotificationEventType<?>> getAll() {
        return Collections.unmodifiableList(new ArrayList<>(ALL.values()));
    }

    /**
     * Returns the event type with the given name, or null
     */
    public static PushNotificationEventType<?> valueOf(final String name) {
        return ALL.get(name);
    }

    /**
     * The type of the data of the events, or null when they carry none
     */
    public Class<T> getDataType() {
        return dataType;
    }

    /**
     * The filter property which selects the events of this type, or null
     */
    public Property<String, PushNotificationEventFilter> getFilter() {
        return filter;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether guests may listen to events of this type
     */
    public boolean isAllowGuest() {
        return allowGuest;
    }

    /**
     * The name
     */
    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    private Object readResolve() throws ObjectStreamException {
        return ALL.get(name);
    }
}
