package org.alnovel.model.users.users;

/**
 * Model class for profile field.
 */
public interface ProfileField {
}
