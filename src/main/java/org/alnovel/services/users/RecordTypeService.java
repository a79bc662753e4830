/*
 * Declares record types on CRUDWithConfirmationPasswordService with RecordTypeDTO, RecordTypeData
 * and RecordTypeNature, adding two lists.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.recordtypes.RecordTypeDTO;
import org.alnovel.model.users.recordtypes.RecordTypeData;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for record types.
 */
public interface RecordTypeService extends CRUDWithConfirmationPasswordService<RecordTypeDTO, RecordTypeData, RecordTypeNature> {

    List<RecordTypeVO> list();

    /**
     * Lists the record types for the general search; unlike list, it may throw FrameworkException.
     */
    List<RecordTypeVO> listRecordTypesForGeneralSearch() throws FrameworkException;

}
