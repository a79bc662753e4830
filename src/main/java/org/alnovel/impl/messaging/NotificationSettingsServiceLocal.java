/*
 * Extends the public notification settings service with internal checks used when deciding whether
 * and how someone is notified. These cover mailing permission for bulk actions, whether a
 * notification type is enabled or allowed, payment amount ranges, email unsubscribe keys, and
 * which users an incoming message is forwarded to. It also exposes settings lookup and DTO
 * resolution for callers that already hold the entities.
 */
package org.alnovel.impl.messaging;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.NotificationSettings;
import org.alnovel.entities.messaging.UserNotificationSettings;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;
import org.alnovel.model.messaging.notificationsettings.NotificationTypeSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.UserNotificationSettingsDTO;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.services.messaging.NotificationSettingsService;

/**
 * Internal local interface for the notification service
 * 
 */
public interface NotificationSettingsServiceLocal extends NotificationSettingsService {

    /**
     * Check if a user is allowed to mass mailing operations
     */
    public boolean allowMailing(User user, BulkActionNature nature);

    /**
     * Adds the account settings validation rules beneath the given base property.
     */
    public void appendAccountSettingsValidations(BasicUser user, Property base);

    <T> List<T> getAvailableOptionsFor(User user, AdminNotificationType adminNotificationType);

    public NotificationTypeSettingsDTO getNotificationTypeSettings(Notification notification);

    /**
     * Returns an AdminNotificationType based on the types of AdminNotificationTypeSettings
     */
    public AdminNotificationType getTypeBasedOnSetting(AdminNotificationType type);

    /**
     * Takes the logged user, so the answer can differ depending on who is acting.
     */
    public boolean isAllowedNotificationType(AdminNotificationType notificationType, User loggedUser);

    public boolean isEnabled(UserNotificationType type, BasicUser user, SimpleEntity entity);

    /**
     * Tests an amount against the range tied to this user and account type.
     */
    public boolean isPaymentAmountInRange(BasicUser user, UserAccountType type, BigDecimal amount);

    public String keyForEmailUnsubscribe(BasicUser user, EmailUnsubscribeType type);

    /**
     * The caller must close the returned iterator once done with it.
     */
    CloseableIterator<BasicUser> usersToForwardMessageIterator(IncomingMessage message);

    /**
     * The checkAccess flag controls whether access is checked during the lookup.
     */
    NotificationSettings findNotificationSettings(BasicUser user, boolean checkAccess);

    /**
     * Builds the settings DTO from the user, a holder of per-type boolean flags, and the stored
     * settings entity.
     */
    UserNotificationSettingsDTO resolveUserNotificationSettingsDTO(BasicUser user, BooleanPropertiesHolder<UserNotificationType> holder, UserNotificationSettings settings);
}
