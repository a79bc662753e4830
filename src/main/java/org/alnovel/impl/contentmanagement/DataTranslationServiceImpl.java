/*
 * Manages per-language translations of entity properties. getData lists each entity of a
 * translation type with its original and translated values, translate and save write submitted
 * values, and deleteOrphans removes translations whose entity row no longer exists. Each type
 * resolves through DataTranslationMapping to an entity mapping, which supplies the query path, the
 * id path and the translatable properties. Writes go through doSave, which creates, updates or
 * removes one DataTranslation row per property and defers storage updates to commit listeners.
 * queryWithNetworkFilter limits entity queries to the given network, and clearCaches clears the ad
 * category cache only when ad categories were written.
 */
package org.alnovel.impl.contentmanagement;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.EntityPath;
import com.querydsl.jpa.impl.JPAQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.DataTranslation;
import org.alnovel.entities.contentmanagement.QDataTranslation;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.translations.DataTranslationDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationData;
import org.alnovel.model.contentmanagement.translations.DataTranslationPropertyData;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.contentmanagement.translations.DataTranslationTypeData;
import org.alnovel.model.contentmanagement.translations.DataTranslationTypeGroup;
import org.alnovel.model.contentmanagement.translations.DataTranslationValueDTO;
import org.alnovel.model.contentmanagement.translations.HierarchicalDataTranslationType;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.NotReadablePropertyException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link DataTranslationService}
 */
@Service
public class DataTranslationServiceImpl extends BaseServiceImpl implements DataTranslationServiceLocal {

    /**
     * Querydsl root for DataTranslation rows, shared by every query here and by the network
     * mapping registration.
     */
    private static final QDataTranslation dataTranslation = QDataTranslation.dataTranslation;

    @Autowired
    private NetworkPathRegistry networkPathRegistry;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private AdCategoryServiceLocal adCategoryService;
    @Autowired
    private DataTranslationHandlerImplementor dataTranslationHandlerImplementor;

    /**
     * Adds up the counts returned by deleteOrphan for every translation type, so the result is the
     * total number of rows deleted; e.g. 2 orphans of one type and 3 of another return 5.
     */
    @Override
    public long deleteOrphans() {
        // Delete orphan translations of all types
        long removed = 0;
        for (final DataTranslationType type : DataTranslationType.values()) {
            final DataTranslationEntityMapping mapping = DataTranslationMapping.get(type);
            removed += deleteOrphan(mapping);
        }
        return removed;
    }

