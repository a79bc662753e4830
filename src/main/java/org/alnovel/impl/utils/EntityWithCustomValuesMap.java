/*
 * Supplies the entity-specific pieces of the custom-value map: the entity's own custom values
 * collection is passed to the base class, and new value objects are created for and attached to
 * that entity. The base class decides when these two hooks are called.
 */
package org.alnovel.impl.utils;

import java.util.Collection;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CustomFieldHelper;

/**
 * Map implementation for custom fields on entities with custom values
 */
public class EntityWithCustomValuesMap extends BaseWithCustomValuesMap {
	
	private EntityWithCustomValues<? extends CustomField<?, ?, ?>, ?, ?, ? extends CustomFieldValue<?, ?, ?, ?>> entity;
	
	public EntityWithCustomValuesMap(EntityWithCustomValues<? extends CustomField<?, ?, ?>, ?, ?, ?> entity, Collection<? extends CustomField<?, ?, ?>> customFields, ConversionHandler conversionHandler, EntityManagerHandler entityManagerHandler, CustomFieldValueHandler customFieldValueHandler) {
		// The entity's live collection of custom values is passed as the backing value collection.
		super(entity, customFields, entity.getCustomValues(), conversionHandler, entityManagerHandler, customFieldValueHandler);
		this.entity = entity;
	}
	
	@Override
	protected ICustomFieldValue<?, ?, ?, ?> newCustomFieldValue(CustomField<?, ?, ?> customField) {
		// The concrete value class comes from the entity itself, so each entity type produces its
		// matching value subclass.
		CustomFieldValue customFieldValue = ClassHelper.instantiate(entity.getCustomFieldValueClass());
		customFieldValue.setField(customField);
		// The owner is set so that the new value object is attached to this entity.
		customFieldValue.setOwner((SimpleEntity) entity);
		return customFieldValue;
	}
	
	@Override
	protected void setCustomFieldValue(CustomField<?, ?, ?> field, ICustomFieldValue<?, ?, ?, ?> customFieldValue, Object value) {
		// Conversion and storage are delegated to the helper; the field argument is not used here.
		CustomFieldHelper.setCustomFieldValue(customFieldValue, value);
	}
	
}
