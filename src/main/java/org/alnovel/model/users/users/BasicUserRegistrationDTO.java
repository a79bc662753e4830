package org.alnovel.model.users.users;

import java.util.List;

/**
 * Data transfer object of a basic user registration.
 */
public interface BasicUserRegistrationDTO extends SimpleBasicUserRegistrationDTO {

    List<PasswordRegistrationDTO> getPasswords();

    void setPasswords(List<PasswordRegistrationDTO> passwords);
}
