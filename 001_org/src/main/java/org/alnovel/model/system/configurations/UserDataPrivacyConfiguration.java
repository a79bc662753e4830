package org.alnovel.model.system.configurations;

/**
 * The possible user data privacy configuration values.
 */
public enum UserDataPrivacyConfiguration {
    HIDDEN_FOR_OTHER_USERS;

}
