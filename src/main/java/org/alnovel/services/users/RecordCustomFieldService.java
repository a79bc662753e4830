/*
 * Declares record custom fields on BaseCustomFieldService with RecordCustomFieldDTO and
 * RecordCustomFieldData. The third type argument is RecordTypeVO, the owner type these methods
 * take. Shared fields come from listShared and are attached to or detached from a record type with
 * linkShared and unlinkShared.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.model.users.recordfields.RecordCustomFieldData;
import org.alnovel.model.users.recordfields.RecordCustomFieldVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service for record custom fields.
 */
public interface RecordCustomFieldService extends BaseCustomFieldService<RecordCustomFieldDTO, RecordCustomFieldData, RecordTypeVO> {

    void linkShared(RecordTypeVO recordType, CustomFieldVO field) throws FrameworkException;

    /**
     * Lists the fields of the given record type as RecordCustomFieldVO.
     */
    List<RecordCustomFieldVO> list(RecordTypeVO owner);

    List<CustomFieldVO> listShared();

    /**
     * Saves the order of the given fields on the record type.
     */
    void saveOrderOnType(RecordTypeVO ownerVO, List<CustomFieldVO> fields) throws FrameworkException;

    void unlinkShared(RecordTypeVO recordType, CustomFieldVO field) throws FrameworkException;

}
