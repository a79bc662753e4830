/*
 * Identifies a forgotten-password change by a user locator and a code, and meets
 * IForgotPasswordParams through getCode and getUser.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for getting the data for changing a forgotten password.
 */
public class GetChangeForgottenPasswordDataParams extends Bean implements IForgotPasswordParams {

    private static final long serialVersionUID = 1L;

    /**
     * Only the code has a typed property handle; the user has none.
     */
    public static final Property<String, GetChangeForgottenPasswordDataParams> CODE = new Property<>(GetChangeForgottenPasswordDataParams.class, "code", String.class);

    private String code;
    private UserLocatorVO user;

    public String getCode() {
        return code;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
