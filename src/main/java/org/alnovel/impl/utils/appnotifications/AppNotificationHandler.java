package org.alnovel.impl.utils.appnotifications;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.ValidationException;
import org.alnovel.model.utils.AppNotificationException;

/**
 * Delivers application push notifications to a user. In the implementation shown, notify reports
 * failure by returning false, while validate reports an invalid key by throwing.
 */
public interface AppNotificationHandler {

    /**
     * Check if the given user is able to receive application notifications. Users without FCM tokens and configuration will return
     * <code>false</code>
     */
    boolean canReceiveNotifications(BasicUser user);

    /**
     * Returns whether application notifications are set up in the given configuration
     */
    boolean isEnabled(ConfigurationAccessor accessor);

    /**
     * Sends the given notification, returning whether it was sent
     */
    boolean notify(AppNotificationMessage notification);

    /**
     * Validates the given external key (e.g. an FCM token)
     *
     * @throws {@link
     * ValidationException} if the given key is not valid.
     */
    void validate(BasicUser user, Object key) throws AppNotificationException, ValidationException;

}
