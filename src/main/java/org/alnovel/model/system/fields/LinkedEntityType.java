package org.alnovel.model.system.fields;

/**
 * The possible linked entity type values.
 */
public enum LinkedEntityType {
    ADVERTISEMENT,
    RECORD,
    TRANSACTION,
    TRANSFER,
    USER;

}
