package org.alnovel.impl.utils.notifications;

/**
 * Gives the handlers of each kind of notification sent to a given user. It is implemented by a
 * proxy which implements all of them, so each method returns the proxy itself.
 */
public interface UserNotificationsHandlerAccessor {

    AccountNotificationsHandler account();

    BrokeringNotificationsHandler brokering();

    FeedbackAndReferenceNotificationsHandler feedbackAndReference();

    MarketplaceBuyerNotificationsHandler marketplaceBuyer();

    MarketplaceSellerNotificationsHandler marketplaceSeller();

    PersonalNotificationsHandler personal();
}
