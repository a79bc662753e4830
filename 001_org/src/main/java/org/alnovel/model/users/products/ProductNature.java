package org.alnovel.model.users.products;

/**
 * The natures of products.
 */
public enum ProductNature {

    ADMIN,

    BROKER,

    MEMBER;

}
