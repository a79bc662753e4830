package org.alnovel.model.messaging.notifications;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.alnovel.model.access.Role;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.PrefixedEnum;
import org.alnovel.utils.StringHelper;

/**
 * The type of a notification: either an {@link AdminNotificationType} or a {@link UserNotificationType}.
 */
public interface INotificationType extends PrefixedEnum, HasMessageKey {

    /**
     * The enum of user notification types of each root type, by root type name
     */
    final class Mapping {

        private static final Map<String, Class<? extends PrefixedEnum>> MAPPING;
        static {
            final Map<String, Class<? extends PrefixedEnum>> mapping = new LinkedHashMap<>();
            mapping.put(NotificationRootType.ACCOUNT.name(), AccountNotificationType.class);
            mapping.put(NotificationRootType.BROKERING.name(), BrokeringNotificationType.class);
            mapping.put(NotificationRootType.FEEDBACK_AND_REFERENCE.name(), FeedbackAndReferenceNotificationType.class);
            mapping.put(NotificationRootType.MARKETPLACE_BUYER.name(), MarketplaceBuyerNotificationType.class);
            mapping.put(NotificationRootType.MARKETPLACE_SELLER.name(), MarketplaceSellerNotificationType.class);
            mapping.put(NotificationRootType.PERSONAL.name(), PersonalNotificationType.class);
            MAPPING = Collections.unmodifiableMap(mapping);
        }

        public static Map<String, Class<? extends PrefixedEnum>> get() {
            return MAPPING;
        }

        private Mapping() {
        }
    }

    /**
     * Orders types as they are listed: administrator types first, then user types by root type,
     * and types of the same enum in declaration order
     */
    Comparator<INotificationType> COMPARATOR = Comparator
            .comparingInt((final INotificationType type) -> type instanceof UserNotificationType ? ((UserNotificationType) type).getRootType().ordinal() + 1 : 0)
            .thenComparingInt(type -> ((Enum<?>) type).ordinal());

    /**
     * The kind of entity notifications of this type are about, or null
     */
    NotificationEntityType getNotificationEntityType();

    /**
     * The role of the users receiving notifications of this type
     */
    Role getRole();

    /**
     * The key of the SMS text of notifications of this type
     */
    default MessageKey getKeyForSms() {
        return MessageKey.of(Module.MESSAGING, keyPrefix() + ".sms");
    }

    /**
     * The key of the text (e-mail body and internal notification) of notifications of this type
     */
    default MessageKey getKeyForText() {
        return MessageKey.of(Module.MESSAGING, keyPrefix() + ".message");
    }

    /**
     * The key of the subject of notifications of this type
     */
    @Override
    default MessageKey getMessageKey() {
        return MessageKey.of(Module.MESSAGING, keyPrefix() + ".subject");
    }

    /**
     * The common prefix of the keys of this type: "notifications.", then "admin" or the camelized
     * root type, then the camelized type name
     */
    private String keyPrefix() {
        final String root = this instanceof UserNotificationType ? StringHelper.camelize(((UserNotificationType) this).getRootType().name()) : "admin";
        return "notifications." + root + "." + StringHelper.camelize(name());
    }
}
