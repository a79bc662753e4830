package org.alnovel.model.system.configurations;

/**
 * The possible map preference values.
 */
public enum MapPreference {
;

}
