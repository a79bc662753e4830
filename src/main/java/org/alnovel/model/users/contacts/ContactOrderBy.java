package org.alnovel.model.users.contacts;

/**
 * The possible orders of a contact list search.
 */
public enum ContactOrderBy {

    RELEVANCE,

    ALPHABETICALLY_ASC,

    ALPHABETICALLY_DESC;

}
