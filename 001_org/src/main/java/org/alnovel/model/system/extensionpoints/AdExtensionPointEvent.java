package org.alnovel.model.system.extensionpoints;

/**
 * The possible ad extension point event values.
 */
public enum AdExtensionPointEvent implements ExtensionPointEvent {
;

}
