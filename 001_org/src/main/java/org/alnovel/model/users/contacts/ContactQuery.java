package org.alnovel.model.users.contacts;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching contact.
 */
public class ContactQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
