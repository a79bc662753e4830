/*
 * Two external payment operations, VIEW and CANCEL, typed as PermissionOperation constants.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over external payments.
 */
public enum ExternalPaymentOperation implements PermissionOperation {

    VIEW,

    CANCEL;

}
