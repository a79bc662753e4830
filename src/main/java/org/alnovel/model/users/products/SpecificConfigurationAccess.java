package org.alnovel.model.users.products;

/**
 * The access levels to specific configurations.
 */
public enum SpecificConfigurationAccess {

    MANAGE,

    MANAGE_CONTENT;

}
