/*
 * Records audit logs of changes to entities and searches or exports them. logEntity and
 * createPropertyLogs compare an old and a new snapshot of an entity, using the descriptor and
 * handler from entityLogRegistry. They turn each changed property, table row and nested row into
 * an EntityPropertyLog, and log() stores these under one EntityLog stamped with session data.
 * Search and export both go through toDBQuery, which builds one filtered, ordered query over
 * property logs and their parent logs. The search-data methods prepare the default queries,
 * filters and export formats that callers then submit back.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

import org.alnovel.db.DatabasePopulator;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QEntityLog;
import org.alnovel.entities.system.QEntityPropertyLog;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.TablePropertyLogDescriptor;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogSearchData;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityLogTypeFilter;
import org.alnovel.model.system.entitylogs.EntityPropertyLogOrderBy;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.entitylogs.EntityPropertyLogVO;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.ICustomField;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EntityLogServiceImpl extends BaseServiceImpl implements EntityLogServiceLocal {

    /**
     * Query root for property logs; every query built in toDBQuery starts here and reaches the
     * parent EntityLog through $.entityLog().
     */
    private static final QEntityPropertyLog $ = QEntityPropertyLog.entityPropertyLog;

    @Autowired
    private EntityLogRegistry entityLogRegistry;
    @Autowired
    private NetworkServiceLocal networkService;
    @Autowired
    private RecordTypeServiceLocal recordTypeServiceLocal;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;

    /**
     * Uses the same query as search, but streams every matching row through the export format
     * instead of returning one page.
     */
    @Override
    public FileInfo exportEntityPropertyLogs(@NotNull ExportFormatVO format, @NotNull EntityPropertyLogQuery query) {
        DBQuery<?> dbQuery = toDBQuery(query);
        DataIterator<EntityPropertyLog> data = CloseableIteratorHelper.asDataIterator(dbQuery.export($));
        ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.ENTITY_LOGS, query, data);
    }

    @Override
    public EntityLogSearchData getGeneralSearchData(boolean asManager) throws FrameworkException {
        // The default query starts ordered by date, and the export formats listed are those of the
        // ENTITY_LOGS context.
        EntityLogSearchData data = createSearchData();
        List<? extends RecordType> importedTypes = recordTypeServiceLocal.listVisibleUserTypes();
        data.setRecordTypes(conversionHandler.convertList(RecordTypeVO.class, importedTypes));
        // The same filter set is shown to the user and preset on the query, so by default the
        // search covers every log type visible for the manager or non-manager view.
        Set<EntityLogTypeFilter> filters = EntityLogTypeFilter.filtersByTypes(EntityLogType.getEntityLogTypes(asManager));
        data.setTypeFilters(filters.stream().collect(Collectors.toList()));
        // Networks are offered for selection only when the session is not bound to a network,
        // matching toDBQuery, which then queries across networks.
        if (getSessionData().getNetwork() == null) {
            data.setNetworks(networkService.getManagedNetworks());
        }
        EntityPropertyLogQuery query = data.getQuery();
        query.setTypeFilters(filters);
        if (asManager) {
            query.setAsManager(true);
        }
        return data;
    }

    @Override
    public EntityLogSearchData getSearchData(Long entityId, EntityLogType entityLogType) throws FrameworkException {
        EntityLogSearchData data = createSearchData();
        EntityPropertyLogQuery query = data.getQuery();
        query.setEntityId(entityId);

        // Only user logs get type filters here, limited to the user's own actions and fields plus
        // address and phone logs.
        if (entityLogType == EntityLogType.USER) {
            BasicUser user = conversionHandler.convert(BasicUser.class, entityId);
            List<?> visibleProfileFields = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.VIEW);
            Set<EntityLogTypeFilter> typeFilters = EntityLogTypeFilter.filtersByTypes(CollectionHelper.asSet(
                    EntityLogType.USER,
                    EntityLogType.ADDRESS,
                    EntityLogType.PHONE));
            // USER_ACTIONS and USER_FIELDS are always kept. Every other filter is kept only if the
            // profile field for its log type is visible: ADDRESS filters need
            // BasicProfileField.ADDRESS, and any other type is checked against PHONE. For example,
            // a viewer who may see phones but not addresses loses the address filter.
            typeFilters.removeIf(typeFilter -> typeFilter != EntityLogTypeFilter.USER_ACTIONS
                    && typeFilter != EntityLogTypeFilter.USER_FIELDS
                    && !visibleProfileFields.contains(typeFilter.getEntityLogType() == EntityLogType.ADDRESS ? BasicProfileField.ADDRESS : BasicProfileField.PHONE));

            query.setTypeFilters(typeFilters);
            data.setTypeFilters(typeFilters.stream().collect(Collectors.toList()));
        }

        query.setType(entityLogType);
        // Per-entity searches never use the manager-only filter, whatever getGeneralSearchData
        // set.
        query.setAsManager(false);
        return data;
    }

    @Override
    public EntityLogSearchData getSystemRecordsLogsSearchData(SystemRecordTypeVO systemRecordTypeVO) throws FrameworkException {
        // Restricts the search to system record logs. toDBQuery then keeps only logs whose
        // relatedEntityId is the given record type.
        EntityLogSearchData data = createSearchData();
        EntityPropertyLogQuery query = data.getQuery();
        query.setTypeFilters(CollectionHelper.asSet(EntityLogTypeFilter.SYSTEM_RECORD));
        query.setRecordType(systemRecordTypeVO);
        return data;
    }

    @Override
    public EntityPropertyLogVO load(Long id) {
        // Without a network in session the raw entity manager handler is used, the same split
        // toDBQuery makes between rawEntityManagerHandler.from and from.
        EntityPropertyLog propertyLog;
        if (getSessionData().getNetwork() == null) {
            propertyLog = rawEntityManagerHandler.find(EntityPropertyLog.class, id);
        } else {
            propertyLog = find(EntityPropertyLog.class, id);
        }
        return conversionHandler.convert(EntityPropertyLogVO.class, propertyLog);
    }

    @Override
    public EntityLog log(SimpleEntity entity, String name, String propertyName, String oldValue, String newValue, EntityActionLog entityActionLog) {
        EntityLogHandler<SimpleEntity, EntityDTO> handler = entityLogRegistry.getHandler(entity.getClass());

        EntityPropertyLog entityPropertyLog = new EntityPropertyLog();
        entityPropertyLog.setValues(oldValue, newValue);
        entityPropertyLog.setName(name);
        entityPropertyLog.setPropertyName(propertyName);
        entityPropertyLog.setOrder(0);

        Long ownerEntityId = null;
        // The owner is found through the field annotated with OwnerEntity; if there is no such
        // field, or its value is null, ownerEntityId stays null.
        Field ownerField = FieldHelper.getAnnotatedField(entity.getClass(), OwnerEntity.class);
        String ownerEntityProperty = ownerField == null ? null : ownerField.getName();
        if (ownerEntityProperty != null) {
            // Get the owner entity. If exists, we retrieve the id
            BeanWrapperImpl beanWrapper = new BeanWrapperImpl(entity);
            Object property = beanWrapper.getPropertyValue(ownerEntityProperty);
            if (property != null) {
                SimpleEntity ownerEntity = (SimpleEntity) property;
                ownerEntityId = ownerEntity.getId();
            }
        }

        return log(handler.getEntityLogName(entity, null, EntityLogEvent.UPDATE),
                handler.getEntityLogNamePrefix(entity, null),
                entity.getId(),
                null,
                ownerEntityId,
                handler.getRelatedEntityId(entity),
                handler.getType(),
                EntityLogEvent.UPDATE,
                entityActionLog,
                Arrays.asList(entityPropertyLog),
                handler.isAsManager(entity));
    }

    @Override
    public EntityLog log(String name, String namePrefix, long entityId, Boolean privateEntity, Long ownerEntityId, Long relatedEntityId, EntityLogType entityLogType, EntityLogEvent entityLogEvent,
                         EntityActionLog entityActionLog, List<EntityPropertyLog> propertyLogs, boolean asManager) {
        // createEntityLog links each property log back to this log before persist, so the children
        // are stored against their parent.
        EntityLog log = createEntityLog(propertyLogs);
        SessionData sessionData = getSessionData();
        log.setBy(sessionData.getLoggedBasicUser());
        log.setChannel(sessionData.getChannelName());
        log.setDate(new Date());
        log.setEntityId(entityId);
        log.setEvent(entityLogEvent);
        log.setName(name);
        log.setNamePrefix(namePrefix);
        log.setNetwork(sessionData.getNetwork());
        log.setOwnerEntityId(ownerEntityId);
        log.setRelatedEntityId(relatedEntityId);
        log.setRemoteAddress(sessionData.getRemoteAddress());
        log.setType(entityLogType);
        // The private flag is kept only for deletions; for CREATE and UPDATE it is always stored
        // as null.
        if (entityLogEvent == EntityLogEvent.DELETE) {
            log.setPrivateEntity(privateEntity);
        } else {
            log.setPrivateEntity(null);
        }
        log.setAsManager(asManager);
        log.setEntityActionLog(entityActionLog);

        persist(log);

        return log;
    }

    @Override
    public EntityLog logEntity(SimpleEntity oldEntity, SimpleEntity newEntity, Supplier<String> ownerEntityPropertyResolver) {
        // Registry and handler lookups use the new snapshot when present, else the old one, so
        // deletions are resolved from the entity being removed.
        SimpleEntity entity = ObjectHelper.defaultValue(newEntity, oldEntity);
        // Check if the log is enabled for the entity
        boolean isEnabled = entityLogRegistry.isLogEnabled(entity);
        if (!isEnabled) {
            return null;
        }

        // Create the property logs
        List<EntityPropertyLog> propertyLogs = createPropertyLogs(oldEntity, newEntity);
        // The event is derived independently of the property logs. An UPDATE whose properties all
        // compare equal therefore yields an empty list and ends at the empty check below.
        EntityLogEvent event = getEntityLogEvent(oldEntity, newEntity);

        EntityLogHandler<SimpleEntity, EntityDTO> handler = entityLogRegistry.getHandler(entity.getClass());

        //Perform pre-log validation
        //Ignore if we are running the database populator
        if (!DatabasePopulator.isInPopulator()) {
            // The handler may add, drop or replace property logs for this event; its result
            // replaces the computed list.
            propertyLogs = handler.onBeforeLog(oldEntity, newEntity, propertyLogs, event);
        }

        // Maybe no property log was created? It is when nothing really changed, we do not record an entity log
        if (CollectionHelper.isEmpty(propertyLogs)) {
            return null;
        }

        // Get the owner entity if there is any
        Long ownerEntityId = null;
        // A caller-supplied resolver names the owner property directly; otherwise it falls back to
        // the OwnerEntity-annotated field, as in the single-property log method.
        if (ownerEntityPropertyResolver == null) {
            Field ownerField = FieldHelper.getAnnotatedField(entity.getClass(), OwnerEntity.class);
            ownerEntityPropertyResolver = () -> ownerField == null ? null : ownerField.getName();
        }
        String ownerEntityProperty = ownerEntityPropertyResolver.get();
        if (ownerEntityProperty != null) {
            // Get the owner entity. If exists, we retrieve the id
            BeanWrapperImpl beanWrapper = new BeanWrapperImpl(entity);
            Object property = beanWrapper.getPropertyValue(ownerEntityProperty);
            if (property != null) {
                SimpleEntity ownerEntity = (SimpleEntity) property;
                ownerEntityId = ownerEntity.getId();
            }
        }

        // We retrieve the entity id and save the logs to the database
        long entityId = entity.getId();
        // The private flag is read from the old snapshot, which is the only one present on DELETE,
        // the one event where log() keeps it.
        return log(handler.getEntityLogName(oldEntity, newEntity, event),
                handler.getEntityLogNamePrefix(oldEntity, newEntity),
                entityId,
                handler.isPrivateEntity(oldEntity),
                ownerEntityId,
                handler.getRelatedEntityId(entity),
                handler.getType(),
                event,
                null,
                propertyLogs,
                handler.isAsManager(entity));
    }

    @Override
    public void removeAll(BasicUser user) {
        // Delete the entity logs and their property logs where the user is the entity or the owner entity
        QEntityLog queryEntityLog = QEntityLog.entityLog;
        QEntityPropertyLog queryEntityPropertyLog = QEntityPropertyLog.entityPropertyLog;

        BooleanExpression onUsersFilter = queryEntityLog.entityId.eq(user.getId()).and(queryEntityLog.type.in(EntityLogType.USER)).
                or(queryEntityLog.ownerEntityId.eq(user.getId()).and(queryEntityLog.type.in(EntityLogType.PHONE, EntityLogType.ADDRESS, EntityLogType.OPERATOR, EntityLogType.USER_RECORD, EntityLogType.TOKEN, EntityLogType.AD)));
        // Property logs are deleted first, selected by a subquery on the same filter, so none is
        // left referencing a parent log that the second statement removes.
        entityManagerHandler.delete(queryEntityPropertyLog).where(queryEntityPropertyLog.entityLog().id.in(new JPAQuery<>().from(queryEntityLog).where(onUsersFilter).select(queryEntityLog.id))).execute();
        entityManagerHandler.delete(queryEntityLog).where(onUsersFilter).execute();
    }

    @Override
    public Page<EntityPropertyLogVO> search(EntityPropertyLogQuery query) {
        return toDBQuery(query).page(EntityPropertyLogVO.class, query, $);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register(QEntityLog.entityLog.network());
        registry.register(QEntityPropertyLog.entityPropertyLog.entityLog().network());
    }

    // PRIVATE METHODS
    private List<EntityPropertyLog> addEntityPropertyLog(String name, String fieldName, String oldValue, String newValue, Long customFieldId, List<EntityPropertyLog> propertyLogs) {
        EntityPropertyLog entityPropertyLog = new EntityPropertyLog();
        if (customFieldId == null) {
            entityPropertyLog.setPropertyName(fieldName);
        } else {
            entityPropertyLog.setCustomFieldId(customFieldId);
        }
        entityPropertyLog.setName(name);
        entityPropertyLog.setOrder(propertyLogs.size());
        entityPropertyLog.setValues(oldValue, newValue);
        propertyLogs.add(entityPropertyLog);

        return propertyLogs;
    }

    private <E extends SimpleEntity, DTO extends EntityDTO> void addPropertyLog(String label, Object oldValue, Object newValue,
                                                                                PropertyAccess propertyAccess, List<EntityPropertyLog> propertyLogs, E oldEntity, E newEntity,
                                                                                EntityLogHandler<E, DTO> entityLogHandler) {
        FormatterImpl formatter = getFormatter();
        if (!entityLogHandler.areEquals(oldEntity, newEntity, propertyAccess, oldValue, newValue)) {
            String oldValueString = format(formatter, propertyAccess, oldValue);
            String newValueString = format(formatter, propertyAccess, newValue);
            // Get the custom field id, if any
            Long customFieldId = null;
            Object identifier = propertyAccess.getIdentifier();
            if (identifier instanceof ICustomField) {
                customFieldId = ((ICustomField) identifier).getId();
            }
            addEntityPropertyLog(label, propertyAccess.getPropertyName(), oldValueString, newValueString, customFieldId, propertyLogs);
        }
    }

    private <E extends SimpleEntity, DTO extends EntityDTO> void addTablePropertyLog(String label, TablePropertyLogDescriptor<?, ?> descriptor, Collection<?> oldRows, Collection<?> newRows,
                                                                                     List<EntityPropertyLog> propertyLogs, E oldEntity, E newEntity, EntityLogHandler<E, DTO> entityLogHandler) {
        // At least one must have rows
        if (CollectionHelper.isEmpty(oldRows) && CollectionHelper.isEmpty(newRows)) {
            return;
        }
        // Each row entry is labelled with the table label plus the formatted row id; for example
        // label "Phones" and row id "Mobile" give "Phones - Mobile".
        FormatterImpl formatter = getFormatter();
        PropertyAccess rowIdAccess = descriptor.getRowIdAccess();
        // Returns a map of row to its representation (label)
        Map<Object, String> oldRowLabels = getTablePropertyLogValues(descriptor, oldRows);
        Map<Object, String> newRowLabels = getTablePropertyLogValues(descriptor, newRows);
        TablePropertyLogDescriptor<?, ?> nestedTableDescriptor = descriptor.getNestedTableDescriptor();

        // First iterate over the old values
        oldRowLabels.entrySet().stream().forEach(oldRowLabelEntry -> {
            Object oldRowId = oldRowLabelEntry.getKey();
            Object oldRowIdModel = rowIdAccess.get(oldRowId);
            String oldRowLabelValue = oldRowLabelEntry.getValue();
            // The label to use on the entity property log
            String rowLabel = label + " - " + formatter.format(oldRowIdModel);

            // Do we have a corresponding value in the new table?
            if (newRowLabels.containsKey(oldRowId)) {
                // Yes, so we will log the update
                String newRowLabelValue = newRowLabels.get(oldRowId);
                // Picks the key instance stored in the new map that equals the old key, so nested
                // values are read from the new row object rather than from the old one.
                Object newRowId = newRowLabels.keySet().stream().filter(t -> t.equals(oldRowId)).findAny().get();
                addTablePropertyRowLog(rowLabel, oldRowLabelValue, newRowLabelValue, rowIdAccess, oldRowId, newRowId, nestedTableDescriptor, propertyLogs, oldEntity, newEntity, entityLogHandler);
                // Remove from the new rows, so the remaining ones are treated as new entries
                newRowLabels.remove(oldRowId);
            } else {
                // No, so we will log it as deleted
                addTablePropertyRowLog(rowLabel, StringHelper.trimToNull(oldRowLabelValue), null, rowIdAccess, oldRowId, null, nestedTableDescriptor, propertyLogs, oldEntity, newEntity,
                        entityLogHandler);
            }
        });
        // Now, the entries that were not removed are new
        newRowLabels.entrySet().stream().forEach(newRowLabelEntry -> {
            // Only rows absent from the old collection remain here, since matched rows were
            // removed from the map above.
            Object newRowId = newRowLabelEntry.getKey();
            Object newRowIdModel = rowIdAccess.get(newRowId);
            String newRowLabelValue = newRowLabelEntry.getValue();
            addTablePropertyRowLog(label + " - " + formatter.format(newRowIdModel), null, StringHelper.trimToNull(newRowLabelValue), rowIdAccess, null, newRowId, nestedTableDescriptor, propertyLogs,
                    oldEntity, newEntity, entityLogHandler);
        });
    }

    private <E extends SimpleEntity, DTO extends EntityDTO> void addTablePropertyRowLog(String label, String oldRowValue, String newRowValue, PropertyAccess rowIdAccess, Object oldRowId, Object newRowId,
                                                                                        TablePropertyLogDescriptor<?, ?> nestedTableDescriptor, List<EntityPropertyLog> propertyLogs, E oldEntity, E newEntity,
                                                                                        EntityLogHandler<E, DTO> entityLogHandler) {

        PropertyAccess propertyAccess = rowIdAccess;
        // The row id access is passed as the property access, so the handler's areEquals compares
        // the two row summary strings under it.
        addPropertyLog(label, oldRowValue, newRowValue, propertyAccess, propertyLogs, oldEntity, newEntity, entityLogHandler);

        //Recursively call nested descriptors
        if (nestedTableDescriptor != null) {
            // The nested descriptor's access reads the nested collection from the row object
            // itself.
            propertyAccess = nestedTableDescriptor.getAccess();

            Collection<?> nestedOldRows = null;
            if (oldRowId != null) {
                nestedOldRows = (Collection<?>) propertyAccess.get(oldRowId);
            }

            Collection<?> nestedNewRows = null;
            if (newRowId != null) {
                nestedNewRows = (Collection<?>) propertyAccess.get(newRowId);
            }

            addTablePropertyLog(label, nestedTableDescriptor, nestedOldRows, nestedNewRows, propertyLogs, oldEntity, newEntity, entityLogHandler);
        }
    }

    private EntityLog createEntityLog(List<EntityPropertyLog> propertyLogs) {
        // Sets the back-reference on every child and attaches the same list, so both sides of the
        // parent-child link agree before persisting.
        EntityLog entityLog = new EntityLog();
        for (EntityPropertyLog entityPropertyLog : propertyLogs) {
            entityPropertyLog.setEntityLog(entityLog);
        }
        entityLog.setPropertyLogs(propertyLogs);

        return entityLog;
    }

    /**
     * Builds the property logs for one pair of snapshots. Creation yields a single "entity
     * created" entry; while the database populator runs, non-creation changes yield none.
     * Otherwise each property in the handler's descriptor is compared in descriptor order.
     */
    private <E extends SimpleEntity> List<EntityPropertyLog> createPropertyLogs(E oldEntity, E newEntity) {
        SimpleEntity entity = ObjectHelper.defaultValue(newEntity, oldEntity);

        // Check if the log is enabled for the entity
        boolean isEnabled = entityLogRegistry.isLogEnabled(entity);

        if (!isEnabled) {
            // Returned lists from the early exits are immutable; callers only read them or replace
            // them through onBeforeLog.
            return Collections.emptyList();
        }

        // This check comes before the populator check, so entities created by the populator still
        // get their creation entry.
        if (oldEntity == null) {
            // When the old entity is unavailable, means that the entity is being created. We create a single property log with the name "Entity created"
            // and no old or new value
            return addEntityPropertyLog(message(SystemKeys.EntityLogs.ENTITY_CREATED), null, null, null, null, new ArrayList<>());
        }

        if (DatabasePopulator.isInPopulator()) {
            return Collections.emptyList();
        }

        // Get the entity log descriptor. The descriptor describes the fields that must be logged
        EntityLogHandler<SimpleEntity, EntityDTO> handler = entityLogRegistry.getHandler(entity.getClass());
        // The descriptor is resolved per entity instance and validated before use, so a malformed
        // descriptor stops logging before any value is read.
        EntityLogDescriptor entityLogDescriptor = handler.resolveLogDescriptor(entity);
        // Validate the entity log descriptor
        entityLogDescriptor.validate();

        FormatterImpl formatter = getFormatter();

        // Create the list of property logs
        List<EntityPropertyLog> propertyLogs = new ArrayList<>();
        // The descriptor's property list is cast through List<?> to read it as
        // PropertyLogDescriptor entries.
        for (PropertyLogDescriptor logDescriptor : (List<PropertyLogDescriptor>) (List<?>) entityLogDescriptor.getProperties()) {
            PropertyAccess propertyAccess = logDescriptor.getAccess();
            // Get the label
            String label = formatter.format(ObjectHelper.defaultValue(logDescriptor.getLabel(), propertyAccess.getPropertyName()));

            Pair<Object, Object> values = handler.getValues(oldEntity, newEntity, logDescriptor);
            // A non-null pair from the handler overrides the generic value lookup. Such values are
            // always treated as plain values, never as tables.
            if (values != null) {
                addPropertyLog(label, normalizeValue(values.getFirst()), normalizeValue(values.getSecond()),
                        propertyAccess, propertyLogs, oldEntity, newEntity, handler);
            } else {
                // Build an entity log helper
                EntityLogHelper helper = new EntityLogHelper(propertyAccess, oldEntity, newEntity);
                // Get the old and new values
                Object oldValue = helper.getOldValue();
                Object newValue = helper.getNewValue();
                // Table properties hold collections of rows and are diffed row by row; all other
                // properties are compared as single values.
                if (logDescriptor.isTable()) {
                    addTablePropertyLog(label, (TablePropertyLogDescriptor<?, ?>) logDescriptor, (Collection<?>) oldValue, (Collection<?>) newValue,
                            propertyLogs, oldEntity, newEntity, handler);
                } else {
                    addPropertyLog(label, normalizeValue(oldValue), normalizeValue(newValue), propertyAccess, propertyLogs, oldEntity, newEntity, handler);
                }
            }
        }
        return propertyLogs;

    }

    private EntityPropertyLogQuery createQuery() {
        // New queries default to date ordering, which toDBQuery also assumes when no order is set.
        EntityPropertyLogQuery query = QueryHelper.newQuery(EntityPropertyLogQuery.class);
        query.setOrderBy(EntityPropertyLogOrderBy.DATE);
        return query;
    }

    private EntityLogSearchData createSearchData() {
        EntityLogSearchData data = new EntityLogSearchData();
        data.setQuery(createQuery());
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ENTITY_LOGS)));
        return data;
    }

    private String format(FormatterImpl formatter, PropertyAccess propertyAccess, Object value) {
        // Custom field values are formatted by the custom field handler; secret string properties
        // are masked as "****"; stored files show only their name; everything else uses the
        // general formatter.
        Object identifier = propertyAccess.getIdentifier();
        if (identifier instanceof CustomField) {
            CustomField customField = (CustomField) identifier;
            return customFieldValueHandler.format(formatter, customField, value);
        } else if (value instanceof CharSequence && PropertyHelper.isSecretProperty(propertyAccess.getPropertyName())) {
            return "****";
        } else if (value instanceof StoredFile) {
            return ((StoredFile) value).getName();
        } else {
            return formatter.format(value);
        }
    }

    /**
     * Prefers the descriptor's comparator. Without one, natural ordering is chosen when the first
     * row is Comparable, and it is then applied to the value rowIdAccess reads from each row. Null
     * means the rows keep their incoming order.
     */
    private Comparator<?> getComparator(Collection<?> rows, Comparator<?> rowComparator) {
        if (rowComparator != null) {
            return rowComparator;
        } else {
            // If the first item is comparable, by default we order the items
            if (CollectionHelper.first(rows) instanceof Comparable) {
                return Comparator.naturalOrder();
            }
            return null;
        }
    }

    private <E extends SimpleEntity> EntityLogEvent getEntityLogEvent(E oldEntity, E newEntity) throws IllegalArgumentException {
        // Either snapshot may be null but not both: both present gives UPDATE, only old gives
        // DELETE, only new gives CREATE.
        if (ObjectHelper.areAllNulls(oldEntity, newEntity)) {
            throw new IllegalArgumentException(
                    "Can't calculate the property logs: at least oldEntity or newEntity must be not null");
        }

        // Calculate the event
        EntityLogEvent event;
        if (oldEntity != null && newEntity != null) {
            event = EntityLogEvent.UPDATE;
        } else if (oldEntity != null) {
            event = EntityLogEvent.DELETE;
        } else {
            event = EntityLogEvent.CREATE;
        }
        return event;
    }

    /**
     * Maps each row to a summary listing the labels of its boolean columns that are true, in
     * column order. A column's label falls back to its property name when none is given.
     */
    private Map<Object, String> getTablePropertyLogValues(TablePropertyLogDescriptor<?, ?> descriptor, Collection<?> rows) {
        FormatterImpl formatter = getFormatter();
        PropertyAccess rowIdAccess = descriptor.getRowIdAccess();
        Comparator<?> rowComparator = getComparator(rows, descriptor.getRowComparator());
        if (rowComparator != null) {
            // Sorting happens before the map is built, and the LinkedHashMap below keeps that
            // order for the diff.
            rows = CollectionHelper.sort(rows, Comparator.comparing(row -> rowIdAccess.get(row), ((Comparator<Object>) rowComparator)));
        }
        return CollectionHelper.asStream(rows)
                .map(t -> {
                    StringBuilder sb = new StringBuilder();
                    for (Pair<PropertyAccess, String> pair : descriptor.columns()) {
                        // Each column access must return a boolean for the row; a true value adds
                        // the column label followed by ", ".
                        if ((boolean) pair.getFirst().get(t)) {
                            sb.append(formatter.format((Object) ObjectHelper.defaultValue(pair.getSecond(), pair.getFirst().getPropertyName())));
                            sb.append(", ");
                        }
                    }
                    if (sb.length() > 0) {
                        // Removes the trailing ", ". For example, columns A true, B false and C
                        // true give "A, C"; a row with no true column gets an empty string.
                        sb.delete(sb.length() - 2, sb.length());
                    }
                    return Pair.<Object, String>create(t, sb.toString());
                })
                .collect(Collectors.toMap(Pair<Object, String>::getFirst, Pair<Object, String>::getSecond, (a, b) -> b, () -> new LinkedHashMap<>()));
    }

    /**
     * Makes blank strings, empty collections and empty maps null, so for instance "  " and null
     * reach areEquals as the same value. Other strings are trimmed.
     */
    private Object normalizeValue(Object value) {

        if (value instanceof String) {
            return StringHelper.trimToNull(value);
        } else if ((value instanceof Collection && ((Collection<?>) value).isEmpty()) ||
                (value instanceof Map && ((Map<?, ?>) value).isEmpty())) {
            return null;
        }

        return value;
    }

    private DBQuery<?> toDBQuery(EntityPropertyLogQuery query) {
        // Validates the query shape: without an entity id at least one type filter is required,
        // and with an entity id the log type is required. Otherwise a ValidationException is
        // thrown.
        if (query.getEntityId() == null ? CollectionHelper.isEmpty(query.getTypeFilters()) : query.getType() == null) {
            throw new ValidationException();
        }

        DBQuery<?> dbQuery;
        // Check if we are retrieving logs for an concrete entity
        if (query.getEntityId() != null) {
            // For a single entity, filtering is delegated entirely to the handler registered for
            // the query's log type; the general filters and orderings below are not applied.
            dbQuery = from($);
            // Apply the filters
            EntityLogHandler<?, ?> entityLogHandler = entityLogRegistry.getHandler(query.getType());
            entityLogHandler.applyLogFilters(dbQuery, query);
        } else {
            QEntityLog $log = $.entityLog();
            SessionData sessionData = getSessionData();
            if (sessionData.getNetwork() != null) {
                dbQuery = from($);
            } else {
                // Without a session network, the raw entity manager handler queries across
                // networks. Admins of several networks in global mode are then limited to their
                // group's managed networks.
                dbQuery = rawEntityManagerHandler.from($);
                if (sessionData.isMultiNetworkAdminInGlobalMode()) {
                    AdminGroup adminGroup = (AdminGroup) getLoggedUser().getGroup();
                    dbQuery.where($log.network().in(adminGroup.getManagedNetworks()));
                }
            }

            // Filter by network?
            if (QueryHelper.useParameter(query.getNetwork())) {
                dbQuery.where($log.network().eq(conversionHandler.convert(Network.class, query.getNetwork())));
            }

            // Logs with no network are kept only on request and only for global admins; for other
            // users this flag is ignored.
            if (Boolean.TRUE.equals(query.getOnlyGlobal()) && sessionData.isGlobalAdmin()) {
                dbQuery.where($log.network().isNull());
            }

            // Apply the filter
            dbQuery.where($log.type.in(EntityLogTypeFilter.typesByFilters(query.getTypeFilters())));

            // Filter by user actions
            EntityLogServiceLocal.applyUserActionsFilters(query, dbQuery);

            // Filter by create period
            if (QueryHelper.useParameter(query.getPeriod())) {
                dbQuery.where($log.date.period(conversionHandler.convert(DatePeriod.class, query.getPeriod())));
            }

            // Filter by both name and entity name, matching both the name and name prefix of the log
            if (QueryHelper.useParameter(query.getKeywords())) {
                // Keywords match the property name, the log name or the name prefix, ignoring
                // case.
                dbQuery.where($.name.containsIgnoreCase(query.getKeywords())
                        .or($log.name.containsIgnoreCase(query.getKeywords()))
                        .or($log.namePrefix.containsIgnoreCase(query.getKeywords())));
            }

            if (QueryHelper.useParameter(query.getEntityName())) {
                dbQuery.where($log.name.containsIgnoreCase(query.getEntityName())
                        .or($log.namePrefix.containsIgnoreCase(query.getEntityName())));

            }

            // Filter by user
            if (QueryHelper.useParameter(query.getBy())) {
                BasicUser by = conversionHandler.convert(BasicUser.class, query.getBy());
                BooleanExpression expr = $log.by().eq(by);
                // For a broker, the filter also matches logs made by users whose operatorUserId is
                // the broker's id.
                if (by.isBroker()) {
                    // When filtering by broker, check also the operators
                    expr = expr.or($log.by().operatorUserId.eq(by.getId()));
                }
                dbQuery.where(expr);
            }

            // Filter by event
            if (QueryHelper.useParameter(query.getEvent())) {
                dbQuery.where($log.event.eq(query.getEvent()));
            }

            // Filter by asManager
            if (Boolean.TRUE.equals(query.getAsManager())) {
                dbQuery.where($log.asManager.eq(true));
            }

            // Filter by the logs for a user
            if (QueryHelper.useParameter(query.getUser())) {
                // Matches logs about the user itself (type OPERATOR when the value is an
                // OperatorVO, else USER) and logs of the non-manager types whose owner is that
                // user.
                BasicUser user = conversionHandler.convert(BasicUser.class, query.getUser());
                Long userId = user.getId();
                EntityLogType userLogType;
                if (query.getUser() instanceof OperatorVO) {
                    userLogType = EntityLogType.OPERATOR;
                } else {
                    userLogType = EntityLogType.USER;
                }
                // the userId can be found either in entityId or ownerEntityId. If it's in entityId the type will be USER or OPERATOR, else it will be in ownerEntityId
                dbQuery.where($log.ownerEntityId.eq(userId).and($log.type.in(EntityLogType.getEntityLogTypes(false)))
                        .or($log.entityId.eq(userId).and($log.type.eq(userLogType))));
            }

            // Filter by record type
            if (QueryHelper.useParameter(query.getRecordType())) {
                RecordType recordType = conversionHandler.convert(RecordType.class, query.getRecordType());
                // Logs of other types pass untouched; only logs of the matching record log type
                // must relate to the given record type id.
                EntityLogType type = recordType instanceof SystemRecordType ? EntityLogType.SYSTEM_RECORD : EntityLogType.USER_RECORD;
                dbQuery.where($log.type.ne(type)
                        .or($log.relatedEntityId.eq(recordType.getId())));
            }

            // A null ordering falls back to DATE: newest first, then property order, then property
            // name.
            EntityPropertyLogOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), EntityPropertyLogOrderBy.DATE);
            if (EntityPropertyLogOrderBy.DATE == orderBy) {
                dbQuery.orderBy($log.date.desc(), $.order.asc(), $.name.asc());
            } else {
                // Any other ordering sorts by each type's translated message. The case chain
                // starts from ACCOUNT_FEE because CaseBuilder needs a first when, and
                // MutableObject lets the lambda extend the chain. Types without a branch fall back
                // to their string value.
                MutableObject<CaseBuilder.Cases<String, StringExpression>> cases = new MutableObject<>(
                        new CaseBuilder().
                                when($log.type.eq(EntityLogType.ACCOUNT_FEE)).
                                then(message(EntityLogType.ACCOUNT_FEE.getMessageKey())));

                Stream.of(EntityLogType.values()).
                        filter(entityLogType -> entityLogType != EntityLogType.ACCOUNT_FEE).forEach(entityLogType -> {
                    cases.set(cases.get().when($log.type.eq(entityLogType)).then(message(entityLogType.getMessageKey())));
                });

                StringExpression order = cases.get().otherwise($log.type.stringValue());
                // Within a type, logs sort by network name with the no-network logs first, then
                // prefix and name, then newest date and property order.
                dbQuery.orderBy(order.asc(), $log.network().name.asc().nullsFirst(), $log.namePrefix.asc(), $log.name.asc(), $.name.asc(), $log.date.desc(), $.order.asc());
            }

        }

        return dbQuery;

    }
}
