/*
 * Adapts a PhoneDTO string property for validation: values are read from the held DTO, while the
 * name reported is the parent property's.
 */
package org.alnovel.impl.users;

import org.alnovel.impl.utils.validation.BasePropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.users.phones.PhoneDTO;

/**
 * Represents a property in a PhoneDTO which maps to a property in the parent element
 */
public class PhonePropertyAccess extends BasePropertyAccess {
    private Property<?, ?> parentProperty;
    private Property<String, PhoneDTO> property;
    private PhoneDTO dto;

    public PhonePropertyAccess(Property<?, ?> parentProperty, Property<String, PhoneDTO> property, PhoneDTO dto) {
        this.parentProperty = parentProperty;
        this.property = property;
        this.dto = dto;
    }

    @Override
    public Object get(Object target) {
        // The target argument is ignored; the value always comes from the DTO given at
        // construction.
        return dto.get(property);
    }

    @Override
    public String getPropertyName() {
        return parentProperty.getName();
    }
}
