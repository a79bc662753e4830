package org.alnovel.model.system.networks;

/**
 * The possible network initial ad field values.
 */
public enum NetworkInitialAdField {
;

}
