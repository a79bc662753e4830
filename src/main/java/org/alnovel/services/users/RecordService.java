package org.alnovel.services.users;

import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.RecordData;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for records.
 */
public interface RecordService extends CRUDWithConfirmationPasswordService<RecordDTO, RecordData, RecordDataParams> {

}
