package org.alnovel.model.system.extensionpoints;

/**
 * The possible voucher extension point event values.
 */
public enum VoucherExtensionPointEvent implements ExtensionPointEvent {
;

}
