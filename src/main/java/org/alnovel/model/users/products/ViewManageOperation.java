package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Whether something can be viewed or managed. Managing includes viewing.
 */
public enum ViewManageOperation implements PermissionOperation {

    NONE,

    VIEW,

    MANAGE;

    /**
     * Returns whether the given operation gives any access, that is, it is view or manage
     */
    public static boolean isAccessible(final ViewManageOperation operation) {
        return operation != null && operation.view();
    }

    /**
     * Returns the operation for the given view and manage flags
     */
    public static ViewManageOperation of(final boolean view, final boolean manage) {
        return manage ? MANAGE : view ? VIEW : NONE;
    }

    /**
     * Returns whether this operation allows managing
     */
    public boolean manage() {
        return this == MANAGE;
    }

    /**
     * Returns whether this operation allows viewing
     */
    public boolean view() {
        return this != NONE;
    }

}
