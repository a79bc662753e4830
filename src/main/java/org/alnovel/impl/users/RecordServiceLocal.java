/*
 * Joins the public RecordService to the CRUD local contract for Record entities and adds local
 * operations on records. These cover counts per record type, single form records of user and
 * system types, listing and purging, export, search data and paged search, and loading value
 * objects. User record operations take the owning user, while system ones take only the type.
 */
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
import javax.validation.constraints.NotNull;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordSearchData;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SharedRecordFieldsSearchData;
import org.alnovel.model.users.records.TiledRecordsData;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.utils.Page;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

/**
 * Local interface for {@link RecordService}.
 */
public interface RecordServiceLocal extends RecordService, CRUDServiceLocal<Record, RecordDTO, RecordData, RecordDataParams> {

    boolean canChangeToSingleForm(RecordType type);

    /**
     * System records are counted by type alone; the overload below counts a user's records of a
     * user record type.
     */
    int getRecordsCount(SystemRecordType type);

    int getRecordsCount(UserRecordType type, User user);

    List<RecordTypeCountVO> getRecordTypeCount(User user);

    List<UserRecordType> getSharedSearchableRecordTypes();

    /**
     * System and user record types each have a single form overload; the user one also needs the
     * owning user.
     */
    SystemRecord getSingleFormRecord(SystemRecordType type);

    UserRecord getSingleFormRecord(UserRecordType type, User user);

    boolean hasRecordCustomFieldValue(RecordType type, RecordCustomField field);

    List<SystemRecord> listSystem(SystemRecordType type);

    void purgeAll(User user);

    FileInfo exportRecords(ExportFormatVO exportFormatVO, RecordQuery query);

    RecordSearchData getSearchData(RecordTypeVO vo, UserLocatorVO userLocator);

    SharedRecordFieldsSearchData getSharedFieldsSearchData();

    TiledRecordsData getTiledRecordsData(RecordTypeVO vo, UserLocatorVO userLocator);

    /**
     * Loads by id and may throw the checked FrameworkException.
     */
    RecordVO loadVO(Long id) throws FrameworkException;

    /**
     * Returns one Page of results and may throw QueryParseException.
     */
    Page<RecordVO> search(RecordQuery query) throws QueryParseException;

    /**
     * Same result type as getRecordTypeCount(User), taken from an InternalAccountOwner, and may
     * throw FrameworkException.
     */
    List<RecordTypeCountVO> getRecordTypeCount(InternalAccountOwner owner) throws FrameworkException;

}
