package org.alnovel.impl.utils.notifications;

import org.alnovel.model.utils.FileInfo;

/**
 * Builds and sends a custom notification, from a script, by e-mail, SMS and / or app
 * notification. The app and e-mail details can only be set after enabling them.
 */
public interface CustomNotificationSender {

    /**
     * Enables the app notification, with the given title and body
     */
    CustomNotificationSender app(String title, String body);

    CustomNotificationSender appAndroidIconColor(String value);

    CustomNotificationSender appCustomUrl(String value);

    CustomNotificationSender appImageUrl(String value);

    CustomNotificationSender appIosUseBadge(boolean value);

    CustomNotificationSender appVariable(String key, String value);

    /**
     * Enables the e-mail, with the given subject and body
     */
    CustomNotificationSender email(String subject, String body);

    CustomNotificationSender emailAttachment(FileInfo attachment);

    /**
     * Sends the notification in background
     */
    void send();

    /**
     * Sends the notification right away, returning what was sent
     */
    CustomNotificationResult sendSync();

    /**
     * Enables the SMS, with the given message
     */
    CustomNotificationSender sms(String message);

    /**
     * Sends the SMS even if the user disabled SMS notifications
     */
    CustomNotificationSender smsEvenIfDisabled();
}
