/*
 * Extends the CRUD contract for principal types, with PrincipalTypeNature as its third type
 * argument, and adds listing principal types.
 */
package org.alnovel.services.access;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeData;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDService;

/**
 * Service for managing principal types: the kinds of identifiers used to locate users.
 */
public interface PrincipalTypeService extends CRUDService<PrincipalTypeDTO, PrincipalTypeData, PrincipalTypeNature> {

    List<PrincipalTypeVO> list() throws FrameworkException;

    /**
     * Returns the token permissions for the user found by the locator, as a list of
     * TokenPermissionsVO.
     */
    List<TokenPermissionsVO> listUserTokenPermissions(UserLocatorVO locator) throws FrameworkException;

}
