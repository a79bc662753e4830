/*
 * Handles one newly delivered incoming message as a background task. It runs as the system inside
 * a read-write transaction and within the message's network. It first publishes push notifications
 * to the recipients, then emails a copy to each user whose notification settings ask for
 * forwarding. Push payloads are built per recipient by switching to that user's session, so the
 * new and unread counts they carry are that recipient's own.
 */
package org.alnovel.impl.messaging;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.model.access.Role;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.messages.IncomingMessageVO;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.messaging.messages.NewMessagePushNotificationData;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

@Component
public class MessageProcessingBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private MessageServiceLocal messageService;
    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private NotificationSettingsServiceLocal notificationSettingsService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.PROCESS_INCOMING_MESSAGE;
    }

    @Override
    protected long doExecute(final String parameter, final ProfilingEntry profiler) {
        // The task parameter is the message id as a decimal string; anything else makes parseLong
        // throw NumberFormatException before the transaction starts.
        final long messageId = Long.parseLong(parameter);
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (final TransactionStatus status) -> {
            final IncomingMessage message = find(IncomingMessage.class, messageId);
            runInEntityNetwork(message, () -> {
                process(message);
                return null;
            });
            // One message was processed, so the task reports a count of 1.
            return 1L;
        });
    }

    private void process(final IncomingMessage message) {
        // Push notification for internal messages
        sendPushNotifications(message);
        // Check if the message must be forwarded
        processBatch(notificationSettingsService.usersToForwardMessageIterator(message), user -> {
            // Tags in the body are replaced by URLs using the forwarded user's configuration, so
            // the links follow that recipient's settings.
            final String body = richTextHandler.replaceTagsByUrls(message.getBody(), configurationHandler.getAccessor(user));
            final boolean fromSystem = MessageOwner.SYSTEM == message.getFromOwner();
            final User fromUser;
            MessageKey key;
            Object[] args;
            // A system-sent message has no sender user, so its body template gets the category as
            // the first argument. A user-sent message gets the sending user instead, and that user
            // is also passed as the mail's sender.
            if (fromSystem) {
                fromUser = null;
                key = ContentManagementKeys.Emails.FORWARD_INTERNAL_MESSAGE_BODY_SYSTEM;
                args = new Object[]{message.getCategory(), body};
            } else {
                fromUser = message.getFromUser();
                key = ContentManagementKeys.Emails.FORWARD_INTERNAL_MESSAGE_BODY_USER;
                args = new Object[]{fromUser, body};
            }
            // The subject template receives the original subject, and the reply-to is set from the
            // message itself.
            mailHandler.send(fromUser, user,
                    MailContext.FORWARD_INTERNAL_MESSAGE,
                    mailContentBuilder()
                            .subject(ContentManagementKeys.Emails.FORWARD_INTERNAL_MESSAGE_SUBJECT, message.getSubject())
                            .replyTo(message)
                            .body(key, args));
        });
    }

    /**
     * Reloads the user and the message by id, then builds the payload while running as that user.
     * The message conversion and the new and unread counts therefore reflect the recipient rather
     * than the system session.
     */
    private NewMessagePushNotificationData pushNotification(final Long userId, final Long messageId) {
        final User user = find(User.class, userId);
        final IncomingMessage message = find(IncomingMessage.class, messageId);
        final NewMessagePushNotificationData data = invokerHandler.runAs(SessionDataFactory.user(user), () -> {
            final NewMessagePushNotificationData pushNotificationData = new NewMessagePushNotificationData();
            pushNotificationData.setMessage(this.conversionHandler.convert(IncomingMessageVO.class, message));
            pushNotificationData.setNewMessages(messageService.countNewMessages());
            pushNotificationData.setUnreadMessages(messageService.countUnreadMessages());
            return pushNotificationData;
        });
        return data;
    }

    private void sendPushNotifications(final IncomingMessage message) {
        final Long messageId = message.getId();
        // The message's network id is passed with every publish call below.
        final Long networkId = SimpleEntity.id(message.getNetwork());
        // To a user
        final User owner = message.getOwner();
        // A message with an owner is pushed only to that owner. Without an owner, a category marks
        // it as sent to administrators. With neither, nothing is published.
        if (owner != null) {
            final Long ownerId = owner.getId();
            final PushNotificationEventContext context = PushNotificationEventContext.user(PushNotificationEventType.NEW_MESSAGE, ownerId);
            // The payload supplier captures only ids, and pushNotification rebuilds the data from
            // them when the handler calls it.
            pushNotificationHandler.publish(context, networkId, () -> {
                return pushNotification(ownerId, messageId);
            });
        } else if (message.getCategory() != null) {
            // To administrators
            final Set<Role> roles = Collections.singleton(Role.ADMIN);
            // Keeps the admin products whose view permission includes this message's category. For
            // example, if only one of three admin products lists the category, only members of
            // that product are notified.
            final Set<AdminProduct> destinationProducts = productService.listByRoles(roles)
                    .stream()
                    .map(AdminProduct.class::cast)
                    .filter(product -> product.getViewMessagesSentToSysWithCat().contains(message.getCategory()))
                    .collect(Collectors.toSet());
            // With no matching product, no admin is notified and the user query is never run.
            if (!destinationProducts.isEmpty()) {
                // Selects active admin users who belong to any matching product. Their ids are
                // walked in batches, and each one gets its own publish with a payload built for
                // that user.
                final UserQuery query = new UserQuery();
                query.setRoles(roles);
                query.setUserStatus(Collections.singleton(UserStatus.ACTIVE));
                query.setProducts(destinationProducts.stream()
                        .map(product -> new ProductVO(product.getId()))
                        .collect(Collectors.toSet()));
                processBatch(userService.iterateIds(query), userId -> {
                    PushNotificationEventContext context = PushNotificationEventContext.user(PushNotificationEventType.NEW_MESSAGE, userId);
                    pushNotificationHandler.publish(context, networkId, () -> {
                        return pushNotification(userId, messageId);
                    });
                });
            }
        }
    }
}
