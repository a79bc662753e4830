/*
 * Reads the value of one custom field from a bean so it can be validated. findCustomValue gets the
 * values property through a Spring BeanWrapperImpl, taking either a single custom value or a
 * collection, and lets CustomFieldHelper pick the entry for this field. get then converts that
 * entry through CustomFieldValueHandler, using the sanitize flag. When the result is a dynamic
 * value and the entry is a DTO that still holds a reference value, get also copies the value and
 * label onto the DTO.
 */
package org.alnovel.impl.utils.validation;

import java.util.Collection;
import java.util.Collections;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.DynamicFieldValueVO;
import org.alnovel.model.system.fields.ICustomField;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapperImpl;

public class CustomFieldPropertyAccess implements PropertyAccess {

    private final String valuesProperty;
    private final CustomField<?, ?, ?> customField;
    private final CustomFieldValueHandler customFieldValueHandler;
    private boolean sanitize;

    /**
     * Uses the name of UserDTO.CUSTOM_VALUES as the values property, so the target bean must
     * expose that property.
     */
    public CustomFieldPropertyAccess(final CustomField<?, ?, ?> customField, final CustomFieldValueHandler customFieldValueHandler, final boolean sanitize) {
        this(customField, UserDTO.CUSTOM_VALUES.getName(), customFieldValueHandler, sanitize);
    }

    public CustomFieldPropertyAccess(final CustomField<?, ?, ?> customField, final String valuesProperty, final CustomFieldValueHandler customFieldValueHandler, final boolean sanitize) {
        this.customField = customField;
        this.valuesProperty = valuesProperty;
        this.customFieldValueHandler = customFieldValueHandler;
        this.sanitize = sanitize;
    }

    @Override
    public Object get(final Object object) {
        // No matching entry means there is no value at all; the handler is not called.
        final ICustomFieldValue<?, ?, ?, ?> customValue = findCustomValue(object);
        if (customValue == null) {
            return null;
        }
        final Object value = customFieldValueHandler.getValue(customField, customValue, sanitize);
        if (value instanceof DynamicFieldValueVO && customValue instanceof CustomFieldValueDTO) {
            final CustomFieldValueDTO dto = (CustomFieldValueDTO) customValue;
            final DynamicFieldValueVO dyna = (DynamicFieldValueVO) value;
            // The reference value is cleared once it has been moved, so a later get on the same
            // DTO skips this block and registers no second listener.
            if (StringHelper.isNotBlank(dto.getReferenceValue())) {
                dto.setStringValue(dyna.getValue());
                dto.setTextValue(dyna.getLabel());
                dto.setReferenceValue(null);
                // Later label changes on the dynamic value are copied into the DTO's text value,
                // so the two stay in sync after this call returns.
                dyna.addPropertyChangeListener(DynamicFieldValueVO.LABEL, e -> dto.setTextValue((String) e.getNewValue()));
            }
        }
        return value;
    }

    @Override
    public ICustomField getIdentifier() {
        return customField;
    }

    @Override
    public String getPropertyName() {
        return customField.getInternalName();
    }

    public ICustomFieldValue<?, ?, ?, ?> findCustomValue(final Object object) {
        final Object value = new BeanWrapperImpl(object).getPropertyValue(valuesProperty);
        final Collection<? extends ICustomFieldValue<?, ?, ?, ?>> customValues;
        // A single value is wrapped in a one-element set so that findValue always receives a
        // collection; any other non-null value must already be a collection of custom values, or
        // the cast fails.
        if (value instanceof ICustomFieldValue<?, ?, ?, ?>) {
            customValues = Collections.singleton((ICustomFieldValue<?, ?, ?, ?>) value);
        } else {
            customValues = (Collection<? extends ICustomFieldValue<?, ?, ?, ?>>) value;
        }
        return CustomFieldHelper.findValue(customField, customValues);
    }
}
