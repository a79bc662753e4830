/*
 * Generic base for create, read, update and delete services over an entity type E, its DTO type
 * and an edit-data type D. The constructor uses reflection to load the generated Querydsl Q class
 * beside the entity and builds metadata holding the id, name, internal-name and owner paths.
 * Saving goes through doSave. It validates the DTO, adding built-in name and internal-name rules
 * with case-insensitive uniqueness queries scoped by owner and network. It then takes either the
 * create branch or the version-checked update branch, runs confirmation-password checks, the
 * before and after hooks and extension-point events, and finally writes the entity log. Removal
 * wraps doRemove in the same kinds of hooks, events and logging. Subclasses supply newEntity,
 * getData and resolveValidator. They can also map entity subclasses to DTO subclasses, and
 * metadata for each mapped subclass is cached in a concurrent map.
 */
package org.alnovel.impl;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.HasOrder;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.contentmanagement.DataTranslationEntityMapping;
import org.alnovel.impl.contentmanagement.DataTranslationMapping;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.EntityLogHandler;
import org.alnovel.impl.system.EntityLogRegistry;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.DataAccessException;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.model.EntityModel;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.contentmanagement.HasContentData;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Generic CRUD service implementation
 */
public abstract class CRUDServiceImpl<E extends SimpleEntity, A extends EntityPath<E>, DTO extends EntityDTO, D extends EntityData<DTO>, DP> extends BaseServiceImpl implements CRUDServiceLocal<E, DTO, D, DP>, CRUDWithConfirmationPasswordService<DTO, D, DP> {

    /**
     * Querydsl paths and classes derived once per entity class by createEntityMetadata, which is
     * the only place that assigns these private fields. The name and internal-name paths are null
     * when the entity class lacks the matching marker interface. The owner paths and property name
     * are null when no field carries OwnerEntity.
     */
    public static class EntityMetadata {
        private Class<?> entityClass;
        private Class<?> dtoClass;
        private EntityPath<?> entityPath;
        private NumberPath<Long> idPath;
        private StringPath namePath;
        private StringPath internalNamePath;
        private NumberPath<Long> ownerEntityIdPath;
        private EntityPathBase<?> ownerEntityPath;
        private String ownerEntityPropertyName;

        public Class<?> getDtoClass() {
            return dtoClass;
        }

        public Class<?> getEntityClass() {
            return entityClass;
        }

        public EntityPath<?> getEntityPath() {
            return entityPath;
        }

        public NumberPath<Long> getIdPath() {
            return idPath;
        }

        public StringPath getInternalNamePath() {
            return internalNamePath;
        }

        public StringPath getNamePath() {
            return namePath;
        }

        public NumberPath<Long> getOwnerEntityIdPath() {
            return ownerEntityIdPath;
        }

        public EntityPathBase<?> getOwnerEntityPath() {
            return ownerEntityPath;
        }

        public String getOwnerEntityPropertyName() {
            return ownerEntityPropertyName;
        }
    }

