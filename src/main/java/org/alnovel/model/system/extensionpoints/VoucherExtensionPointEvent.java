package org.alnovel.model.system.extensionpoints;

/**
 * The events on which voucher extension points run.
 */
public enum VoucherExtensionPointEvent implements ExtensionPointEvent {
    BUY,
    CANCEL,
    EXPIRE,
    GENERATE,
    REDEEM,
    TOP_UP,
    UNBLOCK;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.VOUCHER;
    }
}
