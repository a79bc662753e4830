package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for voucher extension point.
 */
public class VoucherExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
