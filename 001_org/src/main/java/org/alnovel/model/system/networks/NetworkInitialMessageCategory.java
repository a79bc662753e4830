package org.alnovel.model.system.networks;

/**
 * The possible network initial message category values.
 */
public enum NetworkInitialMessageCategory {
;

}
