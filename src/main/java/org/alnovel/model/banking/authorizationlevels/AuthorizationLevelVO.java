package org.alnovel.model.banking.authorizationlevels;

import org.alnovel.model.EntityVO;

/**
 * Value object for authorization level.
 */
public class AuthorizationLevelVO extends EntityVO {

    private static final long serialVersionUID = 1L;
}
