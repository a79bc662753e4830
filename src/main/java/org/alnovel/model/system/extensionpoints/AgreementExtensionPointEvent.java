package org.alnovel.model.system.extensionpoints;

/**
 * The events on which agreement extension points run.
 */
public enum AgreementExtensionPointEvent implements ExtensionPointEvent {
    ACCEPT,
    REJECT;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.AGREEMENT;
    }
}
