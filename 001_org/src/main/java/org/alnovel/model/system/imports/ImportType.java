package org.alnovel.model.system.imports;

/**
 * The possible import type values.
 */
public enum ImportType {
    ADS_IMPORT,
    GENERAL_REFERENCES_IMPORT,
    PAYMENTS_IMPORT,
    RECORDS_IMPORT,
    TOKENS_IMPORT,
    TRANSFERS_IMPORT,
    USERS_IMPORT,
    USER_PAYMENTS_IMPORT,
    USER_SEND_VOUCHERS_IMPORT;

}
