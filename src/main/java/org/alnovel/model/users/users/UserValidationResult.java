/*
 * Adds one active flag to the registration result. The flag is a primitive boolean, so it reads
 * false until set, and it is named by the ACTIVE constant.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;

/**
 * Result of a user validation.
 */
public class UserValidationResult extends BaseUserRegistrationResult {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserValidationResult> ACTIVE = new Property<>(UserValidationResult.class, "active", Boolean.class);

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }
}
