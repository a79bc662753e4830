/*
 * Seven import kinds, from ads to users, declared as PermissionOperation constants and usable
 * wherever a PermissionOperation is expected.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * The kinds of imports.
 */
public enum ImportOperation implements PermissionOperation {

    IMPORT_ADS,

    IMPORT_GENERAL_REFERENCES,

    IMPORT_PAYMENTS,

    IMPORT_RECORDS,

    IMPORT_TOKENS,

    IMPORT_TRANSFERS,

    IMPORT_USERS;

}
