package org.alnovel.model.system.operations;

/**
 * The possible page result column type values.
 */
public enum PageResultColumnType {
    CURRENCY_AMOUNT,
    NUMBER,
    STRING;

}
