/*
 * Adds one flag, allowSetSendActivationEmail, to AbstractRegistrationData, exposed through
 * accessors and the ALLOW_SET_SEND_ACTIVATION_EMAIL descriptor.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;

/**
 * Data for a user registration.
 */
public class UserRegistrationData extends AbstractRegistrationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserRegistrationData> ALLOW_SET_SEND_ACTIVATION_EMAIL = new Property<>(UserRegistrationData.class, "allowSetSendActivationEmail", Boolean.class);

    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean allowSetSendActivationEmail;

    public boolean isAllowSetSendActivationEmail() {
        return allowSetSendActivationEmail;
    }

    public void setAllowSetSendActivationEmail(final boolean allowSetSendActivationEmail) {
        this.allowSetSendActivationEmail = allowSetSendActivationEmail;
    }
}
