package org.alnovel.model.system.entitylogs;

/**
 * The possible entity action log values.
 */
public enum EntityActionLog {
    BROKER_ASSIGNMENT,
    CHANGE_USER_GROUP,
    CHANGE_USER_STATUS,
    INDIVIDUAL_PRODUCT_ASSIGNMENT;

}