    /**
     * Builds the editing view for one type and language, pairing each stored translation with the
     * value it translates, which is either the parent language's translation or the entity's own
     * property.
     */
    @Override
    public DataTranslationData getData(final LanguageVO _language, final DataTranslationType type) throws FrameworkException {
        final DataTranslationEntityMapping mapping = DataTranslationMapping.get(type);

        final DataTranslationData data = new DataTranslationData();
        final Language language = conversionHandler.convert(Language.class, _language);
        final List<DataTranslationDTO> translations = new ArrayList<DataTranslationDTO>();
        data.setLanguageVO(conversionHandler.convert(LanguageVO.class, language));
        data.setTranslations(translations);
        data.setType(type);
        // The flag passed on as allowThymeleaf comes from whether the rich text handler skips
        // sanitization.
        data.setAllowThymeleaf(richTextHandler.skipSanitization());

        // Define the properties being used
        final List<DataTranslationPropertyData> propertyDatas = new ArrayList<DataTranslationPropertyData>();
        // Every mapped property is listed with its resolved message label, even when no entity
        // ends up with a value for it.
        for (final DataTranslationPropertyMapping property : mapping.getProperties()) {
            final DataTranslationPropertyData d = conversionHandler.convert(DataTranslationPropertyData.class, property);
            d.setLabel(message(property.getKey()));
            propertyDatas.add(d);
        }
        data.setProperties(propertyDatas);

        // Add entity translations
        final CloseableIterator<BaseEntity> iterator = queryWithNetworkFilter(getSessionData().getNetwork(), mapping).orderBy(mapping.getOrderBy()).iterate((EntityPath<BaseEntity>) mapping.getPath());
        try {
            for (final BaseEntity entity : CollectionHelper.iterable(iterator)) {

                // Skip non customized static contents
                if (entity instanceof BaseStaticContent && !((BaseStaticContent) entity).isCustomized()) {
                    continue;
                }

                final BeanWrapper cb = InvocationContext.wrap(entity);
                final List<DataTranslationValueDTO> values = new ArrayList<DataTranslationValueDTO>();

                for (final DataTranslationPropertyMapping property : mapping.getProperties()) {
                    final String translationValue = dataTranslationHandlerImplementor.getValue(language, entity, property.getName(), false, false);
                    // When the language has a parent, the parent's translation is the preferred
                    // original, so a child language is shown against its parent's text rather than
                    // the raw entity value.
                    final String parentTranslationValue = language.getParent() == null ? null : dataTranslationHandler.getValue(language.getParent(), entity, property.getName());

                    // For configuration if not defined at configuration level then skip
                    if (type == DataTranslationType.CONFIGURATION && (configurationHandler.getConfigurableProperties().contains(property.getName())
                            && !((Configuration) entity).getDefinedProperties().contains(property.getName()))) {
                        continue;
                    }

                    final DataTranslationValueDTO value = new DataTranslationValueDTO();
                    value.setProperty(property.getName());

                    String originalValue;
                    // With no parent translation, the original falls back to the bean property; a
                    // property the bean cannot read is skipped for this entity.
                    if (StringHelper.isBlank(parentTranslationValue)) {
                        try {
                            originalValue = (String) cb.getPropertyValue(property.getName());
                        } catch (final NotReadablePropertyException e) {
                            continue;
                        }
                    } else {
                        originalValue = parentTranslationValue;
                    }
                    originalValue = richTextHandler.applyPropertyMapping(property, originalValue, false);
                    // A row is added only when the mapped original is non-null, so a property
                    // without an original value produces no row even if a translation exists.
                    if (originalValue != null) {
                        value.setValue(richTextHandler.applyPropertyMapping(property, translationValue, false));
                        value.setOriginalValue(originalValue);
                        values.add(value);
                    }
                }
                // Entities left with no values are omitted from the result.
                if (!values.isEmpty()) {
                    final DataTranslationDTO dto = new DataTranslationDTO();
                    dto.setType(type);
                    dto.setEntityId(entity.getId());
                    dto.setDescription(mapping.getDescription(entity, translationHandler, dataTranslationHandler));
                    dto.setValues(values);
                    translations.add(dto);
                }
            }
        } finally {
            iterator.close();
        }
        return data;
    }

    /**
     * Returns a flat list in which each group entry comes before its types, and each type points
     * to that group as its parent. In global mode (no session network), types not marked as also
     * valid in global mode are dropped. A group is added only when its first kept type is found,
     * so in global mode a group with types A (global) and B (not) yields group, A, and a group
     * with no kept types does not appear.
     */
    public DataTranslationTypeData getTypeData(final LanguageVO _language) throws FrameworkException {
        final Language language = conversionHandler.convert(Language.class, _language);
        final boolean globalMode = getSessionData().getNetwork() == null;

        final List<HierarchicalDataTranslationType> types = new ArrayList<HierarchicalDataTranslationType>();
        for (final DataTranslationTypeGroup group : DataTranslationTypeGroup.values()) {
            final HierarchicalDataTranslationType hGroup = new HierarchicalDataTranslationType();
            hGroup.setName(message(group.getMessageKey()));
            hGroup.setGroup(group);
            boolean added = false;
            for (final DataTranslationType type : DataTranslationType.getByGroup(group)) {
                final DataTranslationEntityMapping mapping = DataTranslationMapping.get(type);
                if (globalMode && !mapping.isAlsoInGlobalMode()) {
                    continue;
                }
                if (!added) {
                    types.add(hGroup);
                    added = true;
                }
                final HierarchicalDataTranslationType hType = new HierarchicalDataTranslationType();
                hType.setName(message(type.getMessageKey()));
                hType.setType(type);
                hType.setParent(hGroup);
                types.add(hType);
            }
        }

        final DataTranslationTypeData data = new DataTranslationTypeData();
        data.setLanguageVO(conversionHandler.convert(LanguageVO.class, language));
        data.setTypes(types);
        return data;
    }

