package org.alnovel.model.system.networks;

/**
 * The possible network initial contact info field values.
 */
public enum NetworkInitialContactInfoField {
    DESCRIPTION;

}
