package org.alnovel.model.system.imports;

import org.alnovel.model.access.Permission;

/**
 * The possible kinds of import. Most are performed by administrators over the whole system; the
 * user specific ones are performed for a given user, by that user or by a manager.
 */
public enum ImportType {
    ADS_IMPORT(Permission.IMPORT_ADS),
    GENERAL_REFERENCES_IMPORT(Permission.IMPORT_GENERAL_REFERENCES),
    PAYMENTS_IMPORT(Permission.IMPORT_PAYMENTS),
    RECORDS_IMPORT(Permission.IMPORT_RECORDS),
    TOKENS_IMPORT(Permission.IMPORT_TOKENS),
    TRANSFERS_IMPORT(Permission.IMPORT_TRANSFERS),
    USERS_IMPORT(Permission.IMPORT_USERS),
    USER_PAYMENTS_IMPORT(Permission.MY_IMPORTED_PAYMENTS_ENABLE, Permission.USER_IMPORTED_PAYMENTS_VIEW, Permission.USER_IMPORTED_PAYMENTS_MANAGE),
    USER_SEND_VOUCHERS_IMPORT(Permission.MY_VOUCHERS_BATCH_SEND, Permission.USER_VOUCHERS_BATCH_SEND_VIEW, Permission.USER_VOUCHERS_BATCH_SEND_MANAGE);

    private final Permission permission;
    private final Permission myPermission;
    private final Permission userViewPermission;
    private final Permission userManagePermission;

    /**
     * A system import, performed with the given administrator permission
     */
    ImportType(final Permission permission) {
        this(permission, null, null, null);
    }

    /**
     * A user specific import
     */
    ImportType(final Permission myPermission, final Permission userViewPermission, final Permission userManagePermission) {
        this(null, myPermission, userViewPermission, userManagePermission);
    }

    ImportType(final Permission permission, final Permission myPermission, final Permission userViewPermission, final Permission userManagePermission) {
        this.permission = permission;
        this.myPermission = myPermission;
        this.userViewPermission = userViewPermission;
        this.userManagePermission = userManagePermission;
    }

    /**
     * The permission the logged user needs to import files of this type for himself, or null for system imports
     */
    public Permission getMyPermission() {
        return myPermission;
    }

    /**
     * The administrator permission to perform system imports of this type, or null for user specific imports
     */
    public Permission getPermission() {
        return permission;
    }

    /**
     * The permission a manager needs to import files of this type for a managed user, or null for system imports
     */
    public Permission getUserManagePermission() {
        return userManagePermission;
    }

    /**
     * The permission a manager needs to view the imports of this type of a managed user, or null for system imports
     */
    public Permission getUserViewPermission() {
        return userViewPermission;
    }

    /**
     * Whether uploading a file of this type must be confirmed with the confirmation password, as
     * its import performs payments
     */
    public boolean requiresConfirmationPassword() {
        return this == PAYMENTS_IMPORT || this == USER_PAYMENTS_IMPORT || this == USER_SEND_VOUCHERS_IMPORT;
    }

    /**
     * Whether the files of this type are imported for a given user
     */
    public boolean isUserSpecific() {
        return permission == null;
    }
}
