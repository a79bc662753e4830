package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a user map directory.
 */
public class UserMapDirectoryData extends Bean {

    private static final long serialVersionUID = 1L;
}
