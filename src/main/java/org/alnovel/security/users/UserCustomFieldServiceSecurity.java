/*
 * Puts permission checks in front of the local user custom field service. The constructor gives
 * the generic base class the custom field entity type and the user configuration view and manage
 * permissions. list checks the view permission before delegating to the injected local service,
 * and getImplementation exposes that same service to the base class.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.users.fields.UserCustomFieldData;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.alnovel.services.users.UserCustomFieldService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security aware implementation for {@link UserCustomFieldService}
 * 
 */
@Security
public class UserCustomFieldServiceSecurity
        extends
        BaseSimpleCustomFieldServiceSecurity<UserCustomFieldDTO, UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, UserCustomFieldData, Void>
        implements UserCustomFieldService {

    /**
     * Spring injects this field after construction, so the constructor cannot use it.
     */
    @Autowired
    private UserCustomFieldServiceLocal userCustomFieldService;

    public UserCustomFieldServiceSecurity() {
        // Viewing and managing user custom fields use the user configuration permissions.
        super(UserCustomField.class, Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    public List<UserCustomFieldVO> list() {
        // Listing needs the same view permission as reading a single field.
        checkViewPermission();
        return userCustomFieldService.list();
    }

    /**
     * The base class reaches the local service only through this override, not through a field of
     * its own.
     */
    @Override
    protected UserCustomFieldServiceLocal getImplementation() {
        return userCustomFieldService;
    }

}
