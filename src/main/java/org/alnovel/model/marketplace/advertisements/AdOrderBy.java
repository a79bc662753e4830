package org.alnovel.model.marketplace.advertisements;

/**
 * The possible ad order by values.
 */
public enum AdOrderBy {

    DATE,
    DISTANCE,
    PRICE_HIGHEST,
    PRICE_LOWEST,
    RANDOM,
    RELEVANCE;
}
