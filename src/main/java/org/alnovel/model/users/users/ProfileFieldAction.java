package org.alnovel.model.users.users;

/**
 * Actions over a profile field.
 */
public enum ProfileFieldAction {

    VIEW,

    EDIT,

    MANAGE_PRIVACY;

}
