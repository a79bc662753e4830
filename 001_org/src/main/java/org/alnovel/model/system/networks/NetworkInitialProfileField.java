package org.alnovel.model.system.networks;

/**
 * The possible network initial profile field values.
 */
public enum NetworkInitialProfileField {
;

}
