package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for transfer extension point.
 */
public class TransferExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
