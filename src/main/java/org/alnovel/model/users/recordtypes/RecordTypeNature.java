package org.alnovel.model.users.recordtypes;

/**
 * The natures of record types.
 */
public enum RecordTypeNature {

    SYSTEM,

    USER;

}
