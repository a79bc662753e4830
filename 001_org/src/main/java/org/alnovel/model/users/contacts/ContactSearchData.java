package org.alnovel.model.users.contacts;

import org.alnovel.model.Bean;

/**
 * Data for searching contact.
 */
public class ContactSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
