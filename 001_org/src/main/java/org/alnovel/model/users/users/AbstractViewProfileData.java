package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a abstract view profile.
 */
public abstract class AbstractViewProfileData extends Bean {

    private static final long serialVersionUID = 1L;
}
