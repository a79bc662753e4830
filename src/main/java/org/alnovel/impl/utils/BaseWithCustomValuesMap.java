/*
 * Presents a bean as a map that also exposes its custom field values. Keys are the bean's property
 * names plus each custom field's internal name. A custom field key is checked first in get and
 * put, so it hides a bean property of the same name. Values are read from and written into the
 * supplied collection of custom values, and subclasses create and set the typed values.
 */
package org.alnovel.impl.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.utils.CustomFieldHelper;

/**
 * Base implementation for an entity with embedded custom values, that interacts
 * with an application interface.
 */
public abstract class BaseWithCustomValuesMap extends ConvertingBeanMap {

    private Map<String, CustomField<?, ?, ?>> customFields = new HashMap<String, CustomField<?, ?, ?>>();
    protected Collection<? extends ICustomFieldValue<?, ?, ?, ?>> customValues;
    protected EntityManagerHandler entityManagerHandler;
    protected CustomFieldValueHandler customFieldValueHandler;

    public BaseWithCustomValuesMap(final Object object,
            final Collection<? extends CustomField<?, ?, ?>> possibleFields,
            final Collection<? extends ICustomFieldValue<?, ?, ?, ?>> customValues,
            final ConversionHandler conversionHandler, final EntityManagerHandler entityManagerHandler,
            final CustomFieldValueHandler customFieldValueHandler) {
        super(object, conversionHandler);
        this.customValues = customValues;
        this.entityManagerHandler = entityManagerHandler;
        this.customFieldValueHandler = customFieldValueHandler;
        customFields = new HashMap<String, CustomField<?, ?, ?>>();
        // Fields are keyed by internal name, so if two share a name the later one wins.
        for (CustomField<?, ?, ?> field : possibleFields) {
            customFields.put(field.getInternalName(), field);
        }
    }

    @Override
    public boolean containsKey(final Object key) {
        return getPropertyNames().contains(key) || customFields.containsKey(key);
    }

    @Override
    public Object get(final Object key) {
        CustomField<?, ?, ?> field = customFields.get(key);
        if (field != null) {
            // A field that has no stored value reads as null. Otherwise the stored value is turned
            // into its plain form by the value handler.
            ICustomFieldValue<?, ?, ?, ?> value = CustomFieldHelper.findValue(field, customValues);
            return value == null ? null : customFieldValueHandler.getValue(field, value, false);
        } else {
            return super.get(key);
        }
    }

    public CustomField<?, ?, ?> getCustomField(final Long id) {
        // This is a linear scan of all fields. It returns null when no field has the id.
        return customFields.values().stream().filter(field -> field.getId().equals(id))
                .findFirst().orElse(null);
    }

    public CustomField<?, ?, ?> getCustomField(final String internalName) {
        return customFields.get(internalName);
    }

    public Collection<CustomField<?, ?, ?>> getCustomFields() {
        return customFields.values();
    }

    @Override
    public Object put(final String key, final Object value) {
        CustomField<?, ?, ?> field = customFields.get(key);
        if (field != null) {
            ICustomFieldValue<?, ?, ?, ?> fieldValue = CustomFieldHelper.findValue(field, customValues);
            // A value is created on the first write and appended to the caller's collection, so
            // the entity's value collection grows in place.
            if (fieldValue == null) {
                // Create a new value
                fieldValue = newCustomFieldValue(field);
                ((Collection) customValues).add(fieldValue);
            }
            // The incoming value is converted through the value handler before being stored. The
            // method returns null, never the previous value.
            setCustomFieldValue(field, fieldValue, customFieldValueHandler.getValue(field, value, false));
            return null;
        } else {
            return super.put(key, value);
        }
    }

    @Override
    protected Set<String> initKeySet() {
        // Custom field names are added to the bean property keys, so iterating the map covers
        // both.
        Set<String> keys = super.initKeySet();
        keys.addAll(customFields.keySet());
        return keys;
    }

    protected abstract ICustomFieldValue<?, ?, ?, ?> newCustomFieldValue(CustomField<?, ?, ?> field);

    protected abstract void setCustomFieldValue(CustomField<?, ?, ?> field, ICustomFieldValue<?, ?, ?, ?> customValue, Object value);

}
