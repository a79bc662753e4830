package org.alnovel.model.access.oidcauthorizations;

import org.alnovel.model.EntityVO;

/**
 * Value object for an authorization given to an OpenID Connect client.
 */
public class OidcAuthorizationVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public OidcAuthorizationVO() {
    }

    public OidcAuthorizationVO(final Long id) {
        super(id);
    }

}
