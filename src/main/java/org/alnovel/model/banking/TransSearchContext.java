package org.alnovel.model.banking;

/**
 * The contexts in which transfers, transactions or installments are searched, which determine,
 * for example, which custom fields are shown.
 */
public enum TransSearchContext {

    INSTALLMENTS_OVERVIEW(true),

    PENDING_MY_AUTHORIZATION(false),

    SYSTEM_INSTALLMENTS(false),

    SYSTEM_TRANSACTIONS(false),

    TRANSACTIONS_OVERVIEW(true),

    TRANSFERS_OVERVIEW(true),

    USER_INSTALLMENTS(false),

    USER_TRANSACTIONS(false);

    private final boolean overview;

    TransSearchContext(final boolean overview) {
        this.overview = overview;
    }

    /**
     * Whether this context searches over all accounts, and not over the accounts of an owner
     */
    public boolean isOverview() {
        return overview;
    }

}
