package org.alnovel.model.users.contacts;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a contact.
 */
public class ContactDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
