/*
 * Converts custom field value entities into model objects. For a CustomFieldValue source, the
 * handler's standard value properties are copied along with any extra ones the caller asks for.
 * The typed value is then read from the entity according to its field and set on the target. Any
 * other source is copied with the plain object conversion.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.utils.coercion.CoercionException;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implements the model conversion of custom field values. The converted result has a properly typed value, taken from
 * the entity according to the field type.
 */
public class BaseCustomFieldValueModelConverter<T extends ICustomFieldValue<?, ?, ?, ?>> extends ObjectConverter<T> {

    @Autowired
    protected TranslationHandler translationHandler;
    @Autowired
    protected ConfigurationHandler configurationHandler;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;

    public BaseCustomFieldValueModelConverter(final Class<T> type) {
        super(type);
    }

    @Override
    protected void fill(final Object source, final T target, final Object[] additionalProperties, final InvocationContext.ConversionContext context) {
        // The field is read from the value entity because its type decides which typed property
        // holds the value.
        if (source instanceof CustomFieldValue) {
            @SuppressWarnings("rawtypes")
            final CustomField field = ((CustomFieldValue) source).getField();
            // A new list is built so that VALUE_PROPERTIES itself is not changed when extra
            // properties are added.
            final List<Object> properties = new ArrayList<>(CustomFieldValueHandler.VALUE_PROPERTIES);
            if (additionalProperties != null) {
                CollectionUtils.addAll(properties, additionalProperties);
            }
            super.fill(source, target, properties.toArray(), context);
            try {
                // If coercion fails, the other copied properties stay on the target and only the
                // typed value is missing.
                final Object fieldValue = customFieldValueHandler.getValue(field, source, false);
                customFieldValueHandler.setModelValue(field, fieldValue, target);
            } catch (final CoercionException e) {
                // Print the error and go on without the value
                e.printStackTrace();
            }
        } else {
            // Non-value sources get only the caller's extra properties, without the value property
            // list.
            super.fill(source, target, additionalProperties, context);
        }
    }
}
