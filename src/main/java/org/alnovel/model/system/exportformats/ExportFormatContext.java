package org.alnovel.model.system.exportformats;

import org.alnovel.utils.StringHelper;

/**
 * The places where data can be exported.
 */
public enum ExportFormatContext {
    ACCOUNT_HISTORY,
    ADVERTISEMENT_DETAILS,
    ARCHIVED_ACCOUNT_HISTORY,
    ARCHIVED_TRANSFER,
    BALANCE_LIMITS_OVERVIEW,
    CUSTOM_OPERATION,
    ENTITY_LOGS,
    INSTALLMENTS_OVERVIEW,
    INSTALLMENTS_SEARCH,
    ORDER_DETAILS,
    PAYMENT_AMOUNT_LIMITS_OVERVIEW,
    RECORDS_OVERVIEW,
    RECORDS_SEARCH,
    SHARED_FIELDS_RECORDS_SEARCH,
    TOKENS_SEARCH,
    TRANSACTIONS_OVERVIEW,
    TRANSACTIONS_SEARCH,
    TRANSFERS_OVERVIEW,
    TRANS_DETAILS,
    USERS_SEARCH,
    USERS_WITH_BALANCES,
    USER_VOUCHERS_SEARCH,
    VOUCHERS_SEARCH,
    VOUCHER_DETAILS,
    VOUCHER_TRANSACTION_DETAILS;

    /**
     * Returns the name of the file exported in this context with the given extension
     */
    public String fileName(final String extension) {
        final String name = StringHelper.camelize(name());
        return StringHelper.isBlank(extension) ? name : name + "." + extension;
    }
}
