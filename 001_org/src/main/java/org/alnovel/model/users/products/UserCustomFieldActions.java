package org.alnovel.model.users.products;

/**
 * Model class for user custom field actions.
 */
public class UserCustomFieldActions extends UserProfileFieldActions {

    private static final long serialVersionUID = 1L;
}
