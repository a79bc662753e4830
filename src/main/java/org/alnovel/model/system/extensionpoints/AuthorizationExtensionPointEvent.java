package org.alnovel.model.system.extensionpoints;

/**
 * The events on which authorization extension points run.
 */
public enum AuthorizationExtensionPointEvent implements ExtensionPointEvent {
    AUTHORIZE,
    CANCEL,
    DENY,
    EXPIRE;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.AUTHORIZATION;
    }
}
