/*
 * Maps UserNotificationType to and from a text column by name, looking names up through
 * UserNotificationMapping when reading rows.
 */
package org.alnovel.entities.messaging;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.alnovel.impl.utils.notifications.UserNotificationMapping;
import org.alnovel.model.messaging.notifications.UserNotificationType;

/**
 * Converter used to store user notification types by their names
 */
@Converter
public class UserNotificationTypeConverter implements AttributeConverter<UserNotificationType, String> {

    @Override
    public String convertToDatabaseColumn(final UserNotificationType type) {
        return type == null ? null : type.name();
    }

    @Override
    public UserNotificationType convertToEntityAttribute(final String value) {
        if (value == null) {
            return null;
        }
        UserNotificationType type = UserNotificationMapping.getByName(value);
        // A stored name with no matching type fails the load with IllegalArgumentException rather
        // than yielding null; only a null column maps to null.
        if (type == null) {
            throw new IllegalArgumentException("Value " + value + " does not correspond to any "
                    + UserNotificationType.class.getSimpleName());
        }
        return type;
    }

}
