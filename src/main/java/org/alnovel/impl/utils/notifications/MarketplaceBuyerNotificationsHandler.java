/*
 * Declares one method per buyer notification, whose parameters are the data that notification can
 * show. Each method carries a MarketplaceBuyerNotification annotation naming its type; that
 * annotation is kept at run time, so code reading these methods by reflection can pair each call
 * with its type. Adding or removing a parameter here widens or narrows what a notification of that
 * type gets.
 */
package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.model.messaging.notifications.MarketplaceBuyerNotificationType;

/**
 * Definition of the notifications sent to buyers in the marketplace. The parameters on each method
 * determine which params are available
 */
public interface MarketplaceBuyerNotificationsHandler {

    /**
     * Ad notifications take the ad and a name; this method and the next are the only two here that
     * take no order.
     */
    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.AD_INTEREST_NOTIFICATION)
    void adInterestNotification(BasicAd ad, String name);

    /**
     * Adds the owner of the ad as a third value.
     */
    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.AD_QUESTION_ANSWERED)
    void adQuestionAnswered(BasicAd ad, String name, BasicUser owner);

    /**
     * Order notifications such as this one take the order, a number string and the seller, in that
     * order.
     */
    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_CANCELED_BUYER)
    void orderCanceledBuyer(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_PAYMENT_CANCELED_BUYER)
    void orderPaymentCanceledBuyer(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_PAYMENT_DENIED_BUYER)
    void orderPaymentDeniedBuyer(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_PAYMENT_EXPIRED_BUYER)
    void orderPaymentExpiredBuyer(Order order, String number, BasicUser seller);

    /**
     * The only method here with a fourth parameter: the delivery price, given as a currency
     * amount.
     */
    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_PENDING_BUYER)
    void orderPendingBuyer(Order order, String number, BasicUser seller, CurrencyAmount deliveryPrice);

    /**
     * Unlike every other order method here, it takes no seller, only the order and its number.
     */
    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_PENDING_DELIVERY_DATA_BUYER)
    void orderPendingDeliveryDataBuyer(Order order, String number);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.SALE_PENDING_BUYER)
    void salePendingBuyer(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_PENDING_AUTHORIZATION_BUYER)
    void orderPendingAuthorizationBuyer(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_REALIZED_SELLER)
    void orderRealizedSeller(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.ORDER_REJECTED_BY_SELLER)
    void orderRejectedBySeller(Order order, String number, BasicUser seller);

    @MarketplaceBuyerNotification(MarketplaceBuyerNotificationType.SALE_REJECTED_SELLER)
    void saleRejectedSeller(Order order, String number, BasicUser seller);
}
