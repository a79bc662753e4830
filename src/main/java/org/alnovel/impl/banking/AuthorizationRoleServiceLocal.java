/*
 * Extends the public authorization role service with the CRUD contract, passing Void as the fourth
 * type argument where the level service passes a transfer type, and adds a listAll query.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDTO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleData;
import org.alnovel.services.banking.AuthorizationRoleService;

/**
 * Implementation-side extension of {@link AuthorizationRoleService}.
 */
public interface AuthorizationRoleServiceLocal extends AuthorizationRoleService, CRUDServiceLocal<AuthorizationRole, AuthorizationRoleDTO, AuthorizationRoleData, Void> {

    List<AuthorizationRole> listAll();

}
