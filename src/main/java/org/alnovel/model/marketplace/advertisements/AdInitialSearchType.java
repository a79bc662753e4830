package org.alnovel.model.marketplace.advertisements;

/**
 * The possible ad initial search type values.
 */
public enum AdInitialSearchType {

    CATEGORIES;
}
