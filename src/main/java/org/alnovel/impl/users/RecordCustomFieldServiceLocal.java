/*
 * Joins the public record custom field service to the CRUD local contract, typed for
 * RecordCustomField entities, RecordCustomFieldDTO, RecordCustomFieldData and RecordTypeVO.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.model.users.recordfields.RecordCustomFieldData;
import org.alnovel.model.users.recordtypes.RecordCustomFieldDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.services.users.RecordCustomFieldService;

/**
 * Local interface for {@link RecordCustomFieldService}.
 */
public interface RecordCustomFieldServiceLocal extends RecordCustomFieldService, CRUDServiceLocal<RecordCustomField, RecordCustomFieldDTO, RecordCustomFieldData, RecordTypeVO> {

    /**
     * Takes no record type, unlike listDetailed.
     */
    List<RecordCustomField> listAllShared();

    /**
     * Works on the RecordType entity and returns detailed value objects.
     */
    List<RecordCustomFieldDetailedVO> listDetailed(RecordType recordType);

}
