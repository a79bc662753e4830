package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.RecordData;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.model.users.recordtypes.RecordTypeCountVO;
import org.alnovel.services.users.RecordService;

/**
 * Local interface for {@link RecordService}.
 */
public interface RecordServiceLocal extends RecordService, CRUDServiceLocal<Record, RecordDTO, RecordData, RecordDataParams> {

    boolean canChangeToSingleForm(RecordType type);

    int getRecordsCount(SystemRecordType type);

    int getRecordsCount(UserRecordType type, User user);

    List<RecordTypeCountVO> getRecordTypeCount(User user);

    List<UserRecordType> getSharedSearchableRecordTypes();

    SystemRecord getSingleFormRecord(SystemRecordType type);

    UserRecord getSingleFormRecord(UserRecordType type, User user);

    boolean hasRecordCustomFieldValue(RecordType type, RecordCustomField field);

    List<SystemRecord> listSystem(SystemRecordType type);

    void purgeAll(User user);

}
