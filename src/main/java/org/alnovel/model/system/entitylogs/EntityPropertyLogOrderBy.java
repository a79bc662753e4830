package org.alnovel.model.system.entitylogs;

/**
 * The possible entity property log order by values.
 */
public enum EntityPropertyLogOrderBy {
    DATE;

}
