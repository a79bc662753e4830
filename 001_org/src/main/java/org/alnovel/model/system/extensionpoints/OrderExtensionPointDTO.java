package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for order extension point.
 */
public class OrderExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
