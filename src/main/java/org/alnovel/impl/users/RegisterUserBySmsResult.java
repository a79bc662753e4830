package org.alnovel.impl.users;

import org.alnovel.model.users.users.UserRegistrationResult;

/**
 * The result of registering a user by an SMS operation: the registration result, and the access
 * password when it was generated.
 */
public class RegisterUserBySmsResult {

    private UserRegistrationResult result;
    private String generatedPassword;

    public String getGeneratedPassword() {
        return generatedPassword;
    }

    public UserRegistrationResult getResult() {
        return result;
    }

    public void setGeneratedPassword(final String generatedPassword) {
        this.generatedPassword = generatedPassword;
    }

    public void setResult(final UserRegistrationResult result) {
        this.result = result;
    }
}
