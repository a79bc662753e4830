package org.alnovel.model.access.oidcclients;

/**
 * The possible oidc client nature values.
 */
public enum OidcClientNature {

    DYNAMIC,
    STATIC;

}
