/*
 * Holds the filter criteria of one push notification subscription and decides in matches whether
 * an incoming event context should reach it. All criteria are fixed at construction, and both sets
 * are replaced by an empty set when given as null, and the account set also when empty, so matches
 * can call contains directly. Apart from event type, each scalar criterion only rejects when both
 * the matcher and the event carry a value, while an event naming an account is decided by account
 * membership alone. equals and hashCode compare every criterion by value.
 */
package org.alnovel.impl.utils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.utils.CollectionHelper;

/**
 * Used to match incoming {@link PushNotificationEventContext} with the service workers' notification subscriptions
 */
public class PushNotificationSubscriptionMatcher implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Event types this subscription accepts; an empty set makes matches return false for every
     * event.
     */
    private final Set<PushNotificationEventType<?>> eventTypes;
    private final Long userId;
    private final String sessionToken;
    /**
     * Accounts the subscriber accepts; consulted only when the event names an account, and an
     * empty set rejects every account-bound event.
     */
    private final Set<Long> accountIds;
    private final String ticketNumber;
    private final String deviceConfirmationId;
    private final String identityProviderRequestId;

    public PushNotificationSubscriptionMatcher(final Set<PushNotificationEventType<?>> eventTypes, final Long userId, final String sessionToken, final Set<Long> accountIds, final String ticketNumber, final String deviceConfirmationId, final String identityProviderRequestId) {
        // Read-only views over the caller's sets rather than copies, so later changes to those
        // sets show through here and in equals and hashCode.
        this.eventTypes = eventTypes == null ? Collections.emptySet() : Collections.unmodifiableSet(eventTypes);
        this.userId = userId;
        this.sessionToken = sessionToken;
        // Null and empty account sets both become the empty set, so two matchers differing only in
        // that way are equal.
        this.accountIds = CollectionHelper.isEmpty(accountIds) ? Collections.emptySet() : Collections.unmodifiableSet(accountIds);
        this.ticketNumber = ticketNumber;
        this.deviceConfirmationId = deviceConfirmationId;
        this.identityProviderRequestId = identityProviderRequestId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PushNotificationSubscriptionMatcher other = (PushNotificationSubscriptionMatcher) obj;
        if (accountIds == null) {
            if (other.accountIds != null) {
                return false;
            }
        } else if (!accountIds.equals(other.accountIds)) {
            return false;
        }
        if (deviceConfirmationId == null) {
            if (other.deviceConfirmationId != null) {
                return false;
            }
        } else if (!deviceConfirmationId.equals(other.deviceConfirmationId)) {
            return false;
        }
        if (eventTypes == null) {
            if (other.eventTypes != null) {
                return false;
            }
        } else if (!eventTypes.equals(other.eventTypes)) {
            return false;
        }
        if (identityProviderRequestId == null) {
            if (other.identityProviderRequestId != null) {
                return false;
            }
        } else if (!identityProviderRequestId.equals(other.identityProviderRequestId)) {
            return false;
        }
        if (sessionToken == null) {
            if (other.sessionToken != null) {
                return false;
            }
        } else if (!sessionToken.equals(other.sessionToken)) {
            return false;
        }
        if (ticketNumber == null) {
            if (other.ticketNumber != null) {
                return false;
            }
        } else if (!ticketNumber.equals(other.ticketNumber)) {
            return false;
        }
        if (userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!userId.equals(other.userId)) {
            return false;
        }
        if (identityProviderRequestId == null) {
            if (other.identityProviderRequestId != null) {
                return false;
            }
        } else if (!identityProviderRequestId.equals(other.identityProviderRequestId)) {
            return false;
        }
        return true;
    }

    public Collection<Long> getAccountIds() {
        return accountIds;
    }

    public String getDeviceConfirmationId() {
        return deviceConfirmationId;
    }

    public Set<PushNotificationEventType<?>> getEventTypes() {
        return eventTypes;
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

    public Long getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields that equals compares with the multiply-by-31 scheme, so
        // equal matchers give equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + (accountIds == null ? 0 : accountIds.hashCode());
        result = prime * result + (deviceConfirmationId == null ? 0 : deviceConfirmationId.hashCode());
        result = prime * result + (eventTypes == null ? 0 : eventTypes.hashCode());
        result = prime * result + (identityProviderRequestId == null ? 0 : identityProviderRequestId.hashCode());
        result = prime * result + (sessionToken == null ? 0 : sessionToken.hashCode());
        result = prime * result + (ticketNumber == null ? 0 : ticketNumber.hashCode());
        result = prime * result + (userId == null ? 0 : userId.hashCode());
        return result;
    }

    /**
     * Checks run in fixed order and the first mismatch returns false. Example: a matcher with
     * userId 5 and accountIds {10} accepts a subscribed event with userId 5 and account 10,
     * rejects account 11, and accepts the same event without a userId, since that check needs
     * values on both sides.
     */
    public boolean matches(final PushNotificationEventContext<?> eventContext) {
        if (!eventTypes.contains(eventContext.getType())) {
            return false;
        }
        if (userId != null && eventContext.getUserId() != null) {
            if (!userId.equals(eventContext.getUserId())) {
                return false;
            }
        }
        if (sessionToken != null && eventContext.getSessionToken() != null) {
            if (!sessionToken.equals(eventContext.getSessionToken())) {
                return false;
            }
        }
        // Once the event carries an account id the result rests on account membership alone, and
        // the ticket, device confirmation and identity provider checks below are not applied.
        if (eventContext.getAccountId() != null) {
            return accountIds != null && accountIds.contains(eventContext.getAccountId());
        }
        // Reached only for events without an account id; each remaining check again needs a value
        // on both sides to reject.
        if (ticketNumber != null && eventContext.getTicketNumber() != null) {
            if (!ticketNumber.equals(eventContext.getTicketNumber())) {
                return false;
            }
        }
        if (deviceConfirmationId != null && eventContext.getDeviceConfirmationId() != null) {
            if (!deviceConfirmationId.equals(eventContext.getDeviceConfirmationId())) {
                return false;
            }
        }
        if (identityProviderRequestId != null && eventContext.getIdentityProviderRequestId() != null) {
            if (!identityProviderRequestId.equals(eventContext.getIdentityProviderRequestId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists all seven criteria, the session token included, in declaration order.
        return "[eventTypes=" + eventTypes + ", userId=" + userId + ", sessionToken=" + sessionToken + ", accountIds=" + accountIds + ", ticketNumber=" + ticketNumber + ", deviceConfirmationId=" + deviceConfirmationId + ", identityProviderRequestId=" + identityProviderRequestId + "]";
    }
}
