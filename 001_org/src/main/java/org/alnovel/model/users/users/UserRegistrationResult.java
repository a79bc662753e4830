package org.alnovel.model.users.users;

import org.alnovel.model.Property;

/**
 * Result of a user registration.
 */
public class UserRegistrationResult extends BaseUserRegistrationResult {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserRegistrationResult> USER = new Property<>(UserRegistrationResult.class, "user", UserVO.class);
    public static final Property<RegistrationStatus, UserRegistrationResult> STATUS = new Property<>(UserRegistrationResult.class, "status", RegistrationStatus.class);

    private UserVO user;
    private RegistrationStatus status;

    public RegistrationStatus getStatus() {
        return status;
    }

    public UserVO getUser() {
        return user;
    }

    public void setStatus(final RegistrationStatus status) {
        this.status = status;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
