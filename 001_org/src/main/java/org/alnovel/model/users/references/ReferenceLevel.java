package org.alnovel.model.users.references;

/**
 * The levels of a reference.
 */
public enum ReferenceLevel {

    VERY_BAD,

    BAD,

    NEUTRAL,

    GOOD,

    VERY_GOOD,

    NA;

}
