package org.alnovel.model.access.principaltypes;

/**
 * The possible member access client permission values.
 */
public enum MemberAccessClientPermission {

    ALL,
    RECEIVE_AND_MAKE_PAYMENT,
    RECEIVE_PAYMENT;

}
