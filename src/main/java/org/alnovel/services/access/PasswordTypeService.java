/*
 * Extends the CRUD contract for password types, with Void as its third type argument, and adds a
 * no-argument list of PasswordTypeVO.
 */
package org.alnovel.services.access;

import java.util.List;

import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeData;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.services.CRUDService;

/**
 * Service for managing password types.
 */
public interface PasswordTypeService extends CRUDService<PasswordTypeDTO, PasswordTypeData, Void> {

    List<PasswordTypeVO> list();

}
