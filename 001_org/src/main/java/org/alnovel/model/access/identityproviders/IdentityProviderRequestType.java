package org.alnovel.model.access.identityproviders;

/**
 * The possible identity provider request type values.
 */
public enum IdentityProviderRequestType {

    LINK,
    REGISTER,
    WIZARD;

}
