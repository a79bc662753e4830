package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a address field value for search.
 */
public class AddressFieldValueForSearchDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
