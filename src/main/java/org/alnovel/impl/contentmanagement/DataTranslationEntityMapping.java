/*
 * Describes, for one DataTranslationType, which string properties of an entity path can be
 * translated, how entities of that type are ordered, and how a readable description is built for
 * each entity. It is filled through package-private builder methods that each return the same
 * instance, so calls chain. property registers into two maps keyed by property name, description
 * adds resolvers per entity class, and orderBy replaces the ordering. Readers then use
 * getProperty, getOrderBy and getDescription. Equality and hash code depend on the type alone.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.NamedEntity;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.EntityModel;
import org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.MessageKey;

/**
 * Map which properties are translatable for a given entity type
 */
public class DataTranslationEntityMapping {

	/**
	 * Interface used to resolve descriptions to entities. Each DataTranslationEntityMapping holds a list of these to be executed based on the
	 * entity type
	 */
	public interface DescriptionResolver<E extends BaseEntity> {
		/**
		 * Returns one part of an entity's description, or null for no text.
		 */
		String getDescription(E entity, TranslationHandler translationHandler, DataTranslationHandler dataTranslationHandler);
	}

	private final DataTranslationType type;
	private final EntityPath<?> path;
	/**
	 * Read at construction from the path's field named after EntityModel.ID.
	 */
	private final NumberPath<Long> idPath;
	private final boolean alsoInGlobalMode;
	/**
	 * Keyed by property name and kept in registration order, which getProperties preserves.
	 */
	private final Map<String, DataTranslationPropertyMapping> properties = new LinkedHashMap<String, DataTranslationPropertyMapping>();
	/**
	 * Resolvers per entity class in registration order; one class key can hold several resolvers
	 * whose outputs are joined.
	 */
	private final Map<Class<? extends BaseEntity>, List<DescriptionResolver<?>>> descriptionResolvers = new LinkedHashMap<Class<? extends BaseEntity>, List<DescriptionResolver<?>>>();
	/**
	 * Null until an orderBy variant sets it; getOrderBy then falls back to ordering by the entity
	 * path.
	 */
	private OrderSpecifier<?>[] orderBy;
	/**
	 * Mirrors properties, mapping each property name to its type.
	 */
	private Map<String, DataTranslationPropertyType> propertyTypes = new LinkedHashMap<String, DataTranslationPropertyType>();

	public DataTranslationEntityMapping(final DataTranslationType type, final EntityPath<?> path, final boolean alsoInGlobalMode) {
		this.type = type;
		this.path = path;
		this.alsoInGlobalMode = alsoInGlobalMode;
		this.idPath = FieldHelper.get(path, EntityModel.ID.getName());
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final DataTranslationEntityMapping other = (DataTranslationEntityMapping) obj;
		// Only the type is compared, so two mappings of the same type are equal even with
		// different properties; hashCode follows the same rule.
		if (type != other.type) {
			return false;
		}
		return true;
	}

	public String getDescription(final BaseEntity entity, final TranslationHandler translationHandler,
			final DataTranslationHandler dataTranslationHandler) {
		final StringBuilder sb = new StringBuilder();
		for (final Map.Entry<Class<? extends BaseEntity>, List<DescriptionResolver<?>>> entry : descriptionResolvers.entrySet()) {
			final boolean match;
			// An abstract key matches any instance of it, subclasses included; a concrete key
			// matches only that exact class.
			if (Modifier.isAbstract(entry.getKey().getModifiers())) {
				match = entry.getKey().isInstance(entity);
			} else {
				match = entry.getKey().equals(entity.getClass());
			}
			if (match) {
				for (final DescriptionResolver resolver : entry.getValue()) {
					// Parts are joined with " - ": resolvers giving "Book" and "Chapter 2" yield
					// "Book - Chapter 2".
					if (sb.length() > 0) {
						sb.append(" - ");
					}
					final String description = resolver.getDescription(entity, translationHandler, dataTranslationHandler);
					if (description != null) {
						sb.append(description);
					}
				}
			}
		}
		// Null rather than an empty string when nothing was appended.
		return sb.length() == 0 ? null : sb.toString();
	}

	public NumberPath<Long> getIdPath() {
		return idPath;
	}

	public OrderSpecifier<?>[] getOrderBy() {
		if (orderBy == null) {
			// Built anew on each call; a configured array is returned itself, not copied.
			return new OrderSpecifier<?>[] { QueryHelper.orderSpecifier(path) };
		} else {
			return orderBy;
		}
	}

