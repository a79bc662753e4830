/*
 * Polls in batches for pending notifications, meaning those whose processed flag is false or null,
 * and delivers each one over up to three channels: e-mail, SMS and a push app notification through
 * FCM. The base polling task drives the flow: nextIds picks a batch, process handles each
 * notification and finish flags it as processed. Each channel is tried on its own and its
 * exceptions are logged, so a failed e-mail does not stop the SMS or the push. The path built by
 * getMobileLinkPart feeds both the e-mail link and the push customUrl variable.
 */
package org.alnovel.impl.messaging;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.firebase.messaging.AndroidConfig;
import com.google.firebase.messaging.AndroidNotification;
import com.google.firebase.messaging.ApnsConfig;
import com.google.firebase.messaging.Aps;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.QNotification;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationMessage;
import org.alnovel.impl.utils.notifications.FcmNotificationScriptResult;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.notifications.INotificationType;
import org.alnovel.model.messaging.notifications.NotificationEntityType;
import org.alnovel.model.messaging.notifications.PersonalNotificationType;
import org.alnovel.model.messaging.notificationsettings.NotificationTypeSettingsDTO;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.utils.Location;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Processes pending notifications, sending them by e-mail, SMS and app notification if required
 * 
 */
@Component
public class NotificationProcessingPollingTask extends EntityBatchPollingTask<Notification> {

    @Autowired
    private LinkGeneratorHandler linkGenerator;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private NotificationSettingsServiceLocal preferenceService;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private AppNotificationHandler appNotificationHandler;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    public NotificationProcessingPollingTask() {
        super(Notification.class);
    }

    @Override
    public String getName() {
        return "Notification processing";
    }

    @Override
    protected void finish(Notification notification, final Throwable error) throws Throwable {
        notification.setProcessed(true);
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        QNotification n = QNotification.notification;
        return from(n).where(n.processed.isFalse().or(n.processed.isNull())).limit(BATCH_SIZE)
                .list(n.id);
    }

    @Override
    protected void process(Notification notification) {
        // The settings are looked up once and shared by the e-mail and SMS checks. The push
        // channel ignores them and depends only on the user having FCM tokens.
        NotificationTypeSettingsDTO preference = preferenceService.getNotificationTypeSettings(notification);

        // Send an e-mail if possible and required
        if (shouldNotifyByEmail(notification, preference)) {
            try {
                notifyByEmail(notification);
            } catch (Exception e) {
                // Failures sending the e-mail are logged here
                getLogger().error("Error sending notification e-mail", e);
            }
        }

        // Send an SMS if required
        if (shouldNotifyBySms(notification, preference)) {
            try {
                notifyBySms(notification, preference);
            } catch (Exception e) {
                // Failures sending the SMS are logged here
                getLogger().error("Error sending notification SMS", e);
            }
        }

        // Send a Push Notification if required
        if (shouldNotifyByAppNotification(notification.getUser())) {
            try {
                notifyByAppNotification(notification);
            } catch (Exception e) {
                getLogger().error("Error sending app  notification", e);
            }
        }

    }

    /**
     * Returns a URL only when the related user is a User with an image. A trailing slash on the
     * configured full URL is stripped so that it is not doubled before the image path. The result
     * serves as the fallback image for push notifications.
     */
    private String getImageUrl(Notification notification) {
        if (notification.getRelatedUser() instanceof User) {
            final User user = (User) notification.getRelatedUser();
            final ConfigurationAccessor configuration = configurationHandler.getAccessor(user);

            return (user.getImage() == null) ? null : StringHelper.removeEnd(configuration.getFullUrl(), "/") + "/api/images/content/" + ImageVOConverter.getKey(user.getImage());
        } else {
            return null;
        }
    }

    /**
     * Both the entity id and the notification id pass through the application's id mask before
     * going into the path. With no entity type the path is just /notifications. Otherwise, for a
     * type T it becomes /notifications?notificationId=<masked notification
     * id>&entityType=T&entityId=<masked entity id>, with T written by its toString.
     */
    private String getMobileLinkPart(Notification notification) {
        final NotificationEntityType type = notification.getType().getNotificationEntityType();
        final Long entityId = notification.getEntityId();
        final String maskedId = String.valueOf(applicationHandler.getIdMask().apply(entityId));
        final String maskedNotificationId = String.valueOf(applicationHandler.getIdMask().apply(notification.getId()));
        return type == null ? "/notifications" : String.format("/notifications?notificationId=%s&entityType=%s&entityId=%s", maskedNotificationId, type, maskedId);
    }

    private boolean hasLink(Notification notification) {
        INotificationType type = notification.getType();
        // For personal notifications, no link is sent
        return !(type instanceof PersonalNotificationType);
    }

    private void notifyByAppNotification(Notification notification) {
        AppNotificationMessage appNotification = toAppNotificationMessage(notification);
        appNotificationHandler.notify(appNotification);
    }