    /**
     * Saves a map of property to value for one entity. A null language falls back to the
     * configured language before saving.
     */
    public void save(Language language, final BaseEntity entity, final Map<String, String> values) throws FrameworkException {
        final DataTranslationEntityMapping mapping = DataTranslationMapping.get(entity.getDataTranslationType());
        if (language == null) {
            language = getConfiguration().getLanguage();
        }
        doSave(language, mapping, entity.getId(), values);

        // The ad category cache for this language is cleared only when the entity's type is
        // AD_CATEGORIES.
        clearCaches(entity.getDataTranslationType() == DataTranslationType.AD_CATEGORIES, language.getId());
    }

    @Override
    public void translate(final LanguageVO _language, final List<DataTranslationDTO> data) throws FrameworkException {
        // A null or empty list is rejected, and any item without a type fails the whole call.
        if (CollectionHelper.isEmpty(data)) {
            throw new ValidationException();
        }
        final Language language = conversionHandler.convert(Language.class, _language);
        final Network network = getSessionData().getNetwork();

        final Set<DataTranslationEntityMapping> mappingsToClearCache = new HashSet<DataTranslationEntityMapping>();
        for (final DataTranslationDTO type : data) {
            final DataTranslationType entityType = type.getType();
            if (entityType == null) {
                throw new ValidationException();
            }
            final DataTranslationEntityMapping mapping = DataTranslationMapping.get(entityType);
            // The mapping is recorded before the existence check, so skipped items still count
            // when deciding on cache clearing.
            mappingsToClearCache.add(mapping);
            final Long entityId = type.getEntityId();
            // Items with a null id, or whose entity is not visible in the session network, are
            // skipped without error.
            if (!entityExists(network, mapping, entityId)) {
                continue;
            }
            final Map<String, String> values = new HashMap<String, String>();
            // If an item repeats a property, the last value wins in the map.
            for (final DataTranslationValueDTO value : type.getValues()) {
                values.put(value.getProperty(), value.getValue());
            }
            doSave(language, mapping, entityId, values);
        }

        // The ad category cache is cleared when any item is an ad category.
        clearCaches(mappingsToClearCache.stream().anyMatch(m -> m.getType() == DataTranslationType.AD_CATEGORIES), language.getId());

    }

    @Override
    protected void registerNetworkMappings(final org.alnovel.impl.utils.persistence.NetworkPathRegistry registry) {
        // Translation rows reach a network through their language's network.
        registry.register(dataTranslation.language().network(), true);
    }

    private void clearCaches(final boolean clearAdCategories, final Long languageId) {
        if (clearAdCategories) {
            adCategoryService.clearAdCategoriesCache(languageId);
        }
    }

    /**
     * An orphan is a translation of this mapping's type whose entityId matches no row in the
     * mapped entity table, found with a correlated not-exists subquery. Each orphan is removed
     * from storage while iterating, and its id is collected. All collected ids are then deleted in
     * one bulk statement, whose count is returned.
     */
    private long deleteOrphan(final DataTranslationEntityMapping mapping) {
        final Set<Long> ids = new HashSet<Long>();
        final JPAQuery tempQuery = new JPAQuery<>().from(mapping.getPath()).where(mapping.getIdPath().eq(dataTranslation.entityId));

        try (CloseableIterator<DataTranslation> iterator = rawEntityManagerHandler.from(dataTranslation).where(dataTranslation.type.eq(mapping.getType()), tempQuery.notExists()).iterate(dataTranslation)) {
            while (iterator.hasNext()) {
                final DataTranslation dt = iterator.next();
                ids.add(dt.getId());
                dataTranslationHandler.removeFromStorage(dt);
            }
        }
        return rawEntityManagerHandler.delete(dataTranslation).where(dataTranslation.id.in(ids)).execute();
    }

