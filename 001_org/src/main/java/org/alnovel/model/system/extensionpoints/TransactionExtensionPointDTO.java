package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for transaction extension point.
 */
public class TransactionExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
