/*
 * Declares three permission operations, VIEW, AUTHORIZE and CANCEL, as PermissionOperation
 * constants.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over authorized payments.
 */
public enum AuthorizedPaymentsOperation implements PermissionOperation {

    VIEW,

    AUTHORIZE,

    CANCEL;

}
