package org.alnovel.model;

/**
 * Whether something is disabled, optional or required.
 */
public enum Availability {
    DISABLED,
    OPTIONAL,
    REQUIRED;

    /**
     * Returns DISABLED when not enabled, else REQUIRED when required, else OPTIONAL
     */
    public static Availability of(final boolean enabled, final boolean required) {
        if (!enabled) {
            return DISABLED;
        }
        return required ? REQUIRED : OPTIONAL;
    }

    public boolean isEnabled() {
        return this != DISABLED;
    }

    public boolean isRequired() {
        return this == REQUIRED;
    }
}
