package org.alnovel.model.system.operations;

/**
 * The possible receipt part align values.
 */
public enum ReceiptPartAlign {
    CENTER,
    LEFT,
    RIGHT;

}
