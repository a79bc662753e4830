package org.alnovel.entities.users;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccountType;

/**
 * Indicates an user that was used to perform an operation
 */
public interface UserPrincipal {

    AccessClient getAccessClient();

    UserAccountType getAccountType();

    BasicUser getBasicUser();

    UserCustomFieldValue getCustomFieldValue();

    MobilePhone getMobilePhone();

    /**
     * Raw identifier text the user was matched by; read it with getPrincipalType, which says what
     * kind of identifier it is.
     */
    String getPrincipal();

    PrincipalType getPrincipalType();

    Token getToken();

    /**
     * Only present if principal type is TRUSTED_DEVICE
     */
    TrustedDevice getTrustedDevice();

}
