package org.alnovel.model.banking.authorizationroles;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for authorization role.
 */
public class AuthorizationRoleVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
