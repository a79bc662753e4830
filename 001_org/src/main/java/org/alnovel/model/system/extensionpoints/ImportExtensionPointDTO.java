package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for import extension point.
 */
public class ImportExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
