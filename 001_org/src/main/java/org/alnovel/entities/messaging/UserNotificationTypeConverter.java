/*
 * Maps a UserNotificationType attribute to and from a string column for JPA. Writing stores the
 * result of name(), while reading hands the string to a function that must first be installed
 * through register, and null passes through unchanged both ways.
 */
package org.alnovel.entities.messaging;

import java.util.function.Function;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.alnovel.model.messaging.notifications.UserNotificationType;

@Converter
public class UserNotificationTypeConverter implements AttributeConverter<UserNotificationType, String> {

    /**
     * Shared by every converter instance and null until register runs, so reading any non-null
     * column before then throws IllegalStateException.
     */
    private static Function<String, UserNotificationType> converter;

    public static void register(final Function<String, UserNotificationType> converter) {
        UserNotificationTypeConverter.converter = converter;
    }

    @Override
    public String convertToDatabaseColumn(final UserNotificationType type) {
        return type == null ? null : type.name();
    }

    @Override
    public UserNotificationType convertToEntityAttribute(final String value) {
        if (value == null) {
            return null;
        }
        if (converter == null) {
            throw new IllegalStateException(UserNotificationTypeConverter.class.getSimpleName() + " is not initialized");
        }
        return converter.apply(value);
    }

}
