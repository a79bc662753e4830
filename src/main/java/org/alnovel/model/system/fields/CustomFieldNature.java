package org.alnovel.model.system.fields;

/**
 * The possible custom field nature values.
 */
public enum CustomFieldNature {
    AD,
    CONTACT,
    CONTACT_INFO,
    CUSTOM_OPERATION,
    CUSTOM_WIZARD,
    DOCUMENT,
    RECORD,
    TRANSFER,
    USER,
    VOUCHER;

}
