package org.alnovel.model.system.operations;

/**
 * The possible page result column type values.
 */
public enum PageResultColumnType {
    BOOLEAN,
    CURRENCY_AMOUNT,
    DATE,
    NUMBER,
    STRING;

}
