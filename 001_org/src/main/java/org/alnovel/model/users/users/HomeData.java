package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a home.
 */
public class HomeData extends Bean {

    private static final long serialVersionUID = 1L;
}