	public EntityPath<?> getPath() {
		return path;
	}

	public List<DataTranslationPropertyMapping> getProperties() {
		// A copy in registration order.
		return new ArrayList<DataTranslationPropertyMapping>(properties.values());
	}

	public DataTranslationPropertyMapping getProperty(final String propertyName) {
		return properties.get(propertyName);
	}

	public DataTranslationPropertyType getPropertyType(final String property) {
		return propertyTypes.get(property);
	}

	public Map<String, DataTranslationPropertyType> getPropertyTypes() {
		// A HashMap copy: changes to it don't reach this mapping, and registration order is not
		// kept.
		return new HashMap<String, DataTranslationPropertyType>(propertyTypes);
	}

	public DataTranslationType getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (type == null ? 0 : type.hashCode());
		return result;
	}

	public boolean isAlsoInGlobalMode() {
		return alsoInGlobalMode;
	}

	@Override
	public String toString() {
		return type.name() + " " + properties.keySet();
	}

	<E extends BaseEntity> DataTranslationEntityMapping description(final Class<E> forClass, final DescriptionResolver<E> descriptionResolver) {
		// Creates the list for a class on first use; later resolvers for the same class are
		// appended after it.
		List<DescriptionResolver<?>> list = descriptionResolvers.get(forClass);
		if (list == null) {
			list = new ArrayList<DescriptionResolver<?>>();
			descriptionResolvers.put(forClass, list);
		}
		list.add(descriptionResolver);
		return this;
	}

	<E extends BaseEntity> DataTranslationEntityMapping description(final Class<E> forClass, final EntityPath<? extends NamedEntity> descriptionPath) {
		description(forClass, new DescriptionResolver<E>() {
			public String getDescription(final BaseEntity entity, final TranslationHandler translationHandler,
					final DataTranslationHandler dataTranslationHandler) {
				// The property name is derived from the path on each call. The named entity read
				// there is described by its translated name, or null when the property is unset.
				final String propertyName = PropertyHelper.getPropertyName(descriptionPath);
				final NamedEntity value = (NamedEntity) InvocationContext.wrap(entity).getPropertyValue(propertyName);
				return value == null ? null : dataTranslationHandler.getName(value);
			}
		});
		return this;
	}

	<E extends BaseEntity> DataTranslationEntityMapping description(final Class<E> forClass, final MessageKey key) {
		description(forClass, new DescriptionResolver<E>() {
			public String getDescription(final BaseEntity entity, final TranslationHandler translationHandler,
					final DataTranslationHandler dataTranslationHandler) {
				// Always the same message, translated by translationHandler, whatever the entity.
				return translationHandler.message(key);
			}
		});
		return this;
	}

	<E extends BaseEntity> DataTranslationEntityMapping descriptionAndOrderBy(final Class<E> forClass,
			final EntityPath<? extends NamedEntity> descriptionPath) {
		description(forClass, descriptionPath);
		// Replaces any earlier ordering: entities are sorted by the description path first, with
		// the entity path as tie-breaker.
		orderBy(QueryHelper.orderSpecifier(descriptionPath), QueryHelper.orderSpecifier(path));
		return this;
	}

	DataTranslationEntityMapping orderBy(final EntityPath<?>... orderByPaths) {
		// One specifier per path, in the given order. With no paths the ordering becomes an empty
		// array, which getOrderBy returns instead of the default.
		orderBy = new OrderSpecifier<?>[orderByPaths.length];
		for (int i = 0; i < orderByPaths.length; i++) {
			orderBy[i] = QueryHelper.orderSpecifier(orderByPaths[i]);
		}
		return this;
	}

	DataTranslationEntityMapping orderBy(final OrderSpecifier<?>... orderBys) {
		// Stores the caller's array itself.
		orderBy = orderBys;
		return this;
	}

	DataTranslationEntityMapping property(final StringPath path, final DataTranslationPropertyType type, final MessageKey messageKey) {
		// HTML is not allowed unless the four-argument variant says so.
		return property(path, type, messageKey, false);
	}

	DataTranslationEntityMapping property(final StringPath path, final DataTranslationPropertyType type, final MessageKey messageKey,
			final boolean allowHtml) {
		String propertyName = PropertyHelper.getPropertyName(path);
		// A name registered again replaces the earlier mapping and type.
		properties.put(propertyName, new DataTranslationPropertyMapping(path, type, messageKey, allowHtml));
		propertyTypes.put(propertyName, type);
		return this;
	}

}
