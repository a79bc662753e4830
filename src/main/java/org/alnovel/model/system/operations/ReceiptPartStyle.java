package org.alnovel.model.system.operations;

/**
 * The possible receipt part style values.
 */
public enum ReceiptPartStyle {
    BOLD,
    NORMAL;

}
