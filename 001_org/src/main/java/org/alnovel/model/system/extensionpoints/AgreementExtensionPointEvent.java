package org.alnovel.model.system.extensionpoints;

/**
 * The possible agreement extension point event values.
 */
public enum AgreementExtensionPointEvent implements ExtensionPointEvent {
    ACCEPT,
    REJECT;

}
