/*
 * Declares the order and shopping cart operations on top of the generic CRUD operations for
 * OrderDTO, OrderData and OrderDataParams. Cart quantities are BigDecimal values, so amounts need
 * not be whole numbers. Several cart methods take a user locator together with a currency. Many
 * methods declare checked marketplace exceptions such as OutOfStockException, which callers must
 * handle apart from FrameworkException.
 */
package org.alnovel.services.marketplace;

import java.math.BigDecimal;

import org.alnovel.model.DataAccessException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.CannotBuyException;
import org.alnovel.model.marketplace.OutOfStockException;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderParams;
import org.alnovel.model.marketplace.webshoporders.OrderDTO;
import org.alnovel.model.marketplace.webshoporders.OrderData;
import org.alnovel.model.marketplace.webshoporders.OrderDataParams;
import org.alnovel.model.marketplace.webshoporders.OrderQuery;
import org.alnovel.model.marketplace.webshoporders.OrderSearchData;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.model.marketplace.webshoporders.OrderVO;
import org.alnovel.model.marketplace.webshoporders.RejectOrderParams;
import org.alnovel.model.marketplace.webshoporders.SetDeliveryMethodParams;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutParams;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutResult;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartDTO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service for order.
 */
public interface OrderService extends CRUDService<OrderDTO, OrderData, OrderDataParams> {

    /**
     * Takes no user argument, unlike checkCartStock and removeCart, which name the user and
     * currency explicitly.
     */
    int countCartItems() throws FrameworkException;

    /**
     * Returns the resulting OrderStatus and is the only method here declaring TransferException
     * and PasswordException, so callers must handle both.
     */
    OrderStatus accept(AcceptOrderParams params) throws FrameworkException, TransferException, PasswordException;

    /**
     * The only method here that declares CannotBuyException; it also declares OutOfStockException
     * and returns an int.
     */
    int addToCart(BasicAdVO ad, BigDecimal quantity) throws FrameworkException, OutOfStockException, CannotBuyException;

    /**
     * Unlike getMyCart, this one declares FrameworkException.
     */
    ShoppingCartDTO adjustAndGetMyCart() throws FrameworkException;

    OrderData adjustShoppingCartAndGetData(OrderVO vo) throws FrameworkException;

    /**
     * Returns nothing, so a failed check can only surface through the declared OutOfStockException
     * or FrameworkException.
     */
    void checkCartStock(UserLocatorVO buyer, CurrencyVO currencyVO) throws FrameworkException, OutOfStockException;

    /**
     * Declares no checked exceptions; the outcome comes back in the ShoppingCartCheckoutResult.
     */
    ShoppingCartCheckoutResult checkout(ShoppingCartCheckoutParams params);

    FileInfo exportOrder(ExportFormatVO exportFormatVO, OrderVO orderVO) throws FrameworkException;

    OrderData getCheckoutData(UserLocatorVO seller, CurrencyVO currencyVO);

    ShoppingCartDTO getMyCart();

    OrderData getOrderData(OrderVO params) throws FrameworkException;

    /**
     * Returns a primitive long, so there is no null result and a failure must come as an
     * exception.
     */
    long getOrderId(OrderVO orderVO) throws FrameworkException;

    OrderSearchData getSearchData(UserLocatorVO locator, boolean sales) throws FrameworkException;

    /**
     * Also declares IllegalActionException, which addToCart does not.
     */
    int modifyQuantityOnCart(BasicAdVO ad, BigDecimal quantity) throws FrameworkException, IllegalActionException, OutOfStockException;

    void reject(RejectOrderParams params) throws FrameworkException;

    /**
     * Declares no checked exceptions, unlike removeCartItem and removeCartById.
     */
    int removeCart(UserLocatorVO seller, CurrencyVO currencyVO);

    int removeCartItem(BasicAdVO ad) throws FrameworkException;

    Page<OrderVO> search(OrderQuery params);

    void setDeliveryMethod(SetDeliveryMethodParams params) throws FrameworkException;

    /**
     * Returns a boxed Long, unlike the primitive long of getOrderId.
     */
    Long submitToBuyer(OrderDTO dto) throws FrameworkException;

    /**
     * Declares EntityNotFoundException, DataAccessException and ValidationException one by one
     * instead of FrameworkException.
     */
    int removeCartById(Long id) throws EntityNotFoundException, DataAccessException, ValidationException;
}
