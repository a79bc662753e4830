package org.alnovel.model.system.configurations;

import org.alnovel.model.utils.FieldVisibility;

/**
 * The user data privacy values a configuration sets as default for its users' data, as the field
 * visibility they stand for.
 */
public final class UserDataPrivacyConfiguration {

    /**
     * The data is hidden for other users
     */
    public static final FieldVisibility HIDDEN_FOR_OTHER_USERS = FieldVisibility.HIDDEN;

    private UserDataPrivacyConfiguration() {
    }
}
