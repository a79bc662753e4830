package org.alnovel.model.contentmanagement.contentitems;

/**
 * The possible content item visibility values.
 */
public enum ContentItemVisibility {

    ALL,
    GUESTS,
    USERS;
}
