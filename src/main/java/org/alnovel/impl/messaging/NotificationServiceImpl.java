/*
 * Reads and maintains the logged user's notifications: status counters, paged search, marking as
 * read, and removal. Unread means the read flag is false or not set at all. New means dated at or
 * after the user's last view of the notifications, or any notification when that date was never
 * recorded. Notifications are scoped to a network through their user.
 */
package org.alnovel.impl.messaging;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.QNotification;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.notifications.NotificationQuery;
import org.alnovel.model.messaging.notifications.NotificationVO;
import org.alnovel.model.messaging.notifications.NotificationsStatusVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.stereotype.Service;

@Service
public class NotificationServiceImpl extends BaseServiceImpl implements NotificationServiceLocal {

    private static final QNotification $ = QNotification.notification;

    @Override
    public NotificationsStatusVO getNotificationsStatus() {
        BasicUser loggedUser = getLoggedBasicUser();
        // Without a logged basic user there is nothing to count, so the status is null.
        if (loggedUser == null) {
            return null;
        }
        int unreadNotifications = from($)
                .where($.user().eq(loggedUser), $.read.isNull().or($.read.isFalse()))
                .count($.id);
        // With a last view date at noon, a notification dated exactly at noon still counts as new,
        // because the comparison is inclusive. The new count ignores the read flag.
        Date lastViewDate = loggedUser.getNotificationsLastViewDate();
        DBQuery newQuery = from($).where($.user().eq(loggedUser));
        if (lastViewDate != null) {
            newQuery.where($.date.goe(lastViewDate));
        }
        int newNotifications = newQuery.count($.id);

        NotificationsStatusVO status = new NotificationsStatusVO();
        status.setUnreadNotifications(unreadNotifications);
        status.setNewNotifications(newNotifications);
        status.setLastViewDate(toDateTime(lastViewDate));
        return status;
    }

    @Override
    public NotificationVO load(@NotNull final Long id) throws FrameworkException {
        final Notification notification = find(Notification.class, id);
        return conversionHandler.convert(NotificationVO.class, notification);
    }

    @Override
    public void markAllRead() {
        BasicUser loggedUser = getLoggedBasicUser();
        if (loggedUser != null) {
            // A single bulk update that loads no notification; without a logged user it does
            // nothing.
            update($).set($.read, true).where($.user().eq(loggedUser)).execute();
        }
    }

    @Override
    public void markAsRead(final List<Long> selected) {
        if (CollectionHelper.isNotEmpty(selected)) {
            for (Long id : selected) {
                // Each id is loaded, flagged and persisted one at a time.
                final Notification notification = find(Notification.class, id);
                notification.setRead(true);
                persist(notification);
            }
        }
    }

    @Override
    public void remove(final Long id) {
        remove(find(Notification.class, id));
    }

    @Override
    public void removeAll(BasicUser user) {
        // Bulk-deletes every notification of the given user, who need not be the logged one.
        delete($).where($.user().eq(user)).execute();
    }

    @Override
    public void removeAll(final Collection<Long> ids) {
        // Each id goes through the single-id removal, which loads the notification before removing
        // it.
        CollectionHelper.orEmpty(ids).forEach(this::remove);
    }

    @Override
    public Page<NotificationVO> search(final NotificationQuery query) throws FrameworkException {
        BasicUser loggedUser = getLoggedBasicUser();
        DBQuery dbQuery = from($)
                .where($.user().id.eq(loggedUser.getId()));
        if (query.isOnlyUnread()) {
            dbQuery.where($.read.isFalse().or($.read.isNull()));
        }
        // Unlike the status counter, the "only new" filter also excludes read notifications.
        if (query.isOnlyNew()) {
            Date lastViewDate = loggedUser.getNotificationsLastViewDate();
            if (lastViewDate != null) {
                dbQuery.where($.date.goe(lastViewDate));
            }
            dbQuery.where($.read.isFalse().or($.read.isNull()));
        }
        // Results come newest first and are then paged using the query's settings.
        dbQuery.orderBy($.date.desc());
        return dbQuery.page(NotificationVO.class, query, $);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // A notification belongs to the network of its user.
        registry.register($.user().network());
    }

}
