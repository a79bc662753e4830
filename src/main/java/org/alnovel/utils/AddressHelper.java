package org.alnovel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.AddressDTO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.utils.DistanceUnit;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Helper methods for addresses. Each {@link AddressFields} is held in the address property named
 * after it in camel case, such as addressLine1 for ADDRESS_LINE_1, in entities, DTOs and VOs alike.
 */
public final class AddressHelper {

    private static final double EARTH_RADIUS_KM = 6371.0088D;

    private AddressHelper() {
    }

    /**
     * Returns the distance between two locations, given in degrees, along the surface of the earth,
     * in the given unit
     */
    public static double distance(final double lat1, final double lon1, final double lat2, final double lon2, final DistanceUnit unit) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        final double kilometers = EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return unit == null ? kilometers : DistanceUnit.KILOMETER.convert(kilometers, unit);
    }

    /**
     * Formats the address as its filled fields, in order, separated by commas
     */
    public static String format(final Object address) {
        if (address == null) {
            return "";
        }
        final List<String> parts = new ArrayList<>();
        for (final AddressFields field : AddressFields.values()) {
            final String value = StringHelper.trimToNull(getValue(field, address));
            if (value != null) {
                parts.add(value);
            }
        }
        return String.join(", ", parts);
    }

    /**
     * Returns the property of {@link AddressDTO} which holds the field
     */
    @SuppressWarnings("unchecked")
    public static Property<String, AddressDTO> getDTOPropertyForField(final AddressFields field) {
        try {
            final Field constant = AddressDTO.class.getField(field.name());
            if (Modifier.isStatic(constant.getModifiers()) && Property.class.isAssignableFrom(constant.getType())) {
                return (Property<String, AddressDTO>) constant.get(null);
            }
        } catch (final NoSuchFieldException | IllegalAccessException e) {
            // Not declared as a constant: use a property by name
        }
        return new Property<>(AddressDTO.class, propertyName(field), String.class);
    }

    /**
     * Returns the value of the field in the address
     */
    public static String getValue(final AddressFields field, final Object address) {
        if (address == null) {
            return null;
        }
        try {
            final Object value = PropertyUtils.getProperty(address, propertyName(field));
            return value == null ? null : value.toString();
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + field + " of " + address.getClass().getName(), e);
        }
    }

    /**
     * Whether the address has enough data to be located on a map: a street or address line, or a
     * zip code or city
     */
    public static boolean isLocalizable(final Object address) {
        if (address == null) {
            return false;
        }
        for (final AddressFields field : new AddressFields[] { AddressFields.ADDRESS_LINE_1, AddressFields.STREET, AddressFields.ZIP, AddressFields.CITY }) {
            if (StringHelper.isNotBlank(getValue(field, address))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the name of the property of the field, such as addressLine1
     */
    public static String propertyName(final AddressFields field) {
        return StringHelper.camelize(field.name());
    }

    /**
     * Returns the key of the label of the field. The first address line is labeled as the address
     * when the second line is not enabled.
     */
    public static MessageKey resolveKey(final Set<AddressFields> enabledFields, final AddressFields field) {
        if (field == AddressFields.ADDRESS_LINE_1 && (enabledFields == null || !enabledFields.contains(AddressFields.ADDRESS_LINE_2))) {
            return MessageKey.of(Module.USERS, "addresses.address");
        }
        return MessageKey.of(Module.USERS, "addresses." + propertyName(field));
    }

    /**
     * Sets the value of the field in the address
     */
    public static void setValue(final AddressFields field, final Object address, final String value) {
        if (address == null) {
            return;
        }
        try {
            PropertyUtils.setProperty(address, propertyName(field), value);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot set " + field + " of " + address.getClass().getName(), e);
        }
    }
}