    /**
     * Attribute key under which doSave hands the pre-update entity to the extension-point
     * accessor; it is used only on the update branch.
     */
    public static final String ATTR_CURRENT_COPY = "currentCopy";
    /**
     * Key given to validationHandler so that validate(dto) can return early for a DTO that was
     * already validated under this key.
     */
    private static String VALIDATION_KEY = "CRUDServiceImplValidation";
    /**
     * Walks the interfaces declared directly on clazz and then their super-interfaces recursively.
     * It returns true once CRUDWithConfirmationPasswordService is found as a direct
     * super-interface of one of them. For example, with FooServiceImpl implements FooService and
     * FooService extends CRUDWithConfirmationPasswordService, the first loop pass finds it. Only
     * interfaces declared on the given class are visited, not those of its superclasses.
     */
    private static boolean withConfirmationPassword(final Class<?> clazz) {
        for (final Class<?> ifaceClass : clazz.getInterfaces()) {
            if (ArrayUtils.contains(ifaceClass.getInterfaces(), CRUDWithConfirmationPasswordService.class)) {
                return true;
            }
            if (withConfirmationPassword(ifaceClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Root Querydsl path given by the subclass; from() builds queries against it.
     */
    protected final A $;

    /**
     * Computed once in the constructor from the concrete class; it is the default answer of
     * shouldCheckConfirmationPassword.
     */
    protected final boolean withConfirmationPassword;

    @Autowired
    protected ExtensionPointServiceLocal extensionPointService;
    @Autowired
    protected PasswordHandler passwordHandler;
    @Autowired
    protected CacheHandler cacheHandler;
    @Autowired
    protected RichTextHandler richTextHandler;
    @Autowired
    private EntityLogServiceLocal entityLogService;
    @Autowired
    private EntityLogRegistry entityLogRegistry;

    /**
     * Lazily filled cache of metadata per entity subclass, used only when subClassMappings() is
     * non-null. ConcurrentHashMap.computeIfAbsent builds each entry at most once, even when called
     * concurrently.
     */
    private ConcurrentMap<Class<? extends E>, EntityMetadata> subClassMetadataMapping = new ConcurrentHashMap<>();
    /**
     * Metadata for the entity and DTO classes given to the constructor; it is returned whenever
     * there are no subclass mappings, and it also backs the name validations by default.
     */
    protected EntityMetadata entityMetadata;

    /**
     * Spring injects a lazily resolving proxy, so the script service bean is looked up only when
     * fillHasContentData first uses it.
     */
    @Autowired
    @Lazy
    protected CustomScriptServiceLocal customScriptService;

    /**
     * createEntityMetadata is private, so subclass state is not involved while it runs here. It
     * fails with IllegalArgumentException when the Q class beside entityClass cannot be loaded or
     * instantiated.
     */
    public CRUDServiceImpl(final Class<E> entityClass, final A qEntity, final Class<DTO> dtoClass) {
        $ = qEntity;
        this.withConfirmationPassword = withConfirmationPassword(getClass());
        this.entityMetadata = createEntityMetadata(entityClass, dtoClass);
    }

    /**
     * Looks the id up under the base entity class, not under a mapped subclass.
     */
    @Override
    public final E find(final Long id) throws EntityNotFoundException {
        return this.find(getEntityClass(), id);
    }

    /**
     * A null ids argument yields null rather than an empty set. Each id goes through find, so the
     * first unknown id throws and stops the loop. Duplicate ids collapse into one element. The
     * cast to T is unchecked and relies on the caller's type argument.
     */
    @SuppressWarnings("unchecked")
    public final <T extends E> Set<T> findAll(final Iterable<Long> ids) throws EntityNotFoundException {
        if (ids == null) {
            return null;
        }
        final Set<T> result = new HashSet<T>();
        for (final Long id : ids) {
            final T entity = (T) this.find(id);
            result.add(entity);
        }
        return result;
    }

    public final CredentialInputDTO getConfirmationPasswordInputForRemove(final Long id) throws FrameworkException {
        return getConfirmationPasswordInput(this.find(id), CRUDOperation.DELETE);
    }

    /**
     * Builds edit data for an existing entity. The UPDATE confirmation input is filled only when
     * the subclass getData left it null. Translation data is added only for a BaseEntity with a
     * translation type. The log type stays null when no log handler is registered for the entity's
     * runtime class.
     */
    public final D getData(final Long id) throws FrameworkException {
        final E entity = this.find(id);
        final D data = this.getData(entity);
        fillHasContentData(entity, data);
        if (data.getConfirmationPasswordInput() == null) {
            data.setConfirmationPasswordInput(getConfirmationPasswordInput(entity, CRUDOperation.UPDATE));
        }
        if (entity instanceof BaseEntity) {
            final BaseEntity baseEntity = (BaseEntity) entity;
            final DataTranslationType dataTranslationType = baseEntity.getDataTranslationType();
            if (dataTranslationType != null) {
                final DataTranslationEntityMapping mapping = DataTranslationMapping.get(dataTranslationType);
                data.setTranslatedPropertyTypes(mapping.getPropertyTypes());
                final Language language = getConfiguration().getLanguage();
                // Reads each translatable property's value in the configured language. Null values
                // are filtered out before Collectors.toMap, which throws on null values.
                // Properties without a translation are therefore simply absent from the map.
                final Map<String, String> translatedValues = mapping.getProperties()
                        .stream()
                        .map(it -> {
                            final String value = dataTranslationHandler.getValue(language, baseEntity, it.getName(), false);
                            return Pair.create(it.getName(), value);
                        })
                        .filter(it -> it.getSecond() != null)
                        .collect(Collectors.toMap(Pair::getFirst, Pair::getSecond));
                data.setTranslatedValues(translatedValues);
            }
        }
        final EntityLogHandler handler = entityLogRegistry.getHandler(entity.getClass());
        data.setLogType(handler == null ? null : handler.getType());
        return data;
    }

    /**
     * Unlike getData(id), this always overwrites the confirmation input, here with the CREATE one.
     * The session network is set before getData so that the produced data already sees it.
     */
    public final D getDataForNew(final DP params) throws FrameworkException {
        final E entity = newEntity(params);
        if (entity instanceof DefinesNetwork) {
            ((DefinesNetwork) entity).setNetwork(getSessionData().getNetwork());
        }
        final D data = getData(entity);
        fillHasContentData(entity, data);
        data.setConfirmationPasswordInput(getConfirmationPasswordInput(entity, CRUDOperation.CREATE));
        final EntityLogHandler handler = entityLogRegistry.getHandler(entity.getClass());
        data.setLogType(handler == null ? null : handler.getType());
        return data;
    }

    @SuppressWarnings("unchecked")
    public Class<E> getEntityClass() {
        return (Class<E>) entityMetadata.entityClass;
    }

    public final DTO load(final Long id) throws EntityNotFoundException {
        return this.toDTO(this.find(id));
    }

    public abstract E newEntity(DP params);

    @Override
    public final void remove(final E entity) {
        this.remove(entity, true);
    }

    /**
     * Takes the same path as the password variant with a null password; when
     * shouldCheckConfirmationPassword is true, the check still runs with that null value.
     */
    public final void remove(final Long id) throws EntityNotFoundException, DataAccessException, ValidationException {
        removeWithConfirmationPassword(id, null);
    }

    public final void removeAll(final Collection<Long> ids) throws EntityNotFoundException, DataAccessException, ValidationException {
        this.removeAllWithConfirmationPassword(ids, null);
    }

    /**
     * Removes each entity without an individual flush and then flushes once at the end, so
     * constraint failures usually surface at that single flush. Any exception from the loop or the
     * flush is rethrown as ConstraintViolatedOnRemoveException. A null or empty input returns
     * without touching the entity manager.
     */
    public final void removeAll(final Iterable<E> entities) {
        if (CollectionHelper.isEmpty(entities)) {
            return;
        }
        try {
            for (final E entity : entities) {
                this.remove(entity, false);
            }
            this.entityManagerHandler.flush();
        } catch (final Exception e) {
            throw new ConstraintViolatedOnRemoveException();
        }
    }

    /**
     * All ids are resolved first, so an unknown id aborts before anything is removed. Each entity
     * is then checked and removed in turn with flush and refresh. A password check failing on a
     * later entity happens after the earlier ones have already been removed within this call.
     */
    public void removeAllWithConfirmationPassword(final Collection<Long> ids, final String confirmationPassword) throws FrameworkException {
        final Set<E> entities = this.findAll(ids);
        for (final E entity : entities) {
            checkConfirmationPassword(null, entity, CRUDOperation.DELETE, confirmationPassword);
            remove(entity);
        }
    }

    public void removeWithConfirmationPassword(final Long id, final String confirmationPassword) throws FrameworkException {
        removeAllWithConfirmationPassword(Collections.singleton(id), confirmationPassword);
    }

    @Override
    public final Long save(final DTO dto) throws FrameworkException {
        return doSave(dto, null, false);
    }

    /**
     * Assigns consecutive order values in list order, starting at 0. Entities from another network
     * and entities that are not HasOrder are skipped and do not use up a number. Example: for ids
     * [5, 7, 9] where 7 belongs to another network, 5 gets order 0 and 9 gets order 1. The method
     * itself neither flushes nor saves.
     */
    public void saveOrder(final List<Long> ids) {
        int order = 0;
        final Network network = getSessionData().getNetwork();
        for (final Long id : ids) {
            final E entity = find(id);
            final boolean isOtherNetwork = entity instanceof NetworkedEntity && !Objects.equals(network, ((NetworkedEntity) entity).getNetwork());
            if (isOtherNetwork) {
                continue;
            }

            if (entity instanceof HasOrder) {
                ((HasOrder) entity).setOrder(order++);
            }
        }
    }

    /**
     * No confirmation password is passed, and the entity log is not written.
     */
    public Long saveSkippingEntityLog(final DTO dto) {
        return doSave(dto, null, true);
    }

    public Long saveWithConfirmationPassword(final DTO dto, final String confirmationPassword) throws FrameworkException {
        return doSave(dto, confirmationPassword, false);
    }

    /**
     * The DTO subclass is chosen from the entity's runtime class. A null or empty exclusion list
     * from getExcludedPropertiesToDTO selects the full conversion.
     */
    @Override
    public DTO toDTO(final E entity) {
        if (entity == null) {
            return null;
        }
        final Class<? extends DTO> dtoType = this.resolveDTOType(entity);
        final Object[] excludedProperties = getExcludedPropertiesToDTO(entity);
        if (CollectionHelper.isEmpty(excludedProperties)) {
            return conversionHandler.convert(dtoType, entity);
        } else {
            return conversionHandler.convertExcluding(dtoType, entity, excludedProperties);
        }
    }

    /**
     * The entity subclass is resolved from the DTO's class hierarchy. Only a transient entity that
     * defines a network receives the session network; a persistent one keeps whatever network the
     * conversion produced.
     */
    public E toEntity(final DTO dto) {
        if (dto == null) {
            return null;
        }
        final Class<? extends E> entityType = this.resolveEntityType(dto);
        final Object[] excludedProperties = getExcludedPropertiesToEntity(dto);
        E entity;
        if (CollectionHelper.isEmpty(excludedProperties)) {
            entity = (E) conversionHandler.convert(entityType, dto);
        } else {
            entity = (E) conversionHandler.convertExcluding(entityType, dto, excludedProperties);
        }
        if (entity.isTransient() && entity instanceof DefinesNetwork) {
            ((DefinesNetwork) entity).setNetwork(getSessionData().getNetwork());
        }
        return entity;
    }

    /**
     * The name and internal-name rules are added before the null check on the validator. Those
     * helpers throw when the entity has the matching path but the validator is null. When the
     * validator is null and neither path exists, nothing is validated.
     */
    @Override
    public final void validate(final DTO dto) throws ValidationException {
        if (validationHandler.isAlreadyValidated(dto, VALIDATION_KEY)) {
            return;
        }
        final Validator validator = this.resolveValidator(dto);

        addNameValidations(validator, dto);
        addInternalNameValidations(validator, dto);

        if (validator != null) {
            this.validate(validator, dto, VALIDATION_KEY);
        }
    }

    /**
     * Hook for extra internal-name rules. It runs after the built-in internal-name rule has been
     * attached to the property, which is the only place such rules may be added.
     */
    protected void addCustomInternalNameValidations(final Property property, final DTO dto) {
    }

    /**
     * Hook for extra name rules. It runs after the built-in name and required rules have been
     * attached to the property.
     */
    protected void addCustomNameValidations(final Property property, final DTO dto) {
    }

    /**
     * By default the content parameters are the user variables taken from profileFieldHandler.
     */
    protected void addParametersToHasContentData(final E e, final HasContentData hasContentData) {
        hasContentData.setParameters(profileFieldHandler.getUserVariables());
    }

    /**
     * dto is null on the delete paths, and on update the entity is the current stored copy rather
     * than the new state. The device confirmation parameters handed to the check come from the
     * getDeviceConfirmationParams hook.
     */
    protected final void checkConfirmationPassword(final DTO dto, final E entity, final CRUDOperation operation, final String confirmationPassword) {
        if (shouldCheckConfirmationPassword(entity, operation)) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                    .check(confirmationPassword, getDeviceConfirmationParams(dto, entity, operation));
        }
    }

    /**
     * flushAndRefresh is true for single removes and false inside removeAll(Iterable), which
     * flushes once at the end.
     */
    protected void doRemove(final E entity, final boolean flushAndRefresh) {
        entityManagerHandler.remove(entity, flushAndRefresh);
    }

    /**
     * Without subclass mappings, every overload returns the base metadata. Otherwise the metadata
     * is cached per entity type, paired with the DTO type resolved from it.
     */
    protected EntityMetadata ensureEntityMetadata(final Class<? extends E> entityType) {
        if (subClassMappings() == null) {
            return entityMetadata;
        }
        final Class<? extends DTO> dtoType = this.resolveDTOType(entityType);
        return ensureEntityMetadata(entityType, dtoType);
    }

    @SuppressWarnings("unchecked")
    protected EntityMetadata ensureEntityMetadata(final DTO dto) {
        if (subClassMappings() == null) {
            return entityMetadata;
        }
        final Class<? extends E> entityType = this.resolveEntityType(dto);
        return ensureEntityMetadata(entityType, (Class<? extends DTO>) dto.getClass());
    }

    protected EntityMetadata ensureEntityMetadata(final E entity) {
        if (subClassMappings() == null) {
            return entityMetadata;
        }
        final Class<? extends E> entityType = (Class<? extends E>) entity.getClass();
        final Class<? extends DTO> dtoType = this.resolveDTOType(entity);
        return ensureEntityMetadata(entityType, dtoType);
    }

    protected DBQuery<?> from() {
        return from($);
    }

    protected boolean generateLogOnRemove() {
        return true;
    }

    /**
     * Returns null when no confirmation is required, so callers can tell that the input is absent.
     */
    protected final CredentialInputDTO getConfirmationPasswordInput(final E entity, final CRUDOperation operation) {
        if (shouldCheckConfirmationPassword(entity, operation)) {
            return passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput();
        }
        return null;
    }

    /**
     * Returns the data for the given entity
     */
    protected abstract D getData(E entity);

    /**
     * Default of null means the confirmation check gets no device confirmation parameters.
     */
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final DTO dto, final E entity, final CRUDOperation operation) {
        return null;
    }

    protected MessageKey getEntityInternalNameKey(DTO dto) {
        return GeneralKeys.Ui.INTERNAL_NAME;
    }

    /**
     * Returning null or an empty array makes toDTO use the full conversion.
     */
    protected Object[] getExcludedPropertiesToDTO(final E entity) {
        return null;
    }

    protected Object[] getExcludedPropertiesToEntity(final DTO dto) {
        return null;
    }

    /**
     * Returning null, or metadata without an internal-name path, switches off all built-in
     * internal-name rules, including uniqueness.
     */
    protected EntityMetadata getMetadataForInternalNameValidations(DTO dto) {
        return this.entityMetadata;
    }

    /**
     * Returning null, or metadata without a name path, switches off all built-in name rules.
     */
    protected EntityMetadata getMetadataForNameValidations(DTO dto) {
        return this.entityMetadata;
    }

    protected String getNameLabel(final DTO dto) {
        return message(GeneralKeys.Ui.NAME);
    }

    /**
     * Casts the DTO to IInternalNamedEntity; getPath ensured at metadata creation that the DTO
     * class implements it whenever the entity does. A null return from an override skips the
     * uniqueness rule.
     */
    protected Pair<DBQuery<?>, String> getUniqueInternalNameQuery(final DTO dto) {
        final EntityMetadata entityMetadata = getMetadataForInternalNameValidations(dto);
        return getUniqueQuery(dto, entityMetadata, entityMetadata.internalNamePath, ((IInternalNamedEntity) dto).getInternalName());
    }

    protected Pair<DBQuery<?>, String> getUniqueNameQuery(final DTO dto) {
        final EntityMetadata entityMetadata = getMetadataForNameValidations(dto);
        return getUniqueQuery(dto, entityMetadata, entityMetadata.namePath, ((INamedEntity) dto).getName());
    }

    protected boolean isEntityInternalNameRequired(DTO dto) {
        return false;
    }

    protected boolean isNameRequired(final DTO dto) {
        return true;
    }

    /**
     * The new entity is preferred for choosing the metadata. On removal newEntity is null, so the
     * removed entity is used instead. The owner property name is passed as a supplier.
     */
    protected void logEntity(final E oldEntity, final E newEntity) {
        final E entity = ObjectHelper.defaultValue(newEntity, oldEntity);
        EntityMetadata metadata = ensureEntityMetadata(entity);
        entityLogService.logEntity(oldEntity, newEntity, () -> metadata.ownerEntityPropertyName);
    }

    /**
     * Called after entity is removed in the database
     */
    protected void onAfterRemove(final E entity) {
    }

    /**
     * Called after the entity is saved into the database. Note that when this method is called, newEntity has already a non-null id.
     */
    protected void onAfterSave(final E newEntity, final E oldEntity, final Object beforeSaveData) {
    }

    /**
     * Called before entity is removed from the database
     */
    protected void onBeforeRemove(final E entity) {
    }

    /**
     * Called before the entity is saved into the database. Note the oldEntity is a detached instance and newEntity is not yet saved. This method allows preparation on the newEntity before
     * saving, after the DTO has been validated. If something is returned, it is given to onAfterSave as data.
     */
    protected Object onBeforeSave(final E newEntity, final E oldEntity) {
        // Whatever is returned here reaches onAfterSave as beforeSaveData on both the create and
        // update branches.
        return null;
    }

    /**
     * At the time of this method call, the entity related to this dto has already been fetched into the session, but nothing has been modified. This is usefull if you need to save complex entity
     * relationships. Please make sure to verify if the dto is not null before using!
     */
    protected void preProcessCurrentCopy(final DTO dto, final E currentEntity) {
    }

    protected Class<? extends DTO> resolveDTOType(final E entity) {
        return this.resolveDTOType((Class<? extends E>) entity.getClass());
    }

    /**
     * Climbs the DTO class and its superclasses, looking each one up through the inverse side of
     * the BidiMap. The walk stops at the first match or once the superclass leaves the EntityDTO
     * hierarchy, and falls back to the base entity class. Example: with mapping {Foo → FooDTO}, a
     * SpecialFooDTO extending FooDTO misses, then FooDTO resolves to Foo.
     */
    @SuppressWarnings("unchecked")
    protected Class<? extends E> resolveEntityType(final DTO dto) {
        final Class<? extends DTO> dtoType = (Class<? extends DTO>) dto.getClass();
        final Class<? extends E> entityType = this.getEntityClass();
        final BidiMap<Class<? extends E>, Class<? extends DTO>> subClassMappings = this.subClassMappings();
        if (subClassMappings != null) {
            Class<? extends E> subClassType = null;
            Class<? extends DTO> dtoSuperClass = dtoType;
            while (dtoSuperClass != null) {
                subClassType = subClassMappings.getKey(dtoSuperClass);
                if (subClassType != null) {
                    break;
                }
                dtoSuperClass = (Class<? extends DTO>) dtoSuperClass.getSuperclass();
                if (!EntityDTO.class.isAssignableFrom(dtoSuperClass)) {
                    break;
                }
            }
            return subClassType == null ? entityType : subClassType;
        }
        return entityType;
    }

    /**
     * A null return means no extension-point events are fired for that operation.
     */
    protected ExtensionPointAccessor resolveExtensionPointAccessor(final CRUDOperation operation, final E entity) {
        return null;
    }

    protected abstract Validator resolveValidator(DTO dto);

    /**
     * Defaults to the flag derived from the service's interfaces; overrides can decide per entity
     * and operation.
     */
    protected boolean shouldCheckConfirmationPassword(final E entity, final CRUDOperation operation) {
        return withConfirmationPassword;
    }

    /**
     * A null return disables subclass resolution, so all entities and DTOs use the constructor's
     * classes and entityMetadata.
     */
    protected BidiMap<Class<? extends E>, Class<? extends DTO>> subClassMappings() {
        return null;
    }

    /**
     * The built-in rule is keyed on the configuration entity's internalName path whatever the
     * service's entity type is. For that reason a validator that already has a rule for it is
     * rejected with IllegalArgumentException.
     */
    private final void addInternalNameValidations(final Validator validator, final DTO dto) {
        final EntityMetadata entityMetadata = getMetadataForInternalNameValidations(dto);
        if (entityMetadata == null || entityMetadata.internalNamePath == null) {
            return;
        }
        if (validator == null) {
            throw new IllegalStateException(String.format("Can't resolve to a null validator for internal named DTO: " + "%s" + " (%s). " +
                            "If you don't have any validations to be checked you must define an empty validator.",
                    entityMetadata.entityClass.getName(), ConfigurationEntityDTO.INTERNAL_NAME.getName()));
        }
        if (validator.hasValidationFor(QConfigurationEntity.configurationEntity.internalName)) {
            throw new IllegalArgumentException(String.format("Invalid validator configuration. All %s.%s " +
                            "validations must be added in the addCustomInternalNameValidations(...) method instead of in the resolveValidator()",
                    entityMetadata.dtoClass.getName(), ConfigurationEntityDTO.INTERNAL_NAME.getName()));
        }

        final Property internalName = validator.property(QConfigurationEntity.configurationEntity.internalName, getEntityInternalNameKey(dto));
        internalName.internalName(isEntityInternalNameRequired(dto));
        addCustomInternalNameValidations(internalName, dto);

        Pair<DBQuery<?>, String> uniqueInternalNameQueryPair = null;
        // The uniqueness query is built only for a non-blank trimmed value, because the assignment
        // sits after the short-circuit test. The cache key is the entity simple name,
        // "_internalName_", the optional owner id followed by "_", the network id, "_" and the
        // trimmed value. Example: entity Foo, owner 12, network 3 and value "abc" give
        // "Foo_internalName_12_3_abc"; without an owner the key is "Foo_internalName_3_abc".
        final String trimmedInternalName = StringHelper.trimToNull(((IInternalNamedEntity) dto).getInternalName());
        if (trimmedInternalName != null && (uniqueInternalNameQueryPair = getUniqueInternalNameQuery(dto)) != null) {
            final String uniqueInternalNameCacheKey = entityMetadata.entityClass.getSimpleName() + "_internalName_" +
                    (StringHelper.isBlank(uniqueInternalNameQueryPair.getSecond()) ? "" : uniqueInternalNameQueryPair.getSecond() + "_") +
                    SimpleEntity.id(getSessionData().getNetwork());
            internalName.unique(uniqueInternalNameCacheKey + "_" + trimmedInternalName, uniqueInternalNameQueryPair.getFirst());
        }
    }

    /**
     * Same flow as the internal-name rules but keyed on NamedEntityDTO.NAME. The required rule is
     * added only when isNameRequired returns true, and a validator that already has NAME rules is
     * rejected.
     */
    private final void addNameValidations(final Validator validator, final DTO dto) {
        final EntityMetadata entityMetadata = getMetadataForNameValidations(dto);
        if (entityMetadata == null || entityMetadata.namePath == null) {
            return;
        }
        if (validator == null) {
            throw new IllegalStateException(String.format("Can't resolve to a null validator for named DTO: " + "%s" + " (%s). " +
                            "If you don't have any validations to be checked you must define an empty validator.",
                    entityMetadata.entityClass.getName(), NamedEntityDTO.NAME.getName()));
        }
        if (validator.hasValidationFor(NamedEntityDTO.NAME)) {
            throw new IllegalArgumentException(String.format("Invalid validator configuration. All %s.%s " +
                            "validations must be added in the addCustomNameValidations(...) method instead of in the resolveValidator()",
                    entityMetadata.dtoClass.getName(), NamedEntityDTO.NAME.getName()));
        }

        final Property name = validator.property(NamedEntityDTO.NAME, getNameLabel(dto));
        name.name();
        if (isNameRequired(dto)) {
            name.required();
        }
        addCustomNameValidations(name, dto);

        Pair<DBQuery<?>, String> uniqueNameQueryPair = null;
        // Uniqueness is checked only for a non-blank name. The key follows the same pattern, for
        // example "Foo_name_12_3_Bob" for owner 12, network 3 and name "Bob".
        final String trimmedName = StringHelper.trimToNull(((INamedEntity) dto).getName());
        if (trimmedName != null && (uniqueNameQueryPair = getUniqueNameQuery(dto)) != null) {
            final String uniqueNameCacheKey = entityMetadata.entityClass.getSimpleName() + "_name_" +
                    (StringHelper.isBlank(uniqueNameQueryPair.getSecond()) ? "" : uniqueNameQueryPair.getSecond() + "_") +
                    SimpleEntity.id(getSessionData().getNetwork());
            name.unique(uniqueNameCacheKey + "_" + trimmedName, uniqueNameQueryPair.getFirst());
        }
    }

    @SuppressWarnings("unchecked")
    private <S extends E> EntityMetadata createEntityMetadata(Class<S> entityClass, Class<? extends DTO> dtoClass) {
        final EntityMetadata metadata = new EntityMetadata();
        metadata.entityClass = entityClass;
        metadata.dtoClass = dtoClass;
        String qEntityClassName = entityClass.getPackageName() + ".Q" + entityClass.getSimpleName();
        Class<EntityPathBase<?>> qEntityClass;
        try {
            qEntityClass = (Class<EntityPathBase<?>>) Class.forName(qEntityClassName);
            String defaultVarName = entityClass.getSimpleName().substring(0, 1).toLowerCase() + entityClass.getSimpleName().substring(1);
            Constructor<EntityPathBase<?>> constructor = qEntityClass.getDeclaredConstructor(String.class);
            metadata.entityPath = constructor.newInstance(defaultVarName);
        } catch (final Exception e) {
            throw new IllegalArgumentException(String.format("Can't create a new instance of class %s", qEntityClassName), e);
        }
        metadata.idPath = (NumberPath<Long>) FieldHelper.get(metadata.entityPath, EntityModel.ID.getName());

        Field ownerEntityField = FieldHelper.getAnnotatedField(entityClass, OwnerEntity.class);
        metadata.ownerEntityPropertyName = (ownerEntityField == null ? null : ownerEntityField.getName());
        Pair<EntityPathBase<?>, NumberPath<Long>> ownerEntityPathPair = this.getOwnerEntityAndIdPaths((EntityPath<? extends E>) metadata.entityPath, metadata.ownerEntityPropertyName);
        metadata.ownerEntityPath = ownerEntityPathPair.getFirst();
        metadata.ownerEntityIdPath = ownerEntityPathPair.getSecond();

        // Load the name path if exists
        metadata.namePath = getPath(INamedEntity.class, entityClass, (EntityPath<? extends E>) metadata.entityPath, dtoClass, NamedEntityDTO.NAME.getName());

        // Load the internal name path if exists
        metadata.internalNamePath = getPath(IInternalNamedEntity.class, entityClass, (EntityPath<? extends E>) metadata.entityPath, dtoClass, ConfigurationEntityDTO.INTERNAL_NAME.getName());

        return metadata;
    }

    /**
     * Create branch: build, check the password, run onBeforeSave, fire validated, then persist,
     * wrapping any persistence failure. Update branch: load the current copy, compare versions for
     * a BaseEntity, check the password against the stored state, run preProcessCurrentCopy, flush
     * and clear, rebuild the entity from the DTO, run onBeforeSave, fire validated and flush. Both
     * branches then run onAfterSave, the optional log and fireSaved before returning the id.
     */
    private Long doSave(final DTO dto, final String confirmationPassword, final boolean skipEntityLog) {
        this.validate(dto);
        final Long id = dto.getId();
        E entity = null;
        E currentCopy = null;
        Object beforeSaveData;
        ExtensionPointAccessor epa = null;
        if (id == null) {
            entity = this.toEntity(dto);
            checkConfirmationPassword(dto, entity, CRUDOperation.CREATE, confirmationPassword);
            beforeSaveData = onBeforeSave(entity, null);
            epa = this.resolveExtensionPointAccessor(CRUDOperation.CREATE, entity);
            if (epa != null) {
                epa.fireValidated();
            }
            try {
                this.persist(entity);
            } catch (final Exception e) {
                throw new UnexpectedDataAccessException(e);
            }
        } else {
            currentCopy = this.find(id);
            if (currentCopy instanceof BaseEntity) {
                final BaseEntity currentBaseEntity = (BaseEntity) currentCopy;
                // Optimistic check: any difference, including null against non-null, throws
                // StaleEntityException before any hook or password check runs.
                if (!Objects.equals(dto.getVersion(), currentBaseEntity.getVersion())) {
                    throw new StaleEntityException();
                }
            }
            checkConfirmationPassword(dto, currentCopy, CRUDOperation.UPDATE, confirmationPassword);
            this.preProcessCurrentCopy(dto, currentCopy);
            // The flush comes before clear so that changes made in preProcessCurrentCopy are
            // written first. After the clear, currentCopy is detached, as onBeforeSave's contract
            // states.
            entityManagerHandler.flush();
            entityManagerHandler.clear();
            entity = this.toEntity(dto);
            beforeSaveData = onBeforeSave(entity, currentCopy);
            epa = this.resolveExtensionPointAccessor(CRUDOperation.UPDATE, entity);
            if (epa != null) {
                epa.attribute(ATTR_CURRENT_COPY, currentCopy).fireValidated();
            }
            this.flush();
        }
        onAfterSave(entity, currentCopy, beforeSaveData);
        if (!skipEntityLog) {
            this.logEntity(currentCopy, entity);
        }
        if (epa != null) {
            epa.fireSaved();
        }
        return entity.getId();
    }

    private EntityMetadata ensureEntityMetadata(final Class<? extends E> entityType, final Class<? extends DTO> dtoType) {
        return subClassMetadataMapping.computeIfAbsent(entityType, key -> createEntityMetadata(entityType, dtoType));
    }

    /**
     * Applies only when the data type implements HasContentData. It fills the hook's parameters
     * and the content-helper scripts converted to value objects.
     */
    private void fillHasContentData(final E entity, final D data) {
        if (data instanceof HasContentData) {
            final HasContentData parametrizedData = (HasContentData) data;
            addParametersToHasContentData(entity, parametrizedData);

            final List<CustomScriptVO> customScripts = conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.CONTENT_HELPER));
            parametrizedData.setContentScripts(customScripts);
        }
    }

