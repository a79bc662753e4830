package org.alnovel.model.users.users;

import java.util.List;

/**
 * Data for a basic user registration.
 */
public interface BasicUserRegistrationData extends SimpleBasicUserRegistrationData {

    List<PasswordRegistrationData> getPasswordsData();

    void setPasswordsData(List<PasswordRegistrationData> passwordsData);
}
