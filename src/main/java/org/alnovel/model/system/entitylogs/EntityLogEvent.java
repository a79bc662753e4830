package org.alnovel.model.system.entitylogs;

/**
 * The possible entity log event values.
 */
public enum EntityLogEvent {
    CREATE,
    DELETE,
    UPDATE;

}
