package org.alnovel.model.system.extensionpoints;

/**
 * The possible record extension point event values.
 */
public enum RecordExtensionPointEvent implements ExtensionPointEvent {
;

}
