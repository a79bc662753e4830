/*
 * Resolves the real user principal from the stored principal type, the basic user and the stored
 * candidate parts, and reports that principal's string as its own.
 */
package org.alnovel.entities.users;

import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.utils.UserPrincipals;

/**
 * {@link UserPrincipal} implementation that delegates the real princiapl.
 * 
 */
public interface DelegatingUserPrincipal extends UserPrincipal {
    /**
     * Returns the actual {@link UserPrincipal} on this delegating object
     */
    default UserPrincipal getDelegate() {
        PrincipalType type = getPrincipalType();
        BasicUser user = getBasicUser();
        // Both the type and the user are required; without either there is no delegate, even if a
        // part such as the token is set.
        if (type == null || user == null) {
            return null;
        }
        switch (type.getNature()) {
            case ACCESS_CLIENT:
                return getAccessClient();
            case BUILT_IN:
                // Built-in types choose by kind: email and username are built from the user, the
                // others come from stored parts.
                switch (((BuiltInPrincipalType) type).getBuiltInType()) {
                    case EMAIL:
                        return UserPrincipals.email(user);
                    case USERNAME:
                        return UserPrincipals.username(user);
                    case MOBILE_PHONE:
                        return getMobilePhone();
                    case ACCOUNT_NUMBER:
                        // For example, ACCOUNT_NUMBER with an account type returns the account
                        // principal of user.getUser(); with no account type the break leads to the
                        // null return below.
                        UserAccountType accountType = getAccountType();
                        if (accountType != null) {
                            return UserPrincipals.account(user.getUser(), accountType);
                        }
                        break;
                    case TRUSTED_DEVICE:
                        return getTrustedDevice();
                }
                return null;
            case CUSTOM_FIELD:
                return getCustomFieldValue();
            case NFC_TOKEN:
            // NFC tokens and plain tokens both resolve to the stored token.
            case TOKEN:
                return getToken();
        }
        return null;
    }

    @Override
    default String getPrincipal() {
        UserPrincipal delegate = getDelegate();
        // With no delegate the principal string is null rather than an exception.
        return delegate == null ? null : delegate.getPrincipal();
    }
}
