/*
 * Guards the OIDC client service by checking permissions before delegating to the injected local
 * implementation. The two query methods require the view permission, and getSearchData also sets a
 * flag for whether the caller may manage clients. The superclass is given the entity class and the
 * view and manage permissions, and getImplementation hands it the same implementation.
 */
package org.alnovel.security.access;

import org.alnovel.entities.access.BaseOidcClient;
import org.alnovel.impl.access.OidcClientServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.oidcclients.BaseOidcClientDTO;
import org.alnovel.model.access.oidcclients.OidcClientData;
import org.alnovel.model.access.oidcclients.OidcClientQuery;
import org.alnovel.model.access.oidcclients.OidcClientSearchData;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.access.OidcClientService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class OidcClientServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<BaseOidcClientDTO, BaseOidcClient, OidcClientData, Void> implements OidcClientService {

    /**
     * Implementation that does the actual work; each method here checks permissions before calling
     * it.
     */
    @Autowired
    private OidcClientServiceLocal oidcClientService;

    /**
     * Both OIDC client permissions must have user access NONE, or construction fails.
     */
    public OidcClientServiceSecurity() {
        super(BaseOidcClient.class, Permission.OIDC_CLIENTS_VIEW, Permission.OIDC_CLIENTS_MANAGE);
    }

    public OidcClientSearchData getSearchData() throws FrameworkException {
        // The view level is required. canManage is computed without throwing, so viewers without
        // manage access still get the data.
        checkViewPermission();

        final OidcClientSearchData data = oidcClientService.getSearchData();
        data.setCanManage(hasManagePermission());
        return data;
    }

    /**
     * The page comes straight from the implementation with no manage flag, unlike getSearchData.
     */
    public Page<OidcClientVO> search(final OidcClientQuery query) throws FrameworkException {
        // Searching needs only the view level.
        checkViewPermission();
        return oidcClientService.search(query);
    }

    @Override
    protected OidcClientServiceLocal getImplementation() {
        // The same instance that getSearchData and search call directly.
        return oidcClientService;
    }
}
