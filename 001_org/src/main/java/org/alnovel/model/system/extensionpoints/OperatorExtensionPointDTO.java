package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for operator extension point.
 */
public class OperatorExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
