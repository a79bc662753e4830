package org.alnovel.model.marketplace.categories;

/**
 * The possible ad category result type values.
 */
public enum AdCategoryResultType {

    IMAGE_LIST;
}
