package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for record extension point.
 */
public class RecordExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
