package org.alnovel.impl.users;

/**
 * How the value of a {@link Property} is combined over all the products of a user: all the values
 * together, the first one, the greatest one (optionally null when a product has none) or the
 * smallest one.
 */
public enum PropertyAccess {

    ALL,

    FIRST,

    MAX,

    MAX_NULL,

    MIN;

}
