/*
 * Declares three permission operations on own operators: ENABLE, MANAGE_OPERATORS and
 * MANAGE_GROUPS.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over own operators.
 */
public enum MyOperatorsOperation implements PermissionOperation {

    ENABLE,

    MANAGE_OPERATORS,

    MANAGE_GROUPS;

}
