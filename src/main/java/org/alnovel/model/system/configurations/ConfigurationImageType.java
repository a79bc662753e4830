/*
 * Lists the kinds of configuration images and gives each kind a message key in the SYSTEM module
 * for its display label.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The images of a configuration, such as logos and icons.
 */
public enum ConfigurationImageType implements HasMessageKey {
    APP_LOGO,
    MASKABLE_LOGO,
    PAY_LOGO,
    REPORTS_LOGO,
    SHORTCUT_ICON;

    @Override
    public MessageKey getMessageKey() {
        // The key text comes from the constant's name, so renaming a constant changes the key that
        // must exist in the message resources.
        return MessageKey.of(Module.SYSTEM, "configurations.image." + StringHelper.camelize(name()));
    }
}
