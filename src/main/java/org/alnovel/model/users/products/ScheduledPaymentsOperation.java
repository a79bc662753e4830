/*
 * Seven scheduled-payment operations as PermissionOperation values, used as the element type of
 * userScheduledPayments in UserManagementProductDTO.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over scheduled payments.
 */
public enum ScheduledPaymentsOperation implements PermissionOperation {

    VIEW,

    BLOCK,

    UNBLOCK,

    CANCEL,

    MODIFY,

    PROCESS_INSTALLMENT,

    SETTLE_INSTALLMENT;

}
