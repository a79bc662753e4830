/*
 * Declares authorization role management through CRUDService, with Void as the third type
 * argument, plus an unpaged listing.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDTO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleData;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDetailedVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for authorization role.
 */
public interface AuthorizationRoleService extends CRUDService<AuthorizationRoleDTO, AuthorizationRoleData, Void> {

    /**
     * Returns a whole List instead of a Page, and takes no query.
     */
    List<AuthorizationRoleDetailedVO> list();

}
