/*
 * Builds, once when the class loads, fixed lookup tables of every UserNotificationType, grouped by
 * NotificationRootType. Each root's enum class comes from INotificationType.Mapping, keyed by root
 * name. The static accessors only read these immutable tables. getAnnotatedType maps a handler
 * method to its type through its notification annotation.
 */
package org.alnovel.impl.utils.notifications;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.model.messaging.notifications.INotificationType;
import org.alnovel.model.messaging.notifications.NotificationRootType;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.utils.PrefixedEnum;

public class UserNotificationMapping {
    private final static Map<NotificationRootType, Class<UserNotificationType>> CLASSES_BY_ROOT;
    private final static Map<NotificationRootType, List<UserNotificationType>> TYPES_BY_ROOT;
    private final static Map<String, UserNotificationType> TYPES_BY_NAME;
    private final static List<UserNotificationType> ALL_TYPES;

    static {
        // Keyed by root type name. Every NotificationRootType must have an entry, or class loading
        // fails with IllegalStateException.
        Map<String, Class<? extends PrefixedEnum>> mapping = INotificationType.Mapping.get();

        Map<NotificationRootType, Class<UserNotificationType>> classesByRoot = new EnumMap(NotificationRootType.class);
        Map<NotificationRootType, List<UserNotificationType>> typesByRoot = new EnumMap(NotificationRootType.class);
        Map<String, UserNotificationType> typesByName = new HashMap<>();
        List<UserNotificationType> allTypes = new ArrayList<>();

        // Roots are visited in declaration order, and EnumSet iterates in ordinal order. So
        // ALL_TYPES holds each root's constants in enum order, one root after another.
        for (NotificationRootType rootType : NotificationRootType.values()) {
            Class<? extends PrefixedEnum> typeClass = mapping.get(rootType.name());
            if (typeClass == null) {
                throw new IllegalStateException("No mapping provided for root type " + rootType);
            }
            // The raw casts treat the mapped PrefixedEnum class as a UserNotificationType enum so
            // that EnumSet.allOf can collect all its constants.
            Set<UserNotificationType> all = EnumSet.allOf((Class) typeClass);

            classesByRoot.put(rootType, (Class) typeClass);
            typesByRoot.put(rootType, ImmutableList.copyOf(all));
            // All roots share one name map, so if two enum classes hold a constant with the same
            // name, the later root's constant replaces the earlier one.
            all.forEach(m -> typesByName.put(m.name(), m));
            allTypes.addAll(all);
        }
        // The immutable copies keep the build order and cannot be changed by callers of the
        // accessors.
        CLASSES_BY_ROOT = ImmutableMap.copyOf(classesByRoot);
        TYPES_BY_ROOT = ImmutableMap.copyOf(typesByRoot);
        TYPES_BY_NAME = ImmutableMap.copyOf(typesByName);
        ALL_TYPES = ImmutableList.copyOf(allTypes);
    }

    public static Class<? extends UserNotificationType> classByRoot(NotificationRootType rootType) {
        return CLASSES_BY_ROOT.get(rootType);
    }

    /**
     * Annotations are checked in a fixed order with personal first, and the first one present
     * wins. null means the method carries none of the six.
     */
    public static UserNotificationType getAnnotatedType(Method method) {
        PersonalNotification personal = method.getAnnotation(PersonalNotification.class);
        if (personal != null) {
            return personal.value();
        }

        AccountNotification account = method.getAnnotation(AccountNotification.class);
        if (account != null) {
            return account.value();
        }

        MarketplaceBuyerNotification marketplaceBuyer = method.getAnnotation(MarketplaceBuyerNotification.class);
        if (marketplaceBuyer != null) {
            return marketplaceBuyer.value();
        }

        MarketplaceSellerNotification marketplaceSeller = method.getAnnotation(MarketplaceSellerNotification.class);
        if (marketplaceSeller != null) {
            return marketplaceSeller.value();
        }

        FeedbackAndReferenceNotification feedback = method.getAnnotation(FeedbackAndReferenceNotification.class);
        if (feedback != null) {
            return feedback.value();
        }

        BrokeringNotification brokering = method.getAnnotation(BrokeringNotification.class);
        if (brokering != null) {
            return brokering.value();
        }

        return null;
    }

    /**
     * Returns null for a name no mapped enum declares.
     */
    public static UserNotificationType getByName(String idStr) {
        return TYPES_BY_NAME.get(idStr);
    }

    public static List<UserNotificationType> list() {
        return ALL_TYPES;
    }

    public static List<UserNotificationType> listByRoot(NotificationRootType rootType) {
        // Every root gets an entry in the static block, so a non-null rootType always finds a
        // list.
        return TYPES_BY_ROOT.get(rootType);
    }
}
