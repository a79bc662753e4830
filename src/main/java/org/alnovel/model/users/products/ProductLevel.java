package org.alnovel.model.users.products;

/**
 * The levels at which a product can be assigned.
 */
public enum ProductLevel {

    INDIVIDUAL,

    GROUP,

    GROUP_SET;

}
