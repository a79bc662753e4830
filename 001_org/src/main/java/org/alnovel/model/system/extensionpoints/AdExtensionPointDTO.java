package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for ad extension point.
 */
public class AdExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
