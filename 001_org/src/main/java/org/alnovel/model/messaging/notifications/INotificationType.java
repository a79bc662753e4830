package org.alnovel.model.messaging.notifications;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.alnovel.model.access.Role;
import org.alnovel.utils.PrefixedEnum;

/**
 * The type of a notification: either an {@link AdminNotificationType} or a {@link UserNotificationType}.
 */
public interface INotificationType extends PrefixedEnum {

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
}
