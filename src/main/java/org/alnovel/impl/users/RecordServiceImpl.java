/*
 * Spring service that creates, validates, saves, removes, searches and exports records, which are
 * either system records or records owned by a user, each with a type and custom field values.
 * Records of a type that does not allow multiple results are treated as a single form: at most one
 * exists per type, or per type and user, and creating one returns the existing record. Saving runs
 * onBeforeSave for audit data and the single-form check, then onAfterSave, which processes custom
 * values and re-indexes the record in the search handler. Screen data builders (search, counts,
 * tiled view, edit form) combine record type permissions from the session's products with the
 * fields the record field handler allows per action.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductSystemRecordType;
import org.alnovel.entities.users.QRecord;
import org.alnovel.entities.users.QRecordCustomFieldValue;
import org.alnovel.entities.users.QSystemRecord;
import org.alnovel.entities.users.QUserRecord;
import org.alnovel.entities.users.QUserRecordType;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldValue;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.search.RecordCountResult;
import org.alnovel.impl.search.RecordSearchHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.ManageRecordConfirmationField;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.RecordData;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordSearchData;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SharedRecordFieldsSearchData;
import org.alnovel.model.users.records.SystemRecordDTO;
import org.alnovel.model.users.records.SystemRecordQuery;
import org.alnovel.model.users.records.SystemRecordSearchData;
import org.alnovel.model.users.records.SystemRecordVO;
import org.alnovel.model.users.records.TiledRecordsData;
import org.alnovel.model.users.records.UserRecordDTO;
import org.alnovel.model.users.records.UserRecordQuery;
import org.alnovel.model.users.records.UserRecordSearchData;
import org.alnovel.model.users.records.UserRecordVO;
import org.alnovel.model.users.recordsections.RecordSectionDetailedVO;
import org.alnovel.model.users.recordtypes.RecordCustomFieldDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeCountVO;
import org.alnovel.model.users.recordtypes.RecordTypeDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecordServiceImpl extends CRUDServiceImpl<Record, QRecord, RecordDTO, RecordData, RecordDataParams> implements RecordServiceLocal {

    /**
     * Two-way mapping between each entity subclass and its DTO subclass; resolveValidator looks it
     * up by DTO class to instantiate the matching entity, so a new record subclass needs an entry
     * here.
     */
    private static final BidiMap<Class<? extends Record>, Class<? extends RecordDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();

    static {
        SUBCLASS_MAPPINGS.put(SystemRecord.class, SystemRecordDTO.class);
        SUBCLASS_MAPPINGS.put(UserRecord.class, UserRecordDTO.class);
    }

    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;
    @Autowired
    private RecordCustomFieldServiceLocal recordCustomFieldService;
    @Autowired
    private RecordFieldHandler recordFieldHandler;
    @Autowired
    private RecordSearchHandler recordSearchHandler;
    @Autowired
    protected CustomOperationServiceLocal customOperationService;
    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private UserStatusServiceLocal userStatusService;

    /**
     * Passes the root entity, its query path and the base DTO class to the generic CRUD service.
     */
    public RecordServiceImpl() {
        super(Record.class, QRecord.record, RecordDTO.class);
    }

    @Override
    public boolean canChangeToSingleForm(RecordType type) {
        if (type instanceof UserRecordType) {
            // Self-join of user records: a match means some user has two distinct records of this
            // type. For example user A holding records 10 and 11 of the type yields the pair (10,
            // 11), so the result is false.
            QUserRecord record = QUserRecord.userRecord;
            QUserRecord record2 = new QUserRecord("ur2");
            return from(record, record2).where(record.type().eq(record2.type()), record.type().eq(type), record.user().eq(record2.user()), record.ne(record2)).hasEmptyResults();
        } else {
            // System records have no owner, so the whole type may hold at most one record: a count
            // of 0 or 1 gives true, 2 or more gives false.
            QRecord record = QRecord.record;
            return from(record).where(record.type().eq(type)).count(record.id) < 2;
        }
    }

    public FileInfo exportRecords(@NotNull ExportFormatVO exportFormatVO, @NotNull RecordQuery query) {
        // The export context depends on the query kind, which decides which export formats apply.
        ExportFormatContext context;
        if (query instanceof SystemRecordQuery) {
            context = ExportFormatContext.RECORDS_SEARCH;
        } else if (query instanceof UserRecordQuery) {
            UserRecordQuery userQuery = (UserRecordQuery) query;
            // Shared-field search takes precedence over the user check, even when a user is set on
            // the query.
            if (userQuery.isSharedRecordFieldSearch()) {
                context = ExportFormatContext.SHARED_FIELDS_RECORDS_SEARCH;
            } else if (userQuery.getUser() == null) {
                context = ExportFormatContext.RECORDS_OVERVIEW;
            } else {
                context = ExportFormatContext.RECORDS_SEARCH;
            }
        } else {
            // Only system and user record queries can be exported; any other subclass is rejected
            // before the search runs.
            throw new IllegalActionException("Invalid record query: " + query);
        }
        // The iterator from the search handler is handed to the export service, which writes all
        // matching records in the chosen format.
        DataIterator records = recordSearchHandler.exportEntities(query);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, exportFormatVO);
        return exportFormatService.exportMultiple(format, context, query, records);
    }

    @Override
    public int getRecordsCount(SystemRecordType type) {
        QRecord record = QRecord.record;
        return from().where(record.type().eq(type)).count(record.id);
    }

    @Override
    public int getRecordsCount(UserRecordType type, User user) {
        QUserRecord record = QUserRecord.userRecord;
        return from(record).where(record.type().eq(type), record.user().eq(user)).count(record.id);
    }

    public List<RecordTypeCountVO> getRecordTypeCount(InternalAccountOwner owner) throws FrameworkException {
        // The owner is resolved into either the system or a user; anything else is rejected with
        // an IllegalActionException.
        LocateAccountOwnerResult result = accountHandler.locate(owner);
        if (result.isSystem()) {
            return getSystemRecordTypeCount();
        } else if (result.isUser()) {
            return getRecordTypeCount(result.getUser());
        } else {
            throw new IllegalActionException();
        }
    }

    @Override
    public List<RecordTypeCountVO> getRecordTypeCount(User user) {
        QProductMyRecordType p_ = QProductMyRecordType.productMyRecordType;

        // Retrieves all visible record types for the user
        SessionData sessionData = getSessionData();
        List<UserRecordType> types = recordTypeService.listEnabled(user);
        BooleanPropertiesHolder myRecordTypes;
        // Viewing one's own records uses the logged user's product permissions, while viewing
        // another user's records uses the user management permissions of the product.
        if (user.equals(sessionData.getLoggedUser())) {
            myRecordTypes = sessionData.getProducts().product().getMyRecordTypes();
        } else {
            // Manage mode
            myRecordTypes = sessionData.getProducts().userManagement().getUserRecordTypes();
        }
        // Types without the view permission are dropped, so they are neither counted nor listed.
        types.retainAll(myRecordTypes.keysSet(p_.view));

        // Get records count for each type
        Map<Long, RecordCountResult> countsMap = recordSearchHandler.counts(user)
                .stream()
                .collect(Collectors.toMap(RecordCountResult::getTypeId, count -> count));
        // Create, edit and remove flags are granted only when the session manages this user, in
        // addition to the product permission.
        boolean manages = sessionData.manages(user);

        // For each type, show the count
        List<RecordTypeCountVO> vos = new ArrayList<>();
        // Types are iterated in the order given by CollectionHelper.sort, which sets the order of
        // the returned list.
        for (UserRecordType type : CollectionHelper.sort(types)) {
            RecordTypeCountVO vo = new RecordTypeCountVO();
            vo.setType(conversionHandler.convert(RecordTypeVO.class, type));
            vo.setCanCreateNew(manages && myRecordTypes.isSet(type, p_.create));
            vo.setCanEdit(manages && myRecordTypes.isSet(type, p_.edit));
            vo.setCanRemove(manages && myRecordTypes.isSet(type, p_.remove));

            // If the type has multiple records, retrieves the actual count
            RecordCountResult countResult = countsMap.get(type.getId());
            if (type.getResultsLayout().isAllowMultiple()) {
                // For example a count result of 3 records gives a count of 3; no count result
                // gives 0.
                vo.setCount(countResult == null ? 0 : (int) countResult.getCount());
            } else {
                // Single form type - set whether it's present or not and its id
                Long maxId = countResult == null ? null : countResult.getMaxId();
                vo.setCount(maxId == null ? 0 : 1);
                vo.setSingleRecordId(maxId);
            }
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Prepares everything a search page needs for one record type: the search data subclass,
     * searchable and listable fields, export formats and an initial query. A null user locator for
     * a user record type means searching across users.
     */
    public RecordSearchData getSearchData(RecordTypeVO vo, UserLocatorVO userLocator) {
        User user = conversionHandler.convert(User.class, userLocator);
        RecordType type = conversionHandler.convert(RecordType.class, vo);
        // An unknown or unresolvable type is reported as not found before any field lookup.
        if (type == null) {
            throw new EntityNotFoundException(RecordType.class);
        }

        RecordSearchData searchData = null;
        List<RecordCustomField> fields = null;
        boolean isSystem = false;
        Set defaultGroups = null;
        if (type instanceof SystemRecordType) {
            searchData = new SystemRecordSearchData();
            // System record fields depend only on the type and the view action.
            fields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) type, RecordFieldAction.VIEW);
        } else {
            // Here isSystem marks the cross-user overview, where no owner is given, not a system
            // record type.
            isSystem = user == null;
            SessionData sessionData = getSessionData();
            UserRecordType userRecordType = (UserRecordType) type;
            UserRecordSearchData userSearchData = new UserRecordSearchData();
            searchData = userSearchData;
            // Viewable fields depend on the owner as well; for the overview the user is null.
            fields = recordFieldHandler.getFieldsByAction((UserRecordType) type, user, RecordFieldAction.VIEW);

            // Add the profile fields
            profileFieldHandler.fill(userSearchData);
            searchData.setHideKeywordsSearch(userRecordType.isHideKeywordsSearch());

            // Status, group and profile field filters are offered only in the overview, since a
            // single-owner search has no other users to filter.
            if (isSystem) {
                // User statuses
                searchData.setUserStatuses(userStatusService.getStatusesForUserSearch(sessionData.isBroker()));

                // Groups
                GroupListView view = groupsHandler.visibles().accessibles().basic();
                userSearchData.setGroups(view.sorted());
                // The default group filter is kept so the initial query can limit results to
                // groups the session can see.
                defaultGroups = view.defaultFilter();

                Map<String, Object> context = new HashMap<>();
                context.put("user", user);
                context.put("recordType", type);

                // Records whether a broker is searching other users rather than themselves, which
                // is passed to the profile field filter lookup.
                boolean search = sessionData.isBroker() && !sessionData.getLoggedUser().equals(user);
                List filters = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.RECORD_FILTER, search, context);
                userSearchData.setProfileFields(filters);
                // Address query fields are added only when the address is among the allowed
                // profile filters.
                if (filters.contains(BasicProfileField.ADDRESS)) {
                    userSearchData.setAddressFields(profileFieldHandler.getAddressQueryFields());
                }
            }
        }
        // For both system and user records
        searchData.setType(conversionHandler.convert(RecordTypeVO.class, type));
        // The search and list field lists start empty and are filled from the same viewable
        // fields; a field can land in both.
        searchData.setFieldsForSearch(new ArrayList<>());
        // Fill some info for the list
        searchData.setHideDateOnList(type.isHideDateOnList());
        searchData.setFieldsForList(new ArrayList<>());
        for (RecordCustomField field : fields) {
            if (field.isShowInSearch()) {
                searchData.getFieldsForSearch().add(conversionHandler.convert(CustomFieldDetailedVO.class, field));
            }
            if (field.isShowInList()) {
                searchData.getFieldsForList().add(conversionHandler.convert(CustomFieldDetailedVO.class, field));
            }
        }
        Map<String, Object> context = new HashMap<>();
        context.put("recordType", type);
        context.put("user", user);
        // Script-based value loading runs after the search fields are collected, with the type and
        // possibly null user as context.
        customFieldValueHandler.fillValuesFromScript(RecordCustomField.class, LoadValuesScriptFunction.FILTER, context, searchData.getFieldsForSearch());
        // Export formats
        ExportFormatContext exportContext = isSystem ? ExportFormatContext.RECORDS_OVERVIEW : ExportFormatContext.RECORDS_SEARCH;
        searchData.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(exportContext)));

        // Prepare the search query
        RecordQuery query;
        if (type instanceof SystemRecordType) {
            query = QueryHelper.newQuery(SystemRecordQuery.class);
        } else {
            UserRecordQuery userQuery = QueryHelper.newQuery(UserRecordQuery.class);
            // Without an owner the query is restricted to the default visible groups; with an
            // owner the query is fixed to that user's id and the owner is returned for display.
            if (user == null) {
                // Inject the default filter to indicate only groups we can see
                userQuery.setGroups(defaultGroups);
            } else {
                // Owner - mandatory
                searchData.setOwner(conversionHandler.convert(UserVO.class, user));
                userQuery.setUser(new UserVO(user.getId()));
            }
            query = userQuery;
        }
        // Default search values are resolved from the fields for search, so the initial query
        // already carries them.
        query.setCustomValues(customFieldValueHandler.resolveDefaultSearchValues(searchData.getFieldsForSearch()));
        query.setType(searchData.getType());
        searchData.setQuery(query);
        return searchData;
    }

    public SharedRecordFieldsSearchData getSharedFieldsSearchData() {
        // Builds search data for searching shared custom fields across all visible user record
        // types that have shared fields.
        SharedRecordFieldsSearchData data = new SharedRecordFieldsSearchData();
        data.setFieldsForSearch(new ArrayList<>());
        data.setFieldsForList(new ArrayList<>());
        data.setTypes(new ArrayList<>());
        List<UserRecordType> types = getSharedSearchableRecordTypes();

        HashSet<RecordCustomField> allowedFields = new HashSet<>();
        for (UserRecordType type : types) {
            // The allowed set is the union of fields viewable on each type with no specific user;
            // only these shared fields are offered.
            allowedFields.addAll(recordFieldHandler.getFieldsByAction(type, null, RecordFieldAction.VIEW));
            data.getTypes().add(conversionHandler.convert(RecordTypeVO.class, type));
        }

        List<RecordCustomField> fields = recordCustomFieldService.listAllShared();
        // Shared fields not viewable on any listed type are skipped, as are fields flagged neither
        // for search nor for list.
        for (RecordCustomField field : fields) {
            if (!allowedFields.contains(field)) {
                continue;
            }
            if (field.isShowInSearch() || field.isShowInList()) {
                // One VO instance is created per field and may be added to both the search and the
                // list collections.
                CustomFieldDetailedVO fieldVO = conversionHandler.convert(CustomFieldDetailedVO.class, field);
                if (field.isShowInSearch()) {
                    data.getFieldsForSearch().add(fieldVO);
                }
                if (field.isShowInList()) {
                    data.getFieldsForList().add(fieldVO);
                }
            }
        }

        // Fill values from scripts
        customFieldValueHandler.fillValuesFromScript(RecordCustomField.class, LoadValuesScriptFunction.FILTER, Collections.emptyMap(), data.getFieldsForSearch());

        // Export formats
        ExportFormatContext exportContext = ExportFormatContext.SHARED_FIELDS_RECORDS_SEARCH;
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(exportContext)));

        // Prepare search query
        UserRecordQuery query = QueryHelper.newQuery(UserRecordQuery.class);
        // The flag is what makes exportRecords pick the shared-fields export context for this
        // query.
        query.setSharedRecordFieldSearch(true);
        data.setQuery(query);

        return data;
    }

    @Override
    public List<UserRecordType> getSharedSearchableRecordTypes() {
        List<UserRecordType> list = new ArrayList<>();
        for (UserRecordType type : recordTypeService.listVisibleUserTypes()) {
            if (!type.getSharedFields().isEmpty()) {
                list.add(type);
            }
        }
        return list;
    }

    @Override
    public SystemRecord getSingleFormRecord(SystemRecordType type) {
        if (type == null) {
            return null;
        }
        QSystemRecord record = QSystemRecord.systemRecord;
        // The single-result projection assumes at most one record per type, which onBeforeSave
        // enforces for single-form types.
        return from(record).where(record.type().eq(type)).singleResult(record);
    }

    @Override
    public UserRecord getSingleFormRecord(UserRecordType type, User user) {
        // Either argument being null returns null without querying.
        if (type == null || user == null) {
            return null;
        }
        QUserRecord record = QUserRecord.userRecord;
        return from(record).where(record.type().eq(type), record.user().eq(user)).singleResult(record);
    }

    /**
     * System counterpart of the per-user type counts, using the admin product's system record type
     * permissions for every visible system type.
     */
    public List<RecordTypeCountVO> getSystemRecordTypeCount() {
        QProductSystemRecordType p_ = QProductSystemRecordType.productSystemRecordType;

        // Retrieves all visible system record types
        BooleanPropertiesHolder systemRecordTypes = getSessionData().getProducts().admin().getSystemRecordTypes();
        List<SystemRecordType> types = recordTypeService.listVisibleSystemTypes();
        List<RecordTypeCountVO> vos = new ArrayList<>();
        for (SystemRecordType type : types) {
            RecordTypeCountVO vo = new RecordTypeCountVO();
            vo.setType(conversionHandler.convert(RecordTypeVO.class, type));
            vo.setCanCreateNew(systemRecordTypes.isSet(type, p_.create));
            vo.setCanEdit(systemRecordTypes.isSet(type, p_.edit));
            vo.setCanRemove(systemRecordTypes.isSet(type, p_.remove));

            if (type.getResultsLayout().isAllowMultiple()) {
                // Multiple-record types get an actual count from getRecordsCount.
                vo.setCount(getRecordsCount(type));
            } else {
                // Single form type - set whether it's present or not and its id
                SystemRecord record = getFirst(type);
                vo.setCount(record == null ? 0 : 1);
                vo.setSingleRecordId(record == null ? null : record.getId());
            }
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Loads all records of a type at once together with the form data for a new record, for a
     * tiled view.
     */
    public TiledRecordsData getTiledRecordsData(RecordTypeVO vo, UserLocatorVO userLocator) {
        RecordType type = conversionHandler.convert(RecordType.class, vo);
        // A null locator leaves the user null; it is then also set on the new user record and used
        // as the query owner.
        User user = userLocator == null ? null : userLocatorHandler.locate(userLocator).getUser();
        RecordQuery query;
        Record record;
        if (type instanceof SystemRecordType) {
            query = new SystemRecordQuery();
            record = new SystemRecord();
        } else {
            query = new UserRecordQuery();
            UserRecord ur = new UserRecord();
            record = ur;
            ur.setUser(user);
            ((UserRecordQuery) query).setUser(userLocator);
        }
        query.setType(vo);
        // The query is unlimited, so every matching record is returned in one page.
        query.setUnlimited();
        // A transient record of the type is built only to gather form data; because it is
        // transient, getData uses the create action and skips display and custom operations.
        record.setType(type);

        TiledRecordsData data = getData(record, new TiledRecordsData());
        data.setResults(search(query).getPageItems());
        // The confirmation password input is included for operations on the type that require
        // confirmation.
        data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
        return data;
    }

    @Override
    public boolean hasRecordCustomFieldValue(RecordType type, RecordCustomField field) {
        QRecordCustomFieldValue fieldValue = QRecordCustomFieldValue.recordCustomFieldValue;
        // True as soon as any record of the type holds a value for the field.
        return from(fieldValue).where(fieldValue.owner().type().eq(type).and(fieldValue.field().eq(field))).hasResults();
    }

    @Override
    public List<SystemRecord> listSystem(SystemRecordType type) {
        // Lists every system record of the type, most recently modified first.
        QSystemRecord record = QSystemRecord.systemRecord;
        return from(record)
                .where(record.type().eq(type))
                .orderBy(record.lastModifiedDate.desc())
                .list(record);
    }

    /**
     * With a null user the id condition matches every stored record, so records of all users of
     * the type are returned; otherwise only that user's records.
     */
    public List<UserRecord> listUser(UserRecordType type, User user) {
        QUserRecord record = QUserRecord.userRecord;
        return from(record)
                .where(
                        record.type().eq(type),
                        (user != null) ? record.user().eq(user) : record.id.isNotNull())
                .orderBy(record.lastModifiedDate.desc())
                .list(record);
    }

    public RecordVO loadVO(Long id) throws FrameworkException {
        // Any record that is not a user record is converted as a system record.
        Record record = find(id);
        if (record instanceof UserRecord) {
            return conversionHandler.convert(UserRecordVO.class, record);
        } else {
            return conversionHandler.convert(SystemRecordVO.class, record);
        }
    }

    @Override
    public Record newEntity(RecordDataParams params) {
        RecordType type = conversionHandler.convert(RecordType.class, params.getRecordType());
        Record record;
        if (type instanceof SystemRecordType) {
            // Returning the existing record lets callers reach the single-form record by asking
            // for a new one.
            if (!type.getResultsLayout().isAllowMultiple()) {
                SystemRecord singleRecord = getFirst((SystemRecordType) type);
                if (singleRecord != null) {
                    return singleRecord;
                }
            }
            record = new SystemRecord();
        } else if (type instanceof UserRecordType) {
            // User record
            User user = params.getUser() == null ? getLoggedUser() : conversionHandler.convert(User.class, params.getUser());
            if (!type.getResultsLayout().isAllowMultiple()) {
                UserRecord singleRecord = getFirst((UserRecordType) type, user);
                if (singleRecord != null) {
                    return singleRecord;
                }
            }
            UserRecord r = new UserRecord();
            r.setUser(user);
            record = r;
        } else {
            // A type that is neither system nor user, including a null type, is rejected.
            throw new IllegalStateException("Unhandled type: " + type);
        }
        record.setType(type);
        return record;
    }

    @Override
    public void purgeAll(User user) {
        QUserRecord userRecord = QUserRecord.userRecord;
        QUserRecordType userRecordType = QUserRecordType.userRecordType;
        processBatch(from(userRecord).innerJoin(userRecord.type(), userRecordType._super)
                .where(userRecord.user().eq(user), userRecordType.purgeRecords.isTrue())
                .iterate(userRecord), this::remove);
    }

    public Page<RecordVO> search(RecordQuery query) throws QueryParseException {
        return recordSearchHandler.search(query);
    }

    @Override
    public RecordDTO toDTO(Record entity) {
        // Audit fields are cleared after the base conversion for user records whose type hides
        // updates from users.
        final RecordDTO dto = super.toDTO(entity);
        if (entity instanceof UserRecord) {
            User user = ((UserRecord) entity).getUser();
            UserRecordType type = (UserRecordType) entity.getType();
            SessionData sessionData = getSessionData();
            // System sessions and managers of the owner always see audit data, whatever the type
            // setting.
            boolean showModifications = type.isShowUpdateToUsers() || sessionData.isSystem() || sessionData.isManagerOf(user);
            if (!showModifications) {
                // If a user can't view modifications, don't show this information at all
                dto.setCreatedBy(null);
                dto.setCreationDate(null);
                dto.setModifiedBy(null);
                dto.setLastModifiedDate(null);
            }
        }
        return dto;
    }

    @Override
    protected void doRemove(Record entity, boolean checkConfirmationPassword) {
        customFieldValueHandler.removeAll(entity);
        super.doRemove(entity, checkConfirmationPassword);
        recordSearchHandler.remove(entity.getId());
    }

    @Override
    protected RecordData getData(Record entity) {
        return getData(entity, new RecordData());
    }

    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(RecordDTO dto, Record entity, CRUDOperation operation) {
        // prepare the RecordType
        EntityVO typeVO;
        // Without a DTO, as when removing, the type is taken from the entity by id.
        if (dto == null) {
            typeVO = new RecordTypeVO(entity.getType().getId());
        } else {
            typeVO = dto.getType();
        }
        return ManageRecordConfirmationField.confirmation((RecordTypeVO) typeVO);
    }

    @Override
    protected void onAfterSave(Record entity, Record previous, Object beforeResult) {
        customFieldValueHandler.processAfterSave(entity);
        // Re-index the record
        recordSearchHandler.index(entity);
    }

    @Override
    protected Object onBeforeSave(Record entity, Record previous) {
        // The same timestamp is used for creation or modification within one save.
        Date now = DateHelper.now();
        // A null previous copy means the record is being created.
        if (previous == null) {
            // Transient
            // Check type layout
            if (!entity.getType().getResultsLayout().isAllowMultiple()) {
                Record record;
                if (entity instanceof SystemRecord) {
                    record = getFirst((SystemRecordType) entity.getType());
                } else {
                    record = getFirst((UserRecordType) entity.getType(), ((UserRecord) entity).getUser());
                }
                if (record != null) {
                    throw new IllegalActionException();
                }
            }

            // Creator and creation date are filled only when absent, so values set earlier are
            // kept.
            if (entity.getCreatedBy() == null) {
                entity.setCreatedBy(getLoggedUser());
            }
            if (entity.getCreationDate() == null) {
                entity.setCreationDate(now);
            }
        } else {
            // Updates always overwrite modifier and modification date with the logged user and
            // current time.
            entity.setModifiedBy(getLoggedUser());
            entity.setLastModifiedDate(now);
        }
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(RecordDTO dto, Record entity) {
        // Load the values for the custom fields
        entity.getCustomValues().size();
        if (CollectionHelper.isNotEmpty(entity.getCustomValues())) {
            for (RecordCustomFieldValue value : entity.getCustomValues()) {
                value.getEnumeratedValues().size();
                value.getImageValues().size();
                value.getFileValues().size();
            }
        }
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Register the network of the record type
        registry.register(QRecord.record.type().network());
    }

    @Override
    protected ExtensionPointAccessor resolveExtensionPointAccessor(CRUDOperation operation, Record entity) {
        RecordExtensionPointEvent event;
        try {
            // valueOf throws for an operation name with no matching event, which is caught so that
            // operation runs without extension points.
            event = RecordExtensionPointEvent.valueOf(operation.name());
        } catch (Exception e) {
            // No event for this operation
            return null;
        }
        Group group = null;
        // Only user records have an owner group; system records use a null group in the filter.
        if (entity instanceof UserRecord) {
            group = ((UserRecord) entity).getUser().getGroup();
        }
        ExtensionPointFilter filter = new ExtensionPointFilter(group, entity.getType());
        return extensionPointService.newAccessor(event, filter)
                .attribute("record", entity);
    }

    @Override
    protected Validator resolveValidator(RecordDTO dto) {
        Validator validator = new Validator();
        User user = null;

        Record entity;
        RecordType type;
        RecordFieldAction action;
        // For an existing record, type and owner come from the stored entity, and the DTO type is
        // replaced with the stored type id, so a type sent by the client is not used.
        if (dto.isPersistent()) {
            entity = find(dto.getId());
            type = entity.getType();
            if (entity instanceof UserRecord) {
                user = ((UserRecord) entity).getUser();
            }
            dto.setType(new RecordTypeDetailedVO(type.getId()));
            action = RecordFieldAction.EDIT;
        } else {
            // A new record needs a type, and a user record also needs an owner.
            validator.property(RecordDTO.TYPE, UsersKeys.Records.TYPE).required();
            type = conversionHandler.convert(RecordType.class, dto.getType());
            // The entity subclass is looked up from the DTO class through the two-way subclass
            // mapping, then given the type and owner so field scripts see a realistic record.
            entity = beanHandler.instantiate(subClassMappings().getKey(dto.getClass()));
            entity.setType(type);
            if (dto instanceof UserRecordDTO) {
                // User record
                validator.property(UserRecordDTO.USER, UsersKeys.Records.USER).required();
                user = conversionHandler.convert(User.class, ((UserRecordDTO) dto).getUser());
                ((UserRecord) entity).setUser(user);
            }
            action = RecordFieldAction.CREATE;
        }
        List<RecordCustomField> fields = null;
        if (type instanceof SystemRecordType) {
            fields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) type, action);
        } else if (type instanceof UserRecordType && user != null) {
            fields = recordFieldHandler.getFieldsByAction((UserRecordType) type, user, action);
        }
        if (CollectionHelper.isNotEmpty(fields)) {
            // Each field's value validation receives the entity under "record" as script context.
            Map<String, Object> context = Collections.<String, Object>singletonMap("record", entity);
            for (RecordCustomField field : fields) {
                customFieldValueHandler.addValueValidation(validator, field, QRecordCustomFieldValue.recordCustomFieldValue, context);
            }
        }
        return validator;
    }

    @Override
    protected boolean shouldCheckConfirmationPassword(Record entity, CRUDOperation operation) {
        return entity.getType().isRequireConfirmationForManage();
    }

    @Override
    protected BidiMap<Class<? extends Record>, Class<? extends RecordDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Fills form data for a record: viewable fields with clamped colspans and script values, the
     * set of editable field ids, display text, custom operations, the DTO, sections limited to
     * viewable fields, and default values.
     */
    private <T extends RecordData> T getData(Record record, T data) {
        final RecordType type = record.getType();

        // Store the ids of the viewable fields, and the editable fields. We'll store the editable fields, while we'll use the viewable fields
        // to filter out non-viewable fields.
        // We need this separation so we'll have all fields to validate (otherwise editing hidden fields, which are not
        // passed by the client, could fail)
        RecordFieldAction action = record.isTransient() ? RecordFieldAction.CREATE : RecordFieldAction.EDIT;
        Set<Long> editableFieldIds;
        Set<Pair<Long, String>> viewFields;
        if (record instanceof UserRecord) {
            UserRecord userRecord = (UserRecord) record;
            User user = userRecord.getUser();
            // Editable fields are reduced to ids, viewable fields to id and internal name pairs,
            // since fields are matched by id while sections are matched by internal name.
            editableFieldIds = recordFieldHandler.getFieldsByAction(userRecord.getType(), user, action).stream()
                    .map(SimpleEntity::getId)
                    .collect(Collectors.toSet());
            viewFields = recordFieldHandler.getFieldsByAction(userRecord.getType(), user, RecordFieldAction.VIEW).stream()
                    .map(f -> Pair.create(f.getId(), f.getInternalName()))
                    .collect(Collectors.toSet());
        } else {
            editableFieldIds = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) record.getType(), action).stream()
                    .map(SimpleEntity::getId)
                    .collect(Collectors.toSet());
            viewFields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) record.getType(), RecordFieldAction.VIEW).stream()
                    .map(f -> Pair.create(f.getId(), f.getInternalName()))
                    .collect(Collectors.toSet());
        }

        // Fields are removed by id when not viewable, so editable but hidden fields are not shown.
        List<RecordCustomFieldDetailedVO> fieldVOs = recordCustomFieldService.listDetailed(type);
        // Only the fields allowed for view
        fieldVOs.removeIf(field -> viewFields.stream()
                .map(Pair::getFirst)
                .noneMatch(fieldId -> fieldId.equals(field.getId())));

        // Restrict the colspan to the actual number of columns in the type
        final int fieldColumns = type.getFieldColumns();
        fieldVOs.forEach(fieldVO -> {
            if (fieldVO.getColspan() > fieldColumns) {
                fieldVO.setColspan(fieldColumns);
            }
        });

        // Fill with values from script, if any
        Map<String, Object> context = new HashMap<>();
        context.put("record", record);
        // Script-loaded values get the record as context, including a transient one.
        customFieldValueHandler.fillValuesFromScript(RecordCustomField.class, LoadValuesScriptFunction.ENTITY, context, fieldVOs);

        // Render the record if there's a display template
        if (record.isPersistent() && StringHelper.isNotBlank(type.getDisplayTemplate())) {
            data.setDisplay(getFormatter().format(record));
        }
        data.setFields(fieldVOs);
        data.setEditableFieldIds(editableFieldIds);

        if (record.isPersistent()) {
            // Runnable custom operations are looked up only for stored records, by record id.
            data.setCustomOperations(customOperationService.getRunnableOperationsForRecord(new RecordVO(record.getId())));
        }
        // toDTO applies the audit-hiding rule, so form data never shows hidden audit fields.
        data.setDto(toDTO(record));

        // Filter the fields on the record sections, that should only display those that are viewable
        List<RecordSectionDetailedVO> recordSections = data.getDto().getType().getSections();
        recordSections.forEach(recordSectionVO -> {
            // Each section keeps only internal names of viewable fields, and sections left with no
            // fields are then removed.
            recordSectionVO.getFieldInternalNames().removeIf(internalName -> !viewFields.stream()
                    .map(Pair::getSecond)
                    .anyMatch(viewableFieldName -> viewableFieldName.equals(internalName)));
        });
        recordSections.removeIf(fs -> fs.getFieldInternalNames().isEmpty());

        // Set the default field values
        customFieldValueHandler.setDefaultValues(fieldVOs, data.getDto());
        return data;
    }

    /**
     * Returns the single-form system record of the type; newest modification first, so the most
     * recently modified record is the one taken if several exist.
     */
    private SystemRecord getFirst(SystemRecordType type) {
        QSystemRecord systemRecord = QSystemRecord.systemRecord;
        return from(systemRecord).where(systemRecord.type().eq(type)).orderBy(systemRecord.lastModifiedDate.desc()).singleResult(systemRecord);
    }

    /**
     * Same as the system variant, restricted to the given user's records of the type.
     */
    private UserRecord getFirst(UserRecordType type, User user) {
        QUserRecord userRecord = QUserRecord.userRecord;
        return from(userRecord).where(userRecord.type().eq(type), userRecord.user().eq(user)).orderBy(userRecord.lastModifiedDate.desc()).singleResult(userRecord);
    }
}
