package org.alnovel.model.marketplace.fields;

/**
 * The possible ad custom field search visibility values.
 */
public enum AdCustomFieldSearchVisibility {

    ADVANCED_MODE,
    NONE,
    SIMPLE_MODE;
}
