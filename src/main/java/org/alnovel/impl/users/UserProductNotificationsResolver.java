/*
 * Supplies the hooks of BasePropertyResolver for user notifications. Relationships come from the
 * notifications of products implementing IMemberOrBrokerProduct, each keyed by its notification
 * type. The flags read from each relationship are the allow, default and enabled booleans.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.IMemberOrBrokerProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUserProductNotification;
import org.alnovel.entities.users.UserProductNotification;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-notification type flags from the member or broker products' user notification settings, keyed by the notification type.
 */
public class UserProductNotificationsResolver extends BasePropertyResolver<UserNotificationType, UserProductNotification> {

    /**
     * A shared static query root, used for the key path and for every flag path.
     */
    private final static QUserProductNotification $ = QUserProductNotification.userProductNotification;

    @Override
    protected UserNotificationType getKey(final UserProductNotification relationship) {
        return relationship.getType();
    }

    @Override
    protected Path<UserNotificationType> getKeyPath() {
        return $.type;
    }

    @Override
    protected Collection<UserProductNotification> getRelationships(final Product product) {
        if (product instanceof IMemberOrBrokerProduct) {
            return ((IMemberOrBrokerProduct) product).getNotifications();
        }
        // Any product that is not an IMemberOrBrokerProduct gives null, so other product kinds
        // contribute no notifications.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Seven flags are read: allow and default for each of app, mail and SMS, plus enabled.
        CollectionHelper.addAll(paths, $.allowApp, $.allowMail, $.allowSms, $.defaultApp, $.defaultMail, $.defaultSms, $.enabled);
    }

}
