/*
 * Declares one method per seller notification, whose parameters are the data that notification can
 * show. A MarketplaceSellerNotification annotation on each method, kept at run time, names the
 * type the method stands for, so reflection can pair a call with its type. Most order methods take
 * the order, a number string and the buyer, while ad and product methods take the ad or product
 * and a name.
 */
package org.alnovel.impl.utils.notifications;

import java.math.BigDecimal;

import org.alnovel.entities.marketplace.AdQuestion;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.messaging.notifications.MarketplaceSellerNotificationType;

/**
 * Definition of the notifications sent to sellers in the marketplace. The parameters on each
 * method determine which params are available
 */
public interface MarketplaceSellerNotificationsHandler {

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.AD_AUTHORIZED)
    void adAuthorized(BasicAd ad, String name);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.AD_EXPIRED)
    void adExpired(BasicAd ad, String name);

    /**
     * Takes the question itself instead of its ad, plus a user as the third value.
     */
    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.AD_QUESTION_CREATED)
    void adQuestionCreated(AdQuestion question, String name, BasicUser user);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.AD_REJECTED)
    void adRejected(BasicAd ad, String name);

    /**
     * This is the common order form: order, number string, then the buyer.
     */
    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_CANCELED_SELLER)
    void orderCanceledSeller(Order order, String number, BasicUser buyer);

    /**
     * The only order method here without a number string: just the order and the buyer.
     */
    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_CREATED)
    void orderCreated(Order order, BasicUser buyer);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_PAYMENT_CANCELED_SELLER)
    void orderPaymentCanceledSeller(Order order, String number, BasicUser buyer);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_PAYMENT_DENIED_SELLER)
    void orderPaymentDeniedSeller(Order order, String number, BasicUser buyer);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_PAYMENT_EXPIRED_SELLER)
    void orderPaymentExpiredSeller(Order order, String number, BasicUser buyer);

    /**
     * Takes no buyer, unlike the other methods that take an order and a number.
     */
    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_PENDING_DELIVERY_DATA_SELLER)
    void orderPendingDeliveryDataSeller(Order order, String number);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_REJECTED_BY_BUYER)
    void orderRejectedByBuyer(Order order, String number, BasicUser buyer);

    /**
     * Product methods take an AdWebShop and a name; the low stock method after this one adds the
     * minimum limit and the current quantity as BigDecimal values.
     */
    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ARTICLE_OUT_OF_STOCK)
    void articleOutOfStock(AdWebShop product, String name);

    /**
     * The stock quantity reached the minimum stock limit of the product
     */
    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.LOW_STOCK_QUANTITY)
    void lowStockQuantity(AdWebShop product, String name, BigDecimal minimumStockLimit, BigDecimal stockQuantity);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.ORDER_PENDING_AUTHORIZATION_SELLER)
    void orderPendingAuthorizationSeller(Order order, String number, BasicUser buyer);

    @MarketplaceSellerNotification(MarketplaceSellerNotificationType.SALE_REALIZED_BUYER)
    void saleRealizedBuyer(Order order, String number, BasicUser buyer);
}
