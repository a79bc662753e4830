/*
 * Guards the authorization role service with permission checks before handing each call to the
 * local implementation. The constructor gives the generic CRUD security base class the role entity
 * class and a view and a manage permission; list checks view permission and then delegates to the
 * injected local service, which getImplementation also returns to the base class.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.impl.banking.AuthorizationRoleServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDTO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleData;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDetailedVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.AuthorizationRoleService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AuthorizationRoleServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<AuthorizationRoleDTO, AuthorizationRole, AuthorizationRoleData, Void> implements AuthorizationRoleService {

    /**
     * Injected local service, used both by list and as the implementation returned to the base
     * class.
     */
    @Autowired
    private AuthorizationRoleServiceLocal authorizationRoleService;

    public AuthorizationRoleServiceSecurity() {
        // Shares the account configuration permissions, so anyone allowed to configure accounts
        // can also manage authorization roles.
        super(AuthorizationRole.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public List<AuthorizationRoleDetailedVO> list() {
        // Checked before listing, so a denied user gets nothing, not an empty list.
        checkViewPermission();
        // Reached only when checkViewPermission returns normally; the result is passed through
        // unchanged.
        return authorizationRoleService.list();
    }

    @Override
    protected AuthorizationRoleServiceLocal getImplementation() {
        return authorizationRoleService;
    }

}
