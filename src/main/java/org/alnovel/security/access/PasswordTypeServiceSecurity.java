/*
 * Guards the password type service by checking a permission before delegating to the injected
 * local implementation. The constructor gives the base class the entity class and the user
 * configuration view and manage permissions. getImplementation returns the same injected service
 * to the base class.
 */
package org.alnovel.security.access;

import java.util.List;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.users.QProductPasswordAction;
import org.alnovel.impl.access.PasswordTypeServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeData;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.access.PasswordTypeService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class PasswordTypeServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<PasswordTypeDTO, PasswordType, PasswordTypeData, Void> implements PasswordTypeService {

    static final QProductPasswordAction ppa = QProductPasswordAction.productPasswordAction;

    @Autowired
    private PasswordTypeServiceLocal passwordTypeService;

    public PasswordTypeServiceSecurity() {
        // The first permission gates reading and the second gates changes to password types.
        super(PasswordType.class, Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    public List<PasswordTypeVO> list() {
        // Listing needs only the view permission, and the local service's result is returned
        // unchanged.
        checkViewPermission();
        return passwordTypeService.list();
    }

    @Override
    protected PasswordTypeServiceLocal getImplementation() {
        return passwordTypeService;
    }
}
