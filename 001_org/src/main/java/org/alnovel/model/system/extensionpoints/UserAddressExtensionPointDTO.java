package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for user address extension point.
 */
public class UserAddressExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
