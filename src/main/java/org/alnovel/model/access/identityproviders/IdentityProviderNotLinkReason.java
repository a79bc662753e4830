package org.alnovel.model.access.identityproviders;

/**
 * The possible identity provider not link reason values.
 */
public enum IdentityProviderNotLinkReason {

    GLOBAL_USER_NETWORK_IDP_IGNORED,
    UNSUPPORTED_PRINCIPAL_TYPE,
    USER_DISABLED;

}
