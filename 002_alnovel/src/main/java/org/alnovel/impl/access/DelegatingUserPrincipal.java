/*
 * Resolves a user principal by choosing a delegate principal from the principal type's nature and,
 * for built-in types, from its built-in kind, then answers getPrincipal through that delegate.
 * Username and email delegates are built from the basic user, while the other kinds come from the
 * implementor's own accessors, such as getMobilePhone, getToken or getAccessClient.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.users.BasicUser;

/**
 * A user principal which delegates to another principal, depending on the type
 */
public interface DelegatingUserPrincipal extends UserPrincipal {
    default UserPrincipal getDelegate() {
        PrincipalType type = getPrincipalType();
        BasicUser basicUser = getBasicUser();
        // Both the type and the basic user must be present; without either no delegate is chosen,
        // and getPrincipal then yields null as well.
        if (type == null || basicUser == null) {
            return null;
        }
        UserPrincipal delegate = null;
        // A nature or built-in kind that no case lists leaves the delegate null.
        switch (type.getNature()) {
            case BUILT_IN:
                BuiltInPrincipalType builtInType = (BuiltInPrincipalType) type;
                switch (builtInType.getBuiltInType()) {
                    case USERNAME:
                        delegate = SimpleUserPrincipal.username(basicUser);
                        break;
                    case EMAIL:
                        delegate = SimpleUserPrincipal.email(basicUser);
                        break;
                    case MOBILE_PHONE:
                        delegate = getMobilePhone();
                        break;
                    case ACCOUNT_NUMBER:
                        delegate = getAccount();
                        break;
                    case TRUSTED_DEVICE:
                        delegate = getTrustedDevice();
                        break;
                }
                break;
            case CUSTOM_FIELD:
                delegate = getCustomFieldValue();
                break;
            // Regular and NFC tokens resolve to the same delegate, the token from getToken.
            case TOKEN:
            case NFC_TOKEN:
                delegate = getToken();
                break;
            case ACCESS_CLIENT:
                delegate = getAccessClient();
                break;
        }
        return delegate;
    }

    @Override
    default String getPrincipal() {
        UserPrincipal delegate = getDelegate();
        return delegate == null ? null : delegate.getPrincipal();
    }
}
