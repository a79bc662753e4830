package org.alnovel.model.system.configurations;

/**
 * The possible configuration image type values.
 */
public enum ConfigurationImageType {
    APP_LOGO,
    MASKABLE_LOGO,
    PAY_LOGO,
    REPORTS_LOGO,
    SHORTCUT_ICON;

}
