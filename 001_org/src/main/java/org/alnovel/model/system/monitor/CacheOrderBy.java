package org.alnovel.model.system.monitor;

/**
 * The possible cache order by values.
 */
public enum CacheOrderBy {
    NAME;

}
