package org.alnovel.model.system.extensionpoints;

/**
 * Common contract of extension point event types.
 */
public interface ExtensionPointEvent {

}
