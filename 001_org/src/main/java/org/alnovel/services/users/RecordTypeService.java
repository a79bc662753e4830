package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.recordtypes.RecordTypeDTO;
import org.alnovel.model.users.recordtypes.RecordTypeData;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.services.CRUDService;

/**
 * Service for record types.
 */
public interface RecordTypeService extends CRUDService<RecordTypeDTO, RecordTypeData, RecordTypeNature> {

    List<RecordTypeVO> list();

    List<RecordTypeVO> listRecordTypesForGeneralSearch() throws FrameworkException;

}
