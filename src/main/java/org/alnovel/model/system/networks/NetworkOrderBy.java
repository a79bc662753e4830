package org.alnovel.model.system.networks;

/**
 * The possible network order by values.
 */
public enum NetworkOrderBy {
    DATE,
    NAME;

}
