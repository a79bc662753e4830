package org.alnovel.impl.utils.notifications;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.alnovel.model.messaging.notifications.MarketplaceSellerNotificationType;

/**
 * Binds a method of {@link MarketplaceSellerNotificationsHandler} to the seller notification type it sends
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MarketplaceSellerNotification {

    MarketplaceSellerNotificationType value();
}
