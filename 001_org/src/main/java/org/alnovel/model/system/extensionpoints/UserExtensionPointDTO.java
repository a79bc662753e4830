package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for user extension point.
 */
public class UserExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
