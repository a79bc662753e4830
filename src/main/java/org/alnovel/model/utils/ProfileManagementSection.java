package org.alnovel.model.utils;

/**
 * The sections of the management of a user profile.
 */
public enum ProfileManagementSection {
    INFORMATION,
    ACCOUNTS
}
