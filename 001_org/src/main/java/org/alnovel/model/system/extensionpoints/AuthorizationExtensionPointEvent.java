package org.alnovel.model.system.extensionpoints;

/**
 * The possible authorization extension point event values.
 */
public enum AuthorizationExtensionPointEvent implements ExtensionPointEvent {
    AUTHORIZE,
    CANCEL,
    DENY,
    EXPIRE;

}
