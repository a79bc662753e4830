/*
 * Adds a RegistrationStatus to BaseUserRegistrationResult, readable and writable through the
 * accessors or the STATUS descriptor. The field stays null until setStatus is called.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;

/**
 * Result of a user registration.
 */
public class UserRegistrationResult extends BaseUserRegistrationResult {

    private static final long serialVersionUID = 1L;

    public static final Property<RegistrationStatus, UserRegistrationResult> STATUS = new Property<>(UserRegistrationResult.class, "status", RegistrationStatus.class);

    private RegistrationStatus status;

    public RegistrationStatus getStatus() {
        return status;
    }

    public void setStatus(final RegistrationStatus status) {
        this.status = status;
    }
}
