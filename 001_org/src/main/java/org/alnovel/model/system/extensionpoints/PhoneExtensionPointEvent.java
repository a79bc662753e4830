package org.alnovel.model.system.extensionpoints;

/**
 * The possible phone extension point event values.
 */
public enum PhoneExtensionPointEvent implements ExtensionPointEvent {
;

}
