package org.alnovel.model.system.extensionpoints;

/**
 * The possible user address extension point event values.
 */
public enum UserAddressExtensionPointEvent implements ExtensionPointEvent {
;

}
