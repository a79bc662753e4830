package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for authorization extension point.
 */
public class AuthorizationExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
