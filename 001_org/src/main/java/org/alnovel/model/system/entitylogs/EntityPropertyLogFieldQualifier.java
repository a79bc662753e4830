package org.alnovel.model.system.entitylogs;

/**
 * The possible entity property log field qualifier values.
 */
public enum EntityPropertyLogFieldQualifier {
    NETWORK;

}