    /**
     * Obtains the owner path by invoking a method named after the owner property on the entity
     * path, then reads that path's id field. Both halves of the pair are null when there is no
     * owner property.
     */
    private <EP extends EntityPath<?>> Pair<EP, NumberPath<Long>> getOwnerEntityAndIdPaths(final EntityPath<? extends E> entityPath, final String ownerEntityPropertyName) {
        if (ownerEntityPropertyName == null) {
            return Pair.create(null, null);
        }
        final EP ownerEntityPath = (EP) MethodHelper.invoke(entityPath, ownerEntityPropertyName);
        return Pair.create(ownerEntityPath, (NumberPath<Long>) FieldHelper.get(ownerEntityPath, EntityModel.ID.getName()));
    }

    /**
     * The path exists only when the entity class implements the marker interface. In that case the
     * DTO class must implement it too, otherwise IllegalArgumentException is thrown.
     */
    private StringPath getPath(final Class<?> markerInterface, final Class<? extends E> entityClass, final EntityPath<? extends E> entityPath, final Class<? extends DTO> dtoClass, final String fieldName) {
        if (markerInterface.isAssignableFrom(entityClass)) {
            if (!markerInterface.isAssignableFrom(dtoClass)) {
                throw new IllegalArgumentException(String.format("Invalid dto class: %s. It must implement %s like " + "the corresponding entity (%s)", dtoClass, markerInterface, entityClass));
            }
            return (StringPath) FieldHelper.get(entityPath, fieldName);
        } else {
            return null;
        }
    }

