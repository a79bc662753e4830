package org.alnovel.model.banking.authorizationroles;

/**
 * Value object for authorization role detailed.
 */
public class AuthorizationRoleDetailedVO extends AuthorizationRoleVO {

    private static final long serialVersionUID = 1L;
}
