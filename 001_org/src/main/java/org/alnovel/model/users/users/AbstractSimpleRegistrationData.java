package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data for a abstract simple registration.
 */
public abstract class AbstractSimpleRegistrationData extends Bean implements SimpleBasicUserRegistrationData {

    private static final long serialVersionUID = 1L;
}
