package org.alnovel.model.system.extensionpoints;

/**
 * Data transfer object for agreement extension point.
 */
public class AgreementExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

}
