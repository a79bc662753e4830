package org.alnovel.model.access.identityproviders;

/**
 * The possible identity provider protocol values.
 */
public enum IdentityProviderProtocol {

    OAUTH,
    OIDC;

}
