package org.alnovel.services.users;

import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.RecordData;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.services.CRUDService;

/**
 * Service for records.
 */
public interface RecordService extends CRUDService<RecordDTO, RecordData, RecordDataParams> {

}
