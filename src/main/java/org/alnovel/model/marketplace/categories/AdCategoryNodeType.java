package org.alnovel.model.marketplace.categories;

/**
 * The possible ad category node type values.
 */
public enum AdCategoryNodeType {

    LEAF,
    ROOT;
}
