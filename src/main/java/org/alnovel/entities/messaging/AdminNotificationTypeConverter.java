/*
 * Converts AdminNotificationType values to and from database strings by constant name, passing
 * null through unchanged in both directions.
 */
package org.alnovel.entities.messaging;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.alnovel.model.messaging.notifications.AdminNotificationType;

/**
 * A JPA {@link Converter} between the enum {@link AdminNotificationType} and its String form in the database
 * @see AdminNotificationType
 * @see AdminNotificationTypeSettings
 */
@Converter
public class AdminNotificationTypeConverter implements AttributeConverter<AdminNotificationType, String> {

    @Override
    public String convertToDatabaseColumn(AdminNotificationType enumValue) {
        return enumValue == null ? null : enumValue.name();
    }

    @Override
    public AdminNotificationType convertToEntityAttribute(String dbValue) {
        // A null column becomes a null attribute instead of reaching valueOf.
        if (dbValue == null) {
            return null;
        }
        // valueOf matches only the exact, case-sensitive constant name, the form
        // convertToDatabaseColumn writes, so each written value reads back as the same constant.
        AdminNotificationType enumValue = AdminNotificationType.valueOf(dbValue);
        if (enumValue == null) {
            throw new IllegalArgumentException("Value " + dbValue + " does not correspond to any " + AdminNotificationType.class.getSimpleName());
        }
        return enumValue;
    }
}
