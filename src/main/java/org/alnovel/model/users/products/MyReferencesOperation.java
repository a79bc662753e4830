/*
 * Declares three permission operations on own references: VIEW, GIVE and RECEIVE.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over own references.
 */
public enum MyReferencesOperation implements PermissionOperation {

    VIEW,

    GIVE,

    RECEIVE;

}
