package org.alnovel.model.users.users;

/**
 * Data for a abstract registration.
 */
public abstract class AbstractRegistrationData extends AbstractSimpleRegistrationData implements BasicUserRegistrationData {

    private static final long serialVersionUID = 1L;
}
