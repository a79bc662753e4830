package org.alnovel.model.access.useridentityproviders;

/**
 * The possible user identity provider status values.
 */
public enum UserIdentityProviderStatus {

    DISABLED,
    LINKED,
    NOT_LINKED;

}
