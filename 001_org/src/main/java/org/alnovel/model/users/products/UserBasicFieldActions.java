package org.alnovel.model.users.products;

/**
 * Model class for user basic field actions.
 */
public class UserBasicFieldActions extends UserProfileFieldActions {

    private static final long serialVersionUID = 1L;
}
