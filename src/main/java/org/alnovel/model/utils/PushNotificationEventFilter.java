/*
 * Describes which push notification events one client wants: the set of event types plus three
 * optional string values. Each value narrows the events of one type. The event types
 * DEVICE_CONFIRMATION_FEEDBACK, IDENTITY_PROVIDER_CALLBACK and TICKET return
 * DEVICE_CONFIRMATION_ID, IDENTITY_PROVIDER_REQUEST_ID and TICKET_NUMBER here as their filter
 * property. The setters store what they are given without checks, so any field may be null.
 */
package org.alnovel.model.utils;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Which push notification events a client listens to: the event types, and the values which
 * select the events of some types (a ticket, a device confirmation, an identity provider request).
 */
public class PushNotificationEventFilter extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The raw element type lets one set hold event types whose data types differ, and the
     * annotation silences the warnings this raises.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static final SetProperty<PushNotificationEventType, PushNotificationEventFilter> TYPES = new SetProperty<>(PushNotificationEventFilter.class, "types", PushNotificationEventType.class);
    /**
     * Returned by the TICKET event type as its filter, so ticket events are selected by this
     * value.
     */
    public static final Property<String, PushNotificationEventFilter> TICKET_NUMBER = new Property<>(PushNotificationEventFilter.class, "ticketNumber", String.class);
    /**
     * Returned by the DEVICE_CONFIRMATION_FEEDBACK event type as its filter.
     */
    public static final Property<String, PushNotificationEventFilter> DEVICE_CONFIRMATION_ID = new Property<>(PushNotificationEventFilter.class, "deviceConfirmationId", String.class);
    /**
     * Returned by the IDENTITY_PROVIDER_CALLBACK event type as its filter.
     */
    public static final Property<String, PushNotificationEventFilter> IDENTITY_PROVIDER_REQUEST_ID = new Property<>(PushNotificationEventFilter.class, "identityProviderRequestId", String.class);

    /**
     * Raw for the same reason as TYPES: the elements carry different data types.
     */
    @SuppressWarnings("rawtypes")
    private Set<PushNotificationEventType> types;
    private String ticketNumber;
    private String deviceConfirmationId;
    private String identityProviderRequestId;

    public String getDeviceConfirmationId() {
        return deviceConfirmationId;
    }

    public String getIdentityProviderRequestId() {
        return identityProviderRequestId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    @SuppressWarnings("rawtypes")
    public Set<PushNotificationEventType> getTypes() {
        return types;
    }

    public void setDeviceConfirmationId(final String deviceConfirmationId) {
        this.deviceConfirmationId = deviceConfirmationId;
    }

    public void setIdentityProviderRequestId(final String identityProviderRequestId) {
        this.identityProviderRequestId = identityProviderRequestId;
    }

    public void setTicketNumber(final String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    @SuppressWarnings("rawtypes")
    public void setTypes(final Set<PushNotificationEventType> types) {
        this.types = types;
    }
}
