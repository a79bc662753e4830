package org.alnovel.model.system.extensionpoints;

/**
 * The events on which user address extension points run.
 */
public enum UserAddressExtensionPointEvent implements ExtensionPointEvent {
;

    @Override
    public ExtensionPointNature nature() {
        return ExtensionPointNature.USER_ADDRESS;
    }
}