    /**
     * Sends a given notification by e-mail
     */
    private void notifyByEmail(Notification notification) {
        final BasicUser user = notification.getUser();
        // The mail content is handed to mailHandler as a lambda rather than built here. Inside the
        // lambda, the body is rendered in the language of the recipient's configuration.
        mailHandler.send(null, user, MailContext.NOTIFICATION, () -> {
            ConfigurationAccessor configuration = configurationHandler.getAccessor(user);
            Language language = configuration.getLanguage();
            TranslationMessageSpecification link = null;
            // Personal notifications get no link. For all other notifications the link carries two
            // URLs: the web location, which defaults to the notifications page when the
            // notification has none, and a mobile redirect to the getMobileLinkPart path.
            if (hasLink(notification)) {
                Location location = ObjectHelper.defaultValue(notification.getLocation(), Location.NOTIFICATIONS);
                Long entityId = notification.getEntityId();
                link = new TranslationMessageSpecification(MessageFormat.HTML, ContentManagementKeys.Emails.NOTIFICATION_BODY_LINK, linkGenerator.location(location, entityId, user), linkGenerator.mobileRedirect(getMobileLinkPart(notification), user));
            }
            String body = message(MessageFormat.HTML, language, ContentManagementKeys.Emails.NOTIFICATION_BODY_TEMPLATE, notification.getHtmlText(), link);
            return new MailContent(notification.getMailSubject(), body);
        });
    }

    /**
     * Sends a given notification by SMS
     */
    private void notifyBySms(Notification notification, NotificationTypeSettingsDTO preference) {
        final BasicUser user = notification.getUser();

        // Check the max SMS per month reached
        if (preference.getType().equals(PersonalNotificationType.MAX_SMS_PER_MONTH_REACHED)) {
            outboundSmsHandler.sendUnrestricted(user, notification.getSms(), OutboundSmsType.MAX_USER_MESSAGES_REACHED);
        } else {
            outboundSmsHandler.send(user, notification.getSms(), OutboundSmsType.NOTIFICATION);
        }
    }

    /**
     * A user with at least one FCM token gets a push, whatever the notification settings or skip
     * flags say.
     */
    private boolean shouldNotifyByAppNotification(BasicUser user) {
        return CollectionHelper.size(user.getFcmTokens()) > 0;
    }

    /**
     * E-mail needs all three conditions: the notification is not marked to skip e-mail, the
     * preference is explicitly TRUE (null counts as no) and the user's e-mail is not blank.
     */
    private boolean shouldNotifyByEmail(Notification notification, NotificationTypeSettingsDTO preference) {
        return !notification.isSkipEmail() && Boolean.TRUE.equals(preference.getNotifyByEmail()) && StringHelper.isNotBlank(notification.getUser().getEmail());
    }

    /**
     * Same rules as e-mail except the address check: the notification is not marked to skip SMS
     * and the SMS preference is explicitly TRUE.
     */
    private boolean shouldNotifyBySms(Notification notification, NotificationTypeSettingsDTO preference) {
        return !notification.isSkipSms() && Boolean.TRUE.equals(preference.getNotifyBySms());
    }

    private AndroidConfig toAndroidConfig(FcmNotificationScriptResult result) {
        // Default sound and light settings are always on, and the script's icon color is applied
        // only when it is not blank.
        final AndroidNotification.Builder notificationBuilder = AndroidNotification.builder().setDefaultSound(true).setDefaultLightSettings(true);
        if (StringHelper.isNotBlank(result.getAndroidIconColor())) {
            notificationBuilder.setColor(result.getAndroidIconColor());
        }
        return AndroidConfig.builder().setNotification(notificationBuilder.build()).build();
    }

    private ApnsConfig toApnsConfig(FcmNotificationScriptResult result) {
        // A missing iosBadge counts as true, so the badge is 1 unless the script explicitly sets
        // it to false, which gives 0.
        final boolean useBadge = ObjectHelper.defaultValue(result.getIosBadge(), true);
        final Aps.Builder apsBuilder = Aps.builder().setSound("default").setBadge(useBadge ? 1 : 0);
        return ApnsConfig.builder().setAps(apsBuilder.build()).build();
    }

    private AppNotificationMessage toAppNotificationMessage(Notification notification) {
        // Parse the FCM configuration, dropping the reserved customUrl and userId entries
        final FcmNotificationScriptResult fcmConfig;
        // A blank configuration yields an empty result, so the message fields fall back to the
        // notification's own values. Malformed JSON becomes an IllegalStateException, which
        // process catches and logs.
        if (StringHelper.isBlank(notification.getFcmConfiguration())) {
            fcmConfig = FcmNotificationScriptResult.empty();
        } else {
            try {
                fcmConfig = jacksonConfiguration.getObjectMapper().readValue(notification.getFcmConfiguration(), FcmNotificationScriptResult.class);
                fcmConfig.getData().remove("customUrl");
                fcmConfig.getData().remove("userId");
            } catch (JsonProcessingException e) {
                throw new IllegalStateException(e);
            }
        }
        // The reserved customUrl and userId entries are set first and the script data is added
        // after them. Because those keys were removed from the parsed data, the script cannot
        // override them.
        final Map<String, String> variables = new HashMap<>();
        variables.put("customUrl", linkGenerator.mobile(getMobileLinkPart(notification)));
        variables.put("userId", applicationHandler.getIdMask().apply(notification.getUser().getId()).toString());
        variables.putAll(fcmConfig.getData());

        // Script values take precedence where present. Otherwise the title is the mail subject,
        // the body is the HTML text with markup tags removed, and the image is the related user's
        // image URL.
        final AppNotificationMessage appNotification = AppNotificationMessage.builder()
                .setTitle(StringHelper.coalesce(fcmConfig.getTitle(), notification.getMailSubject()))
                .setBody(StringHelper.coalesce(fcmConfig.getBody(), StringHelper.removeMarkupTags(notification.getHtmlText())))
                .setUser(notification.getUser())
                .setImageUrl(StringHelper.coalesce(fcmConfig.getImageUrl(), getImageUrl(notification)))
                .setVariables(variables)
                .setAndroidConfig(toAndroidConfig(fcmConfig))
                .setApnsConfig(toApnsConfig(fcmConfig)).build();
        return appNotification;
    }
}
