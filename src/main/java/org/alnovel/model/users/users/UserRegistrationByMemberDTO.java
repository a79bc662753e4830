package org.alnovel.model.users.users;

/**
 * Data transfer object of a user registration by member.
 */
public class UserRegistrationByMemberDTO extends AbstractSimpleUserRegistrationDTO {

    private static final long serialVersionUID = 1L;
}
