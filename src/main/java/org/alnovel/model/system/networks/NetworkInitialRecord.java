package org.alnovel.model.system.networks;

/**
 * The possible network initial record values.
 */
public enum NetworkInitialRecord {
    HELP_DESK_LOG,
    REMARKS;

}
