/*
 * Declares the notification operations: status, loading by id, paged search, marking as read, and
 * removal of one notification or many.
 */
package org.alnovel.services.messaging;

import java.util.Collection;
import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.notifications.NotificationQuery;
import org.alnovel.model.messaging.notifications.NotificationVO;
import org.alnovel.model.messaging.notifications.NotificationsStatusVO;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service for notification.
 */
public interface NotificationService extends Service {

    NotificationsStatusVO getNotificationsStatus();

    NotificationVO load(Long id) throws FrameworkException;

    /**
     * Takes no ids, unlike markAsRead.
     */
    void markAllRead();

    /**
     * Takes a List of ids, while removeAll accepts any Collection.
     */
    void markAsRead(List<Long> selected);

    void remove(Long id);

    void removeAll(Collection<Long> ids);

    Page<NotificationVO> search(NotificationQuery query) throws FrameworkException;
}
