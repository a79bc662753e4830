package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for phone extension point.
 */
public class PhoneExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
