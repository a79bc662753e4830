package org.alnovel.model.banking.authorizations;

/**
 * The possible values of a authorization action.
 */
public enum AuthorizationAction {

    AUTHORIZED,

    CANCELED,

    DENIED,

    EXPIRED;

}
