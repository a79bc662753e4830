package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Whether something can be viewed or managed.
 */
public enum ViewManageOperation implements PermissionOperation {

    NONE,

    VIEW,

    MANAGE;

}
