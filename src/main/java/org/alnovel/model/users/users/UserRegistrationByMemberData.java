package org.alnovel.model.users.users;

/**
 * Data for a user registration by member.
 */
public class UserRegistrationByMemberData extends AbstractSimpleRegistrationData {

    private static final long serialVersionUID = 1L;
}
