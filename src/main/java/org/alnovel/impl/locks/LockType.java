package org.alnovel.impl.locks;

/**
 * To which kind of operation is the lock being created
 * 
 */
public enum LockType {

    /**
     * Locks an entity related to an account. Keys for this type: account type id and owner id (nullable)
     */
    ACCOUNT,

    /**
     * Locks an entity related to an application. Keys for this type: account application id
     */
    APPLICATION,

    /**
     * Locks an entity related to an image owner
     */
    IMAGE_OWNER,

    /**
     * Locks an entity related to an outbound sms. Keys for this type: sms id
     */
    OUTBOUND_SMS,

    /**
     * Locks an entity related to a stored file
     */
    STORED_FILE,

    /**
     * Locks an entity related to a ticket. Keys for this type: ticket entity values
     */
    TICKET,

    /**
     * Locks an entity related to a voucher
     */
    VOUCHER,

    /**
     * Locks an entity related to a voucher buying. Keys for this type: voucher buying id
     */
    VOUCHER_BUYING,

    /**
     * Locks an entity related to a voucher type. Keys for this type: voucher type 
     */
    VOUCHER_TYPE,

    /**
     * Locks an entity related to a product from the webshop
     */
    WEBSHOP_PRODUCT,

    /**
     * Avoids having two threads validating the same unique custom field
     */
    UNIQUE_VALIDATION,

    /**
     * Locks an entity related to a task execution. Keys for this type: task execution id
     */
    TASK_EXECUTION,

    /**
     * Locks an agreement
     */
    AGREEMENT,

    /**
     * Locks a contact
     */
    CONTACT,

    /**
     * Locks the OIDC keys generated at startup
     */
    OIDC_KEYS,

    /**
     * Locks execution of code related to OIDC payment permission.
     */
    OIDC_PAYMENT,

    /**
     * Locks user account creation to avoid collisions on the unique constraint
     */
    ACCOUNT_CREATION,

    /**
     * Locks OTP generation/deletion in OTP sessions. Keys for this type: session id
     */
    OTP,

    /**
     * Locks recurring tasks execution. Keys for this type: recurring lock type id
     */
    RECURRING_TASKS,

    /**
     * Custom locks. They should begin with underscore to avoid possible future conflicts with Alnovel
     */
    CUSTOM,

    /**
     * Locks an entity related to an IP address. Keys for this type: normalized IP address (ip address with ending zeros)
     */
    IP_ADDRESS,

    /**
     * Locks an installment or a recurring payment occurrence while it is processed. Keys for this
     * type: installment or occurrence id
     */
    INSTALLMENT,

    /**
     * Locks the alert sent when the maximum number of users is reached. Uses the null key
     */
    MAX_USERS_ALERT,

    /**
     * Locks the start and stop of profiling. Uses the null key
     */
    PROFILING,

    /**
     * Locks an entry of the script storage. Keys for this type: storage key
     */
    STORAGE
    ;

    /**
     * A null Long becomes a null id, which LockKey stores as an empty string, so key((Long) null)
     * equals nullKey(). A non-null value uses its decimal text, so key(12L) equals key("12").
     */
    public LockKey key(final Long id) {
        return new LockKey(this, id == null ? null : id.toString());
    }

    /**
     * String ids are used unchanged, so callers must normalize them (for example the IP addresses
     * under IP_ADDRESS) or equal values written differently will take different locks.
     */
    public LockKey key(final String id) {
        return new LockKey(this, id);
    }

    /**
     * Every call returns an equal key for this type, so all holders of the null key serialize
     * against each other, whatever entity they work on.
     */
    public LockKey nullKey() {
        return new LockKey(this, null);
    }
}
