/*
 * Supplies the hooks that BasePropertyResolver.resolve needs to merge the default notifications of
 * administrator products into one set of flags per notification type. For example, if two
 * administrator products carry the same type, one with defaultMail true and one with defaultSms
 * true, that type ends with both flags set.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductNotification;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QAdminProductNotification;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-notification type flags from an administrator product's default notifications, keyed by the notification type.
 */
public class AdminProductNotificationsResolver extends BasePropertyResolver<AdminNotificationType, AdminProductNotification> {

    private final static QAdminProductNotification $ = QAdminProductNotification.adminProductNotification;

    @Override
    protected AdminNotificationType getKey(final AdminProductNotification relationship) {
        return relationship.getType();
    }

    @Override
    protected Path<AdminNotificationType> getKeyPath() {
        return $.type;
    }

    @Override
    protected Collection<AdminProductNotification> getRelationships(final Product product) {
        if (product instanceof AdminProduct) {
            return ((AdminProduct) product).getDefaultNotifications();
        }
        // Returns null, not an empty collection, so resolve skips products that are not
        // administrator products.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Adds the defaultMail and defaultSms flags to the given set of boolean paths.
        CollectionHelper.addAll(paths, $.defaultMail, $.defaultSms);
    }

}
