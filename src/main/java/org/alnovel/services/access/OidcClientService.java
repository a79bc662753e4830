/*
 * Extends the CRUD contract for OpenID Connect clients, using BaseOidcClientDTO as the write type
 * and Void as the third type argument, and adds search support.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.oidcclients.BaseOidcClientDTO;
import org.alnovel.model.access.oidcclients.OidcClientData;
import org.alnovel.model.access.oidcclients.OidcClientQuery;
import org.alnovel.model.access.oidcclients.OidcClientSearchData;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service for managing the clients of the OpenID Connect provider.
 */
public interface OidcClientService extends CRUDService<BaseOidcClientDTO, OidcClientData, Void> {

    /**
     * Takes no arguments, unlike the authorization service's getSearchData, which is given a user.
     */
    OidcClientSearchData getSearchData() throws FrameworkException;

    /**
     * Returns one Page of OidcClientVO matching the query.
     */
    Page<OidcClientVO> search(OidcClientQuery query) throws FrameworkException;

}