    /**
     * Handles each property independently. With no row and a non-blank value, it creates a row.
     * With a row and a blank value, it removes the row and drops it from storage after commit.
     * With no row and a blank value, it does nothing. With a row and a non-blank value, it updates
     * the value. An unknown property throws ValidationException, and properties handled before it
     * in this call have already been applied.
     */
    private void doSave(final Language language, final DataTranslationEntityMapping mapping, final Long entityId, final Map<String, String> values) {
        final DataTranslationType type = mapping.getType();
        for (final Map.Entry<String, String> entry : values.entrySet()) {
            final String property = entry.getKey();
            final DataTranslationPropertyMapping propertyMapping = mapping.getProperty(property);
            if (propertyMapping == null) {
                throw new ValidationException();
            }
            DataTranslation entity = getExisting(type, language, entityId, property);
            // The value is passed through the property mapping before the blank check, so a value
            // that becomes blank after mapping is treated as a deletion.
            String value = richTextHandler.applyPropertyMapping(propertyMapping, entry.getValue(), true);

            if (entity == null && StringHelper.isNotBlank(value)) {
                entity = new DataTranslation();
                entity.setType(type);
                entity.setLanguage(language);
                entity.setEntityId(entityId);
                entity.setPropertyName(property);
            } else if (entity != null && StringHelper.isBlank(value)) {
                rawEntityManagerHandler.remove(entity);
                addCommitListener(entity, dataTranslationHandler::removeFromStorage);
                continue;
            } else if (entity == null && StringHelper.isBlank(value)) {
                continue;
            }
            entity.setValue(value);
            // Only new rows are persisted; an existing row is updated by setting its value.
            if (entity.isTransient()) {
                rawEntityManagerHandler.persist(entity);
            }
            addCommitListener(entity, dataTranslationHandler::addToStorage);
        }
    }

    /**
     * A null id counts as missing. Otherwise the entity exists when the network-filtered query
     * finds a row with that id.
     */
    private boolean entityExists(final Network network, final DataTranslationEntityMapping mapping, final Long entityId) {
        if (entityId == null) {
            return false;
        }
        return queryWithNetworkFilter(network, mapping).where(mapping.getIdPath().eq(entityId)).hasResults();
    }

    private DataTranslation getExisting(final DataTranslationType type, final Language language, final Long entityId, final String property) {
        // Matches the four fields that identify one translation row; doSave treats a null result
        // as meaning no row exists yet.
        return rawEntityManagerHandler.from(dataTranslation).where(dataTranslation.type.eq(type), dataTranslation.language().eq(language), dataTranslation.entityId.eq(entityId), dataTranslation.propertyName.eq(property)).singleResult(dataTranslation);
    }

    /**
     * Chooses the network condition. If no network path is registered for the entity, the
     * condition only requires a non-null id, so every row matches. With a null network (global
     * mode), only rows without a network match. Otherwise the given network's rows match, plus
     * rows without a network when the registry shows globals for that type.
     */
    private DBQuery<?> queryWithNetworkFilter(final Network network, final DataTranslationEntityMapping mapping) {
        final EntityPath<?> path = mapping.getPath();
        final QNetwork networkPath = networkPathRegistry.resolve(path);
        final boolean showGlobals = networkPathRegistry.showGlobals(path.getType());

        return rawEntityManagerHandler.from(path)
                .where(networkPath == null ? mapping.getIdPath().isNotNull() : ((network == null) ? networkPath.isNull() : showGlobals ? networkPath.isNull().or(networkPath.eq(network)) : networkPath.eq(network)));
    }

    /**
     * In the testing environment the consumer runs at once; otherwise it is registered as a commit
     * listener on the current invocation context, so storage changes happen at commit.
     */
    void addCommitListener(final DataTranslation translation, final Consumer<DataTranslation> consumer) {
        if (alnovelProperties.isTestingEnv()) {
            // Avoid using commit listeners on tests
            consumer.accept(translation);
        } else {
            InvocationContext.ensure().addCommitListener(false, () -> consumer.accept(translation));
        }
    }
}
