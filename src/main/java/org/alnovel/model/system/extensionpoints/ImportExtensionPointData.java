package org.alnovel.model.system.extensionpoints;

/**
 * Data of import extension point.
 */
public class ImportExtensionPointData extends ExtensionPointData {

    private static final long serialVersionUID = 1L;

}
