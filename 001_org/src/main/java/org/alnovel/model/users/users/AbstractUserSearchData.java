package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for searching abstract user.
 */
public abstract class AbstractUserSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