    /**
     * Matches the value case-insensitively. When the entity has an owner, the search is restricted
     * to the same owner, or to a null owner if the DTO has none. A persistent DTO excludes its own
     * id so that it does not collide with itself. The second element of the returned pair is the
     * owner id as text, or null, and feeds the cache key.
     */
    private Pair<DBQuery<?>, String> getUniqueQuery(final DTO dto, final EntityMetadata entityMetadata, final StringPath field, final String value) {
        final BooleanBuilder predicate = new BooleanBuilder();
        predicate.and(field.equalsIgnoreCase(value));
        IEntity ownerEntity = null;
        if (entityMetadata.ownerEntityIdPath != null) {
            final EntityModel entityModel = (EntityModel) dto.get(dto.propertyMap().get(entityMetadata.ownerEntityPropertyName));
            ownerEntity = (IEntity) conversionHandler.convert(entityMetadata.ownerEntityPath.getType(), entityModel);
            if (ownerEntity == null) {
                predicate.and(entityMetadata.ownerEntityPath.isNull());
            } else {
                predicate.and(entityMetadata.ownerEntityIdPath.eq(ownerEntity.getId()));
            }
        }
        if (dto.isPersistent()) {
            predicate.and(entityMetadata.idPath.ne(dto.getId()));
        }
        final DBQuery<?> query = from(entityMetadata.entityPath);
        query.where(predicate);
        return Pair.create(query, ownerEntity == null ? null : ownerEntity.getId().toString());
    }

