package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.messaging.notifications.BrokeringNotificationType;

/**
 * Definition of the notifications sent to brokers. The parameters on each method determine which
 * params are available
 */
public interface BrokeringNotificationsHandler {

    @BrokeringNotification(BrokeringNotificationType.AD_PENDING_AUTHORIZATION)
    void adPendingAuthorization(BasicAd ad, BasicAd adName, BasicUser owner);

    @BrokeringNotification(BrokeringNotificationType.MEMBER_ASSIGNED)
    void memberAssigned(BasicUser member, BasicUser memberUser);

    @BrokeringNotification(BrokeringNotificationType.MEMBER_UNASSIGNED)
    void memberUnassigned(BasicUser member, BasicUser memberUser);
}
