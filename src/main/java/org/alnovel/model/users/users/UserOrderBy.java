package org.alnovel.model.users.users;

/**
 * The possible orders of a user search.
 */
public enum UserOrderBy {

    RELEVANCE,

    ALPHABETICALLY_ASC,

    ALPHABETICALLY_DESC,

    CREATION_DATE,

    DISTANCE,

    RANDOM,

    BALANCE_ASC,

    BALANCE_DESC;

}
