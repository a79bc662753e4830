package org.alnovel.impl.access;

import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.access.oidcclients.ScopeVO;
import org.alnovel.services.access.OidcAuthorizationService;

/**
 * Local interface of the service for authorizations given to OpenID Connect clients.
 */
public interface OidcAuthorizationServiceLocal extends OidcAuthorizationService {

    boolean isSinglePayment(OidcAuthorization authorization);

    ScopeVO toScopeVO(Scope scope, OidcAuthorization authorization);

}