    /**
     * preProcessCurrentCopy gets a null DTO here, and only when logging is enabled for the entity.
     * The order is: remove hook, validated event, removal, after hook, log with a null new entity,
     * saved event. easyFlush is forwarded as flushAndRefresh.
     */
    private void remove(final E entity, final boolean easyFlush) {
        if(entityLogRegistry.isLogEnabled(entity)) {
            this.preProcessCurrentCopy(null, entity);
        }
        this.onBeforeRemove(entity);
        ExtensionPointAccessor epa = this.resolveExtensionPointAccessor(CRUDOperation.DELETE, entity);
        if (epa != null) {
            epa.fireValidated();
        }
        this.doRemove(entity, easyFlush);
        this.onAfterRemove(entity);
        if (generateLogOnRemove()) {
            this.logEntity(entity, null);
        }
        if (epa != null) {
            epa.fireSaved();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends DTO> resolveDTOType(final Class<? extends E> entityType) {
        Class<? extends DTO> dtoType = (Class<? extends DTO>) this.entityMetadata.dtoClass;
        final BidiMap<Class<? extends E>, Class<? extends DTO>> subClassMappings = this.subClassMappings();
        if (subClassMappings != null) {
            Class<? extends DTO> subClassType = null;
            Class<?> dtoSuperClass = entityType;
            while (dtoSuperClass != null) {
                subClassType = subClassMappings.get(dtoSuperClass);
                if (subClassType != null) {
                    break;
                }
                dtoSuperClass = dtoSuperClass.getSuperclass();
                if (!SimpleEntity.class.isAssignableFrom(dtoSuperClass)) {
                    break;
                }
            }
            return subClassType == null ? dtoType : subClassType;
        } else {
            return dtoType;
        }
    }
}
