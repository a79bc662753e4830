package org.alnovel.impl.locks;

/**
 * The type of locks existing in the system
 * @see LockHandler
 */
public enum LockType {

    /**
     * Used to avoid concurrent operations on the same account. This lock is also acquired when the application makesa payment
     */
    ACCOUNT,

    /**
     * Used to avoid concurrent operations that grant access on the same application
     */
    APPLICATION,

    /**
     * Used to avoid concurrent changes on the same image set (so we don't lose images)
     */
    IMAGE_OWNER,

    /**
     * Used to avoid concurrent creations/deletions of the same outbound SMS (so we don't forward before deleting)
     */
    OUTBOUND_SMS,

    /**
     * Used to avoid concurrent changes on the stored file (so we don't have inconsistencies during update/delete)
     */
    STORED_FILE,

    /**
     * Used to avoid concurrent redemption operations, so a single ticket can only be used once
     */
    TICKET,

    /**
     * Used to avoid concurrent buyings from the same user, to avoid inconsistencies on he vouchers limits and settings
     * (ie. changing the global limit, making a payment... at the same time)
     */
    VOUCHER_BUYING,

    /**
     * Used to avoid inconsistencies when requesting a voucher, so we ensure the voucher code and password is unique
     */
    VOUCHER_TYPE,

    /**
     * Used to avoid inconsistencies on stock management
     */
    WEBSHOP_PRODUCT,

    /**
     * Used to avoid concurrent validation of an unique property.<br>
     * Each lock acquisition considers the owner (if any) and the property name, so there can be many unique validation locks per request
     */
    UNIQUE_VALIDATION,

    /**
     * Used to avoid concurrent execution of the same task
     */
    TASK_EXECUTION,

    /**
     * Used when creating or modifying agreements (to avoid generating [necessary] duplicated agreements)
     */
    AGREEMENT,

    /**
     * Used when registering a contact, to avoid exceeding the daily phone contact limit
     */
    CONTACT,

    /**
     * Used when creating/retrieving a discovery document, so the keys are registered only once, and all users get the
     * same set of generated keys
     */
    OIDC_KEYS,

    /**
     * Used during OIDC payment pooling
     */
    OIDC_PAYMENT,

    /**
     * Used to avoid inserting a duplicated login name, concurrently
     */
    ACCOUNT_CREATION,

    /**
     * Used when authorizing transactions, to avoid reaching the authorization limit
     */
    TRANSACTION_AUTHORIZATION
}
