package org.alnovel.model.users.references;

/**
 * Query parameters for searching general reference.
 */
public class GeneralReferenceQuery extends ReferenceQuery {

    private static final long serialVersionUID = 1L;
}
