package org.alnovel.model.system.operations;

/**
 * The possible receipt part size values.
 */
public enum ReceiptPartSize {
    DOUBLE,
    NORMAL;

}
