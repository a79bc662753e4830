/*
 * Setter half of a delegating user principal: one setter for each stored part, plus initFrom to
 * copy every part from another principal.
 */
package org.alnovel.entities.users;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccountType;

/**
 * Implementation interface for only the set methods of {@link UserPrincipal}
 *
 */
public interface DelegatingMutableUserPrincipal extends DelegatingUserPrincipal {
    void setPrincipalType(PrincipalType value);

    void setBasicUser(BasicUser value);

    void setAccessClient(AccessClient value);

    void setToken(Token value);

    void setCustomFieldValue(UserCustomFieldValue value);

    void setMobilePhone(MobilePhone value);

    void setAccountType(UserAccountType value);

    void setTrustedDevice(TrustedDevice trustedDevice);

    /**
     * Copies all eight parts, principal type first, through the setters. A null source sets each
     * part to null instead of throwing, so a reused object keeps none of its earlier parts.
     */
    default void initFrom(final UserPrincipal from) {
        setPrincipalType(from == null ? null : from.getPrincipalType());
        setBasicUser(from == null ? null : from.getBasicUser());
        setAccessClient(from == null ? null : from.getAccessClient());
        setToken(from == null ? null : from.getToken());
        setCustomFieldValue(from == null ? null : from.getCustomFieldValue());
        setMobilePhone(from == null ? null : from.getMobilePhone());
        setAccountType(from == null ? null : from.getAccountType());
        setTrustedDevice(from == null ? null : from.getTrustedDevice());
    }
}
