package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a basic profile field value for search.
 */
public class BasicProfileFieldValueForSearchDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
