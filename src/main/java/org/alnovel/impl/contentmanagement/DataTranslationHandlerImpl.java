/*
 * Looks up translated values of entity properties in a cluster-replicated storage keyed by
 * language id, translation type, entity id and property name. initialize obtains the storage after
 * injection. onApplicationInitialization then fills it from every DataTranslation row that has a
 * value, and addToStorage and removeFromStorage keep it in step with single rows. Every getValue
 * and getName overload ends in the five-argument getValue; by default they use the current
 * configuration's language, apply the default value and consider parent languages. The storage
 * field is null until initialize runs.
 */
package org.alnovel.impl.contentmanagement;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringPath;

import java.util.List;

import javax.annotation.PostConstruct;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.contentmanagement.DataTranslation;
import org.alnovel.entities.contentmanagement.QDataTranslation;
import org.alnovel.entities.system.Language;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.LanguageServiceLocal;
import org.alnovel.impl.utils.ReplicatedStorage;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.ReplicatedStorageType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.NotReadablePropertyException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataTranslationHandlerImpl extends BaseNetworkedHandlerImpl implements DataTranslationHandlerImplementor,
		ApplicationInitializationListener {

	@Autowired
	private RawEntityManagerHandler rawEntityManagerHandler;
	@Autowired
	private RichTextHandler richTextHandler;
	@Autowired
	private LanguageServiceLocal languageService;
	@Autowired
	private ClusterHandler clusterHandler;

	/**
	 * Key holds language id, translation type, entity id and property name; the value is the
	 * translated text.
	 */
	private ReplicatedStorage<DataTranslationStorageKey, String> dataTranslationStorage;

	public void addToStorage(final DataTranslation dataTranslation) {
		// Built from the same four parts that lookups use, so getValue finds this value.
		DataTranslationStorageKey key = new DataTranslationStorageKey(dataTranslation.getLanguage().getId(), dataTranslation.getType(),
				dataTranslation.getEntityId(), dataTranslation.getPropertyName());
		dataTranslationStorage.set(key, dataTranslation.getValue());
	}

	public String getName(final Language language, final NamedEntity namedEntity) throws FrameworkException {
		// Names are the NAME property, with the entity's own name used when no translation is
		// found.
		return getValue(language, namedEntity, NamedEntityDTO.NAME.getName(), true);
	}

	public String getName(final NamedEntity namedEntity) throws FrameworkException {
		return getName(getConfiguration().getLanguage(), namedEntity);
	}

	public String getValue(final BaseEntity entity, final String propertyName, final boolean applyDefaultValue) throws FrameworkException {
		return getValue(getConfiguration().getLanguage(), entity, propertyName, applyDefaultValue);
	}

	public String getValue(final BaseEntity entity, final StringPath propertyPath) throws FrameworkException {
		String property = PropertyHelper.getPropertyName(propertyPath);
		return getValue(entity, property, true);
	}

	public String getValue(final Language language, final BaseEntity entity, final String propertyName) {
		return getValue(language, entity, propertyName, true);
	}

	public String getValue(final Language language, final BaseEntity entity, final String propertyName, final boolean applyDefaultValue)
			throws FrameworkException {
		return getValue(language, entity, propertyName, applyDefaultValue, true);
	}

	public String getValue(final Language language, final BaseEntity entity, final String propertyName, final boolean applyDefaultValue,
			final boolean considerParents) throws FrameworkException {
		// Returns null, not an exception, for a null or unsaved entity, an entity without
		// translation type, an unmapped property, an unreadable property or blank source text.
		if (entity == null || entity.isTransient()) {
			return null;
		}
		final DataTranslationType type = entity.getDataTranslationType();
		if (type == null) {
			return null;
		}
		final DataTranslationEntityMapping entityMapping = DataTranslationMapping.get(type);
		// The caller's propertyName keys the mapping and the storage, while the mapping's own name
		// is what gets read from the entity.
		final DataTranslationPropertyMapping propertyMapping = entityMapping.getProperty(propertyName);
		if (propertyMapping == null) {
			return null;
		}
		BeanWrapper beanWrapper = InvocationContext.wrap(entity);
		final String realPropertyName = propertyMapping.getName();
		String sourceText;
		try {
			sourceText = (String) beanWrapper.getPropertyValue(realPropertyName);
			if (StringHelper.isBlank(sourceText)) {
				return null;
			}
		} catch (NotReadablePropertyException e) {
			// The property cannot be read from this entity
			return null;
		}
		String translation = null;
		if (considerParents) {
			// Walks the hierarchy from its last element to its first and stops at the first
			// non-blank translation; for a hierarchy [A, B], B is tried before A.
			List<Language> hierarchy = languageService.getHierarchy(language);
			for (int i = hierarchy.size() - 1; i >= 0; i--) {
				Language curLanguage = hierarchy.get(i);
				DataTranslationStorageKey key = new DataTranslationStorageKey(curLanguage.getId(), type, entity.getId(), propertyName);
				translation = dataTranslationStorage.get(key);
				if (StringHelper.isNotBlank(translation)) {
					break;
				}
			}
			// Falls back to the entity's own text only when applyDefaultValue is set; otherwise a
			// blank result stays as found.
			if (StringHelper.isBlank(translation) && applyDefaultValue) {
				translation = sourceText;
			}
		} else {
			// Without parents only the exact language is read and no default applies, so the
			// result can be null.
			DataTranslationStorageKey key = new DataTranslationStorageKey(language.getId(), type, entity.getId(), propertyName);
			translation = dataTranslationStorage.get(key);
		}
		// Every result, null included, passes through the rich text handler with this property's
		// mapping.
		return richTextHandler.applyPropertyMapping(propertyMapping, translation, false);
	}

	public String getValue(final Language language, final BaseEntity entity, final StringPath propertyPath) throws FrameworkException {
		String property = PropertyHelper.getPropertyName(propertyPath);
		return getValue(language, entity, property, true);
	}

	@PostConstruct
	public void initialize() {
		// Runs after injection; before this call the storage field is null.
		dataTranslationStorage = clusterHandler.getReplicatedStorage(ReplicatedStorageType.DATA_TRANSLATIONS);
	}

	/**
	 * Preload data translations into the storage
	 */
	@Override
	public void onApplicationInitialization() {
		QDataTranslation $ = QDataTranslation.dataTranslation;
		// try-with-resources closes the query iterator even if a row fails; rows without a value
		// are filtered out.
		try (CloseableIterator<List<?>> closeable = rawEntityManagerHandler.from($).where($.value.isNotNull())
				.iterate(Projections.list(Projections.constructor(DataTranslationStorageKey.class, $.language().id, $.type, $.entityId,
						$.propertyName), $.value))) {
			while (closeable.hasNext()) {
				List<?> tuple = closeable.next();
				DataTranslationStorageKey key = (DataTranslationStorageKey) tuple.get(0);
				String value = (String) tuple.get(1);
				dataTranslationStorage.set(key, value);
			}
		}
	}

	public void removeFromStorage(final DataTranslation dataTranslation) {
		DataTranslationStorageKey key = new DataTranslationStorageKey(dataTranslation.getLanguage().getId(), dataTranslation.getType(),
				dataTranslation.getEntityId(), dataTranslation.getPropertyName());
		// Removes only the key for this row's four parts; the same property's translations in
		// other languages stay.
		dataTranslationStorage.remove(key);

	}
}
