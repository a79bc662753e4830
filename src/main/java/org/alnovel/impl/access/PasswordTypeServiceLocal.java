/*
 * Joins PasswordTypeService with CRUD on PasswordType, with Void data params. It adds a lookup by
 * name, which declares FrameworkException, and a listing of all types, which declares none.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeData;
import org.alnovel.services.access.PasswordTypeService;

/**
 * Local interface of the password types service.
 */
public interface PasswordTypeServiceLocal extends PasswordTypeService, CRUDServiceLocal<PasswordType, PasswordTypeDTO, PasswordTypeData, Void> {

    PasswordType getByName(String name) throws FrameworkException;

    List<PasswordType> listAll();

}
