/*
 * Delivers one stored notification over the channels chosen when it was scheduled: email, SMS and
 * mobile app push. The scheduling helper joins the notification id and a comma-separated channel
 * list with a pipe, and doExecute splits them back apart. It then runs as the system in a
 * read-write transaction and in the notification's network. Each channel is tried on its own, so a
 * failing channel is logged without stopping the others. App messages combine the notification's
 * text and links with optional FCM overrides stored on the notification as JSON.
 */
package org.alnovel.impl.messaging;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationMessage;
import org.alnovel.impl.utils.notifications.FcmNotificationScriptResult;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.notifications.NotificationEntityType;
import org.alnovel.model.messaging.notifications.PersonalNotificationType;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.Location;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

@Component
public class NotificationSendingBackgroundTask extends AbstractBackgroundTask {

    /**
     * Channel names that may appear in the scheduled channel list; process matches them exactly.
     */
    public static final String APP = "app";
    public static final String EMAIL = "email";
    public static final String SMS = "sms";

    public static BackgroundTaskScheduling scheduling(final BasicUser user, final Notification notification,
                                                      final List<String> types) {
        // Notification 42 with types email and sms gives the data "42|email,sms". The description
        // joins the channels with ", " and is only readable text.
        final String data = notification.getId() + "|" + StringHelper.join(types, ",");
        final String description = "Send notification with id " + notification.getId() + " to "
                + user.getUsername() + " via " + StringHelper.join(types, ", ");
        final BackgroundTaskScheduling scheduling = new BackgroundTaskScheduling(
                NotificationSendingBackgroundTask.class, data, description);
        return scheduling;
    }

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LinkGeneratorHandler linkGenerator;
    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private AppNotificationHandler appNotificationHandler;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.SEND_NOTIFICATION;
    }

    @Override
    protected long doExecute(final String parameter, final ProfilingEntry profiler) {
        // Splits "42|email,sms" into "42" and "email,sms", then splits the channel part into
        // "email" and "sms", trimming each piece.
        final List<String> parts = StringHelper.splitTrimming(parameter, "|");
        final Long notificationId = Long.valueOf(parts.get(0));
        final List<String> channels = StringHelper.splitTrimming(parts.get(1), ",");

        final Long processed = invokerHandler.runAsInTransaction(SessionDataFactory.system(),
                TransactionLevel.READ_WRITE, (final TransactionStatus status) -> {
                    try {
                        final Notification notification = find(Notification.class, notificationId);
                        runInEntityNetwork(notification, () -> {
                            process(notification, channels);
                            return null;
                        });
                        // Returns 1 when the notification was processed. Returns 0 when it could
                        // no longer be found, which ends the task quietly instead of failing it.
                        return 1L;
                    } catch (final EntityNotFoundException e) {
                        // The notification no longer exists - ignore this task
                        return 0L;
                    }
                });
        return processed;
    }

    protected void process(final Notification notification, final List<String> channels) {

        // Channels always run in the fixed order email, SMS, app, whatever their order in the
        // list. Each is wrapped, so an exception such as unparsable FCM JSON is logged and the
        // next channel still runs.
        if (channels.contains(EMAIL)) {
            try {
                notifyByEmail(notification);
            } catch (final Exception e) {
                getLogger().error("Error sending email notification", e);
            }

        }
        if (channels.contains(SMS)) {
            try {
                notifyBySms(notification);
            } catch (final Exception e) {
                getLogger().error("Error sending SMS notification", e);
            }
        }
        if (channels.contains(APP)) {
            try {
                notifyByAppNotification(notification);
            } catch (final Exception e) {
                getLogger().error("Error sending app notification", e);
            }
        }
    }

    private AppNotificationMessage.Builder applyAndroidConfig(
            final AppNotificationMessage.Builder builder, final FcmNotificationScriptResult script) {
        // Customize the icon color
        if (StringHelper.isNotBlank(script.getAndroidIconColor())) {
            builder.setAndroidIconColor(script.getAndroidIconColor());
        }
        return builder;
    }

    private AppNotificationMessage.Builder applyApnsConfig(
            final AppNotificationMessage.Builder builder, final FcmNotificationScriptResult script) {
        // The iOS badge stays on unless the script explicitly sets it to false.
        builder.setIosUseBadge(ObjectHelper.defaultValue(script.getIosBadge(), true));
        return builder;
    }

    private String getImageUrl(final Notification notification) {
        // Only a related regular user who has an image yields a URL; any other related user, or
        // none, gives null. If the API URL ends in a slash, that slash is dropped before
        // "/images/content/" and the image key are appended, so exactly one separator joins them.
        if (notification.getRelatedUser() instanceof User) {
            final User user = (User) notification.getRelatedUser();
            final ConfigurationAccessor accessor = configurationHandler.getAccessor(user);
            return user.getImage() == null ? null
                    : StringHelper.removeEnd(accessor.getApiUrl(), "/")
                    + "/images/content/" + ImageVOConverter.getKey(user.getImage());
        } else {
            return null;
        }
    }

    private String getMobileLinkPart(final Notification notification) {
        final NotificationEntityType type = notification.getType().getNotificationEntityType();
        final Long entityId = notification.getEntityId();
        // Entity and notification ids pass through the application's id mask before they are
        // placed in the link.
        final String exposedId = String.valueOf(applicationHandler.getIdMask().apply(entityId));
        final String exposedNotificationId = String.valueOf(applicationHandler.getIdMask().apply(notification.getId()));
        // Without an entity type the link is just the notifications list. Otherwise it carries the
        // masked notification id, the type and the masked entity id as query parameters.
        return type == null ? "/notifications" :
                String.format(
                        "/notifications?notificationId=%s&entityType=%s&entityId=%s",
                        exposedNotificationId, type, exposedId
                );
    }

    private boolean hasLink(final Notification notification) {
        // Personal notification types get no link in the email body.
        return !(notification.getType() instanceof PersonalNotificationType);
    }

    private void notifyByAppNotification(final Notification notification) {
        final AppNotificationMessage message = toAppNotificationMessage(notification);
        appNotificationHandler.notify(message);
    }

    private void notifyByEmail(final Notification notification) {
        final BasicUser user = notification.getUser();
        // The mail content comes from a supplier and is built in the recipient's configured
        // language.
        mailHandler.send(null, user, MailContext.NOTIFICATION, () -> {
            final Language language = configurationHandler.getAccessor(user).getLanguage();
            TranslationMessageSpecification link = null;
            if (hasLink(notification)) {
                // With no location set, the web link points at the notifications page. The web
                // link is paired with a mobile redirect to the path built by getMobileLinkPart.
                final Location location = ObjectHelper.defaultValue(notification.getLocation(), Location.NOTIFICATIONS);
                final Long entityId = notification.getEntityId();
                link = new TranslationMessageSpecification(MessageFormat.HTML,
                        ContentManagementKeys.Emails.NOTIFICATION_BODY_LINK,
                        linkGenerator.location(location, entityId, user),
                        linkGenerator.mobileRedirect(getMobileLinkPart(notification), user));
            }
            // For personal notification types the link argument stays null and is passed to the
            // template as is.
            final String messageBody = message(MessageFormat.HTML, language,
                    ContentManagementKeys.Emails.NOTIFICATION_BODY_TEMPLATE, notification.getHtmlText(), link);
            return new MailContent(notification.getMailSubject(), messageBody);
        });
    }

    private void notifyBySms(final Notification notification) {
        final BasicUser user = notification.getUser();
        // The notice that the user's monthly SMS limit was reached goes through the unrestricted
        // send with its own SMS type. Every other notification uses the regular send.
        if (PersonalNotificationType.MAX_SMS_PER_MONTH_REACHED.equals(notification.getType())) {
            outboundSmsHandler.sendUnrestricted(user, notification.getSms(), OutboundSmsType.MAX_USER_MESSAGES_REACHED);
        } else {
            outboundSmsHandler.send(user, notification.getSms(), OutboundSmsType.NOTIFICATION);
        }
    }

    private AppNotificationMessage toAppNotificationMessage(final Notification notification) {
        final FcmNotificationScriptResult script;
        // A blank FCM configuration means no overrides. Otherwise the JSON is mapped onto the
        // script result, and a parse error becomes an IllegalStateException that process catches
        // and logs.
        if (StringHelper.isBlank(notification.getFcmConfiguration())) {
            script = FcmNotificationScriptResult.empty();
        } else {
            try {
                script = this.jacksonConfiguration.getObjectMapper()
                        .readValue(notification.getFcmConfiguration(), FcmNotificationScriptResult.class);
            } catch (final JsonProcessingException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each field takes the script's value when set and otherwise falls back to the
        // notification. The title falls back to the mail subject, the body to the HTML text with
        // its markup removed, and the image to the related user's image URL. The custom URL always
        // comes from the mobile link part.
        final AppNotificationMessage.Builder builder = AppNotificationMessage.builder()
                .setTitle(StringHelper.coalesce(script.getTitle(), notification.getMailSubject()))
                .setBody(StringHelper.coalesce(script.getBody(), StringHelper.removeMarkupTags(notification.getHtmlText())))
                .setUser(notification.getUser())
                .setCustomUrl(linkGenerator.mobile(getMobileLinkPart(notification)))
                .setImageUrl(StringHelper.coalesce(script.getImageUrl(), getImageUrl(notification)))
                .setVariables(script.getData());
        applyAndroidConfig(builder, script);
        applyApnsConfig(builder, script);
        return builder.build();
    }

}
