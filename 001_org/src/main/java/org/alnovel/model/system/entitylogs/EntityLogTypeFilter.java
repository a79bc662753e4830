package org.alnovel.model.system.entitylogs;

/**
 * The possible entity log type filter values.
 */
public enum EntityLogTypeFilter {
    SYSTEM_RECORD,
    USER_ACTIONS,
    USER_FIELDS;

}
