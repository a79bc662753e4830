/*
 * Declares operations on OpenID Connect authorizations: getting search data for a user, a paged
 * search by OidcAuthorizationQuery, loading one detailed authorization by id and revoking one by
 * id.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationDetailedVO;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationQuery;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationSearchData;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service for the authorizations users have given to OpenID Connect clients.
 */
public interface OidcAuthorizationService extends Service {

    OidcAuthorizationSearchData getSearchData(UserLocatorVO user) throws FrameworkException;

    /**
     * load gives the detailed view of one authorization, whereas search returns pages of the
     * summary OidcAuthorizationVO.
     */
    OidcAuthorizationDetailedVO load(Long id) throws FrameworkException;

    /**
     * revoke returns nothing, so failures surface only as FrameworkException.
     */
    void revoke(Long id) throws FrameworkException;

    Page<OidcAuthorizationVO> search(OidcAuthorizationQuery query) throws FrameworkException;

}
