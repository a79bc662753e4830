/*
 * Declares four permission operations on payment requests: VIEW, ACCEPT, CANCEL and
 * CHANGE_EXPIRATION_DATE.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over payment requests.
 */
public enum PaymentRequestOperation implements PermissionOperation {

    VIEW,

    ACCEPT,

    CANCEL,

    CHANGE_EXPIRATION_DATE;

}
