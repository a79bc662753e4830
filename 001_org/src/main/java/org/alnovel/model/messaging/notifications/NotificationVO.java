package org.alnovel.model.messaging.notifications;

import org.alnovel.model.EntityVO;

/**
 * Value object for notification.
 */
public class NotificationVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public NotificationVO() {
    }

    public NotificationVO(final Long id) {
        setId(id);
    }
}
