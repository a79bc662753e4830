/*
 * Declares the order operations that other services call beyond the public OrderService. It also
 * inherits the generic CRUD operations typed to Order, OrderDTO, OrderData and OrderDataParams.
 * countPending returns a boxed Integer, while both cancel methods return a primitive int. Lookup
 * is by an order number string, and hasPurchases and hasSales each give a yes-or-no answer for one
 * user.
 */
package org.alnovel.impl.marketplace;

import java.util.Collection;
import java.util.Date;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.marketplace.webshoporders.OrderDTO;
import org.alnovel.model.marketplace.webshoporders.OrderData;
import org.alnovel.model.marketplace.webshoporders.OrderDataParams;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.services.marketplace.OrderService;

/**
 * Local extension of {@link OrderService}, with the operations used by other services.
 */
public interface OrderServiceLocal extends OrderService, CRUDServiceLocal<Order, OrderDTO, OrderData, OrderDataParams> {

    Integer countPending(User user, boolean seller, OrderStatus status, Date period);

    int cancelOrdersNotInCurrencies(User user, Collection<Currency> currencies);

    int cancelWithReservedAmount(UserAccount account);

    Order findByOrderNumber(String orderNumber);

    boolean hasPurchases(User user);

    boolean hasSales(User user);
}
