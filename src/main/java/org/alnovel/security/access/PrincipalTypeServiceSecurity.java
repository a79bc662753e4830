/*
 * Guards the principal type service with the system configuration view and manage permissions
 * given to the base class. list needs the view permission. Listing a user's token permissions
 * depends instead on the target user: the locator is resolved to a user and the session must
 * manage that user.
 */
package org.alnovel.security.access;

import java.util.List;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeData;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.access.PrincipalTypeService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class PrincipalTypeServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<PrincipalTypeDTO, PrincipalType, PrincipalTypeData, PrincipalTypeNature> implements PrincipalTypeService {

    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;

    public PrincipalTypeServiceSecurity() {
        // Principal types sit under the system configuration permissions rather than the user
        // configuration ones.
        super(PrincipalType.class, Permission.SYSTEM_CONFIGURATION_VIEW, Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    public List<PrincipalTypeVO> list() throws FrameworkException {
        checkViewPermission();
        return principalTypeService.list();
    }

    /**
     * The user is resolved before checkManagesUser runs, and the resolved user rather than the
     * locator is what reaches the local service. No configuration permission is checked here.
     */
    public List<TokenPermissionsVO> listUserTokenPermissions(final UserLocatorVO locator) throws FrameworkException {
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(locator);
        checkManagesUser(user);
        return principalTypeService.listUserTokenPermissions(user);
    }

    @Override
    protected CRUDServiceLocal<PrincipalType, PrincipalTypeDTO, PrincipalTypeData, PrincipalTypeNature> getImplementation() {
        return principalTypeService;
    }

}
