/*
 * Runs the web-shop order life cycle: per-seller shopping carts, checkout, delivery data,
 * acceptance with payment, rejection, cancellation, and draft sales that a seller builds and
 * submits to a buyer. Carts are Order rows in SHOPPING_CART status, one per buyer, seller and
 * currency, and their products are OrderProduct rows. Every status change goes through
 * setStatusAndNotifyExtensionPoints, which fires the extension point events and persists an
 * OrderLog. Stock moves through updateStock, which can check only or lock and write, and a
 * stock-updated flag on the order keeps it from being reduced or returned twice. Amounts reserved
 * at checkout are released on accept, reject or cancel, and payment authorization outcomes come
 * back through handlers registered at startup.
 */
package org.alnovel.impl.marketplace;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.dsl.CaseBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QOrderAmountReservation;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.marketplace.AdDeliveryMethod;
import org.alnovel.entities.marketplace.AdImage;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.AdWebShopSetting;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.marketplace.OrderAddress;
import org.alnovel.entities.marketplace.OrderLog;
import org.alnovel.entities.marketplace.OrderProduct;
import org.alnovel.entities.marketplace.QOrder;
import org.alnovel.entities.marketplace.QOrderLog;
import org.alnovel.entities.marketplace.QOrderProduct;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.banking.PaymentServiceLocal;
import org.alnovel.impl.banking.TransactionAuthorizationServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.UserAddressServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.notifications.MarketplaceBuyerNotificationsHandler;
import org.alnovel.impl.utils.notifications.MarketplaceSellerNotificationsHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.DataAccessException;
import org.alnovel.model.EntityModel;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.CannotBuyException;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.OutOfStockException;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderConfirmationField;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderParams;
import org.alnovel.model.marketplace.webshoporders.OrderActionParams;
import org.alnovel.model.marketplace.webshoporders.OrderAddressDTO;
import org.alnovel.model.marketplace.webshoporders.OrderCreationType;
import org.alnovel.model.marketplace.webshoporders.OrderDTO;
import org.alnovel.model.marketplace.webshoporders.OrderData;
import org.alnovel.model.marketplace.webshoporders.OrderDataParams;
import org.alnovel.model.marketplace.webshoporders.OrderLogVO;
import org.alnovel.model.marketplace.webshoporders.OrderProductDTO;
import org.alnovel.model.marketplace.webshoporders.OrderQuery;
import org.alnovel.model.marketplace.webshoporders.OrderSearchData;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.model.marketplace.webshoporders.OrderVO;
import org.alnovel.model.marketplace.webshoporders.QuantityAdjustment;
import org.alnovel.model.marketplace.webshoporders.RejectOrderParams;
import org.alnovel.model.marketplace.webshoporders.SetDeliveryMethodParams;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutConfirmationField;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutParams;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutResult;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartDTO;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressDTO;
import org.alnovel.model.users.addresses.GeoLocatedAddressVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.TimeField;
import org.alnovel.security.marketplace.OrderServiceSecurity;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service built on the generic CRUD base for Order, so save, find, remove, validation and
 * DTO conversion follow that base, with the hooks overridden below.
 */
@Service
public class OrderServiceImpl extends CRUDServiceImpl<Order, QOrder, OrderDTO, OrderData, OrderDataParams> implements OrderServiceLocal {

    /**
     * Kept out of the generic DTO-to-entity conversion; toEntity fills the delivery address itself
     * into an existing or new OrderAddress.
     */
    private static final Object[] EXCLUDED_PROPERTIES = {OrderDTO.DELIVERY_ADDRESS};
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private UserAddressServiceLocal addressService;
    @Autowired
    private AdWebShopSettingServiceLocal adWebShopSettingService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private AdDeliveryMethodServiceLocal adDeliveryMethodService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private OrderServiceSecurity orderServiceSecurity;

    /**
     * Binds the CRUD base to the Order entity, its query root (used as $ throughout) and OrderDTO.
     */
    public OrderServiceImpl() {
        super(Order.class, QOrder.order, OrderDTO.class);
    }

    /**
     * Accepts an order from whichever side it is pending on. For orders flagged pending by admin
     * it only approves and keeps the status. Otherwise it fixes the payment type, checks the
     * confirmation password or releases an existing reservation, then confirms the payment. The
     * result is PAYMENT_PENDING when the payment awaits authorization and COMPLETED otherwise;
     * both are returned and logged.
     */
    @Override
    public OrderStatus accept(final AcceptOrderParams params) throws FrameworkException, TransferException, PasswordException {
        // Validate
        validate(params);
        // validate already converted the order once for its checks; this second lookup gets the
        // entity whose state is changed below.
        final Order order = getOrder(params);

        // Perform the accept
        final boolean acceptedByBuyer = order.getStatus() == OrderStatus.PENDING_BUYER;
        // Exactly one of the two flags is true for an acceptable order. The buyer flag later
        // decides which party is notified.
        final boolean acceptedBySeller = order.getStatus() == OrderStatus.PENDING_SELLER;

        // A delivery price is required outside admin approval because the payment total depends on
        // it. Example: a PENDING_SELLER order whose delivery is still negotiated has a null price
        // and is refused here.
        if ((!acceptedByBuyer && !acceptedBySeller)
                || (!order.isPendingByAdmin() && order.getDeliveryPrice() == null)) {
            // Only orders pending by either party can be accepted, and the delivery price must be set unless pending by admin
            throw new IllegalActionException();
        }

        OrderStatus status;

        // Remarks are stored before the status change, so the OrderLog written for that change
        // carries them.
        order.setRemarks(params.getRemarks());

        // Admin approval clears the flag and re-logs the current status; no payment is made on
        // this path.
        if (order.isPendingByAdmin()) {
            approveByManager(order);
            status = order.getStatus();
        } else {
            // Set the payment type, if needed
            if (order.getPaymentType() == null) {
                // Only converted when the order has no payment type yet; validate has already made
                // the parameter required in that case.
                final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, params.getPaymentType());
                validatePaymentType(order, type);
                order.setPaymentType(type);
            }

            // Validate and perform authentication, if needed
            if (accountService.getAmountReservation(order) == null) {
                // No reservation means nothing was confirmed at checkout, so the password is
                // checked now against a confirmation field built from the order id. When a
                // reservation exists, the checkout already checked the password.
                passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                        params.getConfirmationPassword(),
                        AcceptOrderConfirmationField.confirmation(new OrderVO(order.getId()))
                );
            } else {
                // The amount was already reserved. Release it
                returnReservedAmount(order);
            }

            // Do the actual purchase
            final Payment payment = paymentService.confirmOrder(order);

            // Post process
            status = payment.isPendingAuthorization() ? OrderStatus.PAYMENT_PENDING : OrderStatus.COMPLETED;
            // Logged with wasPendingByAdmin false because the admin branch above handles the
            // flagged orders.
            setStatusAndNotifyExtensionPoints(order, status, false);
            // The side the order was pending on decides who is notified: if the buyer accepted,
            // the seller hears of it, and the other way round.
            notifyAcceptedOrder(order, acceptedByBuyer, payment.isPendingAuthorization());
        }
        return status;
    }

    /**
     * Adds an ad to the logged user's cart for that seller and the ad's price currency, creating
     * the cart when needed. It refuses the user's own ads, ads whose owner's groups are not open
     * to the current group, and products out of stock. It merges with an existing line, clamps the
     * quantity, checks stock without changing it, and recomputes the total. It returns the number
     * of product lines across all of the user's carts.
     */
    @Override
    public int addToCart(BasicAdVO ad, BigDecimal quantity) throws FrameworkException, OutOfStockException, CannotBuyException {
        final User user = getLoggedUser();

        // The rest of the method works on the persistent AdWebShop entity, not on the value
        // object.
        final AdWebShop product = conversionHandler.convert(AdWebShop.class, ad);
        final User seller = product.getOwner();
        final boolean useStock = product.getStockType() == AdWebShopStockType.QUANTITY;

        // Compared by entity equality with the logged user.
        if (product.getOwner().equals(getLoggedUser())) {
            // A user cannot buy their own ad
            throw new IllegalActionException();
        }

        // Check visibility and stock
        if (!groupsHandler.getAccessibleUserGroups(product.getOwner()).contains(getSessionData().getGroup())) {
            // The current group can't see this product
            throwCannotBuyException(seller);
        } else {
            // With no configured minimum, the minimum counts as zero, so only the stock itself can
            // make the product unavailable.
            final BigDecimal minPerOrder = product.getMinAllowedInCart() == null ? BigDecimal.ZERO : product.getMinAllowedInCart();
            // Only QUANTITY stock is checked here. Example: minimum 3 and stock 2 gives 3 > 2, so
            // it is out of stock even though the stock is not zero.
            final boolean noStock = useStock && (BigDecimalHelper.isZero(product.getStockQuantity())
                    || BigDecimalHelper.compareTo(minPerOrder, product.getStockQuantity()) > 0);
            if (noStock || product.getStockType() == AdWebShopStockType.NOT_AVAILABLE) {
                // Nothing to buy: out of stock
                throwOutOfStockException(product);
            }
        }

        // Retrieve the shopping cart for this product's currency
        final Order order = getForShoppingCart(user, seller, product.getPrice().getCurrency(), true);

        // Retrieve the order product if already exists
        OrderProduct orderProduct = getOrderProduct(order, product);

        // Calculate the new quantity, 1 if not informed, or min quantity if new
        if (quantity == null) {
            // A new line starts at the product minimum. An existing line grows by one, as below.
            BigDecimal min = product.getMinAllowedInCart();
            if (min != null && orderProduct == null) {
                quantity = min;
            } else {
                quantity = new BigDecimal(1);
            }
        }

        // Rounded to two decimals when the product allows decimals, otherwise to a whole number.
        quantity = roundQuantity(product, quantity);

        if (orderProduct == null) {
            // This product wasn't added yet to the cart, so prepare the new entity
            orderProduct = new OrderProduct();
            orderProduct.setProduct(product);
            orderProduct.setQuantity(quantity);
            // The price is captured when the line is created; later increments keep it even if the
            // ad price changes.
            orderProduct.setPrice(product.getCurrentPrice());
            // The line is added to the order's collection as well as persisted, so updateStock and
            // updateTotal in this call see it.
            order.addProduct(orderProduct);
            persist(orderProduct);
        } else {
            // This product was already added to the cart, so just add to the quantity. The price keeps the same.
            quantity = orderProduct.getQuantity().add(quantity);
            orderProduct.setQuantity(quantity);

            // Rejects an increment that exceeds QUANTITY stock before adjustQuantity would
            // otherwise clamp it silently.
            if (useStock && BigDecimalHelper.compareTo(quantity, product.getStockQuantity()) > 0) {
                // More than the available stock
                throwOutOfStockException(product);
            }
        }

        // Clamps to min, max and stock and records which adjustment happened. It runs after the
        // explicit stock check, so for existing lines that check wins.
        adjustQuantity(orderProduct);
        // Check only (validationOnly true): it throws for unavailable or insufficient stock but
        // neither locks nor changes stock while the order is still a cart.
        updateStock(order, true, true);
        updateTotal(order);

        return countCartItems(user);
    }

    @Override
    public ShoppingCartDTO adjustAndGetMyCart() throws FrameworkException {
        // Same as getMyCart, but each cart line's quantity is first clamped by adjustQuantity.
        return maybeAdjustAndGetMyCart(true);
    }

    /**
     * Clamps the quantities of a single cart and returns its full data. Any order that is not a
     * cart is refused, so submitted orders are never changed here.
     */
    @Override
    public OrderData adjustShoppingCartAndGetData(final OrderVO vo) throws FrameworkException {
        final Order order = conversionHandler.convert(Order.class, vo);
        if (order.getStatus() != OrderStatus.SHOPPING_CART) {
            throw new IllegalActionException();
        }
        order.getProducts().forEach(this::adjustQuantity);
        return getData(order);
    }

    /**
     * Cancels every cancelable order where the user is buyer or seller and whose currency is
     * outside the given ones. When the collection is null or empty, every order that has a
     * currency matches, so all of them are cancelled. Carts are deleted; the others are disposed
     * with stock and reservations returned. Returns how many orders were processed.
     */
    @Override
    public int cancelOrdersNotInCurrencies(final User user,
                                           final Collection<Currency> currencies) {
        return (int) processBatch(
                from().where(
                        $.buyer().eq(user).or($.seller().eq(user)),
                        CollectionHelper.isEmpty(currencies) ? $.currency().isNotNull() : $.currency().notIn(currencies),
                        $.status.in(getCancelableStatuses()))
                        .iterate($),
                this::cancel);
    }

    @Override
    public int cancelWithReservedAmount(final UserAccount account) {
        // Cancels the orders that still hold a positive reservation in the account with no
        // matching release, as selected by resolveOrdersToCancel.
        return (int) processBatch(resolveOrdersToCancel(account), this::cancel);
    }

    /**
     * Runs a check-only stock pass over the logged user's cart. The locator named buyer is
     * resolved and used as the cart's seller. Throws IllegalActionException when no such cart
     * exists and OutOfStockException when a product cannot be supplied.
     */
    @Override
    public void checkCartStock(final UserLocatorVO buyer,
                               final CurrencyVO currencyVO) throws FrameworkException, OutOfStockException {
        final User seller = userLocatorHandler.locate(buyer).getUser();
        final Currency currency = conversionHandler.convert(Currency.class, currencyVO);
        final Order order = getForShoppingCart(getLoggedUser(), seller, currency, false);
        if (order == null) {
            throw new IllegalActionException();
        }
        updateStock(order, true, true);
    }

    /**
     * Turns a cart into a PENDING_SELLER order. A FIXED delivery method with a known price ends up
     * fully priced: the password is checked and the total is reserved in the buyer account.
     * Otherwise the delivery price stays null and the seller must set it through
     * setDeliveryMethod. Stock is really reduced here, the number is assigned, and notifications
     * go out.
     */
    @Override
    public ShoppingCartCheckoutResult checkout(final ShoppingCartCheckoutParams params) {
        // The validation needs the order and the delivery method, so it runs before any state is
        // touched.
        validate(params);
        Order order = getOrder(params);

        // Any status other than SHOPPING_CART is refused, so a second checkout of the same order
        // fails here.
        if (order.getStatus() != OrderStatus.SHOPPING_CART) {
            throw new IllegalActionException();
        }

        // First check the groups, so a cannot buy is thrown before other checks like number of items in stock
        final SessionData sessionData = getSessionData();
        // Group visibility is checked before the payment type and stock, so a buyer who may not
        // see the seller always gets CannotBuyException.
        if (!groupsHandler.getAccessibleUserGroups(order.getSeller()).contains(sessionData.getGroup())) {
            throwCannotBuyException(order.getSeller());
        }

        final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, params.getPaymentType());
        // Throws a ValidationException if the type is not offered between buyer and seller in this
        // currency, or if its fixed amount differs from the order total.
        validatePaymentType(order, type);

        AdDeliveryMethod deliveryMethod = null;
        BigDecimal deliveryPrice = null;
        boolean chooseImmediately = false;
        if (params.getDeliveryMethod() != null) {
            deliveryMethod = conversionHandler.convert(AdDeliveryMethod.class, params.getDeliveryMethod());
            // A method without a price leaves deliveryPrice null, and the total then counts
            // delivery as zero.
            deliveryPrice = deliveryMethod.getPrice() == null ? null : deliveryMethod.getPrice().getAmount();
            // Immediate only for a FIXED charge with a price of zero or more. Example: FIXED at 5
            // gives true, while a NEGOTIATED method gives false and delivery is left to the
            // seller.
            chooseImmediately = deliveryMethod.getChargeType() == AdDeliveryMethodChargeType.FIXED && BigDecimalHelper.isPositiveOrZero(deliveryPrice);
        }

        // Sum of the lines plus delivery, rounded to the currency precision.
        final BigDecimal total = calculateTotal(order, deliveryPrice);

        // Check authentication
        if (chooseImmediately) {
            // The confirmation field binds the seller, the computed total and the payment type, so
            // the password confirms that exact amount.
            passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                    .check(params.getConfirmationPassword(), ShoppingCartCheckoutConfirmationField.confirmation(
                            new UserLocatorVO(order.getSeller().getId()), total, params.getPaymentType()));
        }

        // Create a persistent delivery address, if needed
        final OrderAddress deliveryAddress = conversionHandler.convertExcluding(OrderAddress.class,
                params.getDeliveryAddress(), EntityModel.ID);
        // convertExcluding drops the id, so the submitted address becomes a new OrderAddress row
        // linked to this order.
        if (deliveryAddress != null) {
            deliveryAddress.setOrder(order);
            persist(deliveryAddress);
        }

        // Promote to pending seller status, basically saving the remarks
        final Date date = DateHelper.now();
        order.setDeliveryAddress(deliveryAddress);
        order.setPaymentType(type);
        order.setCreationDate(date);
        order.setCreatedBy(sessionData.getLoggedUser());
        order.setUpdatedDate(date);
        // The finish date is set to the same instant as the creation and update dates.
        order.setFinishDate(date);
        order.setRemarks(params.getRemarks());
        if (deliveryMethod != null) {
            order.setDeliveryMethodName(deliveryMethod.getName());
            order.setMinDeliveryTime(deliveryMethod.getMinDeliveryTime());
            order.setMaxDeliveryTime(deliveryMethod.getMaxDeliveryTime());
            order.setDeliveryType(deliveryMethod.getDeliveryType());
            // Set only when a method was chosen. Without one the delivery fields stay as they
            // were, and the price stays null.
            order.setDeliveryPrice(deliveryPrice);
        }
        // The total includes the delivery price when known. It is stored before stock and
        // reservation, which read it.
        order.setTotal(total);

        // The real stock reduction: locks each QUANTITY product and sets the stock-updated flag,
        // so later rejection or cancellation can return the stock exactly once.
        updateStock(order, true, false);
        // Needs the persistent id, which the cart already has because it was persisted when
        // created.
        assignNumber(order);

        // Only reserve the amount when the delivery price is already known
        if (chooseImmediately) {
            // Only priced orders reserve funds. accept later finds the reservation, skips the
            // password and releases it before the payment.
            accountService.reserveAmount(order);
        }
        // The status becomes PENDING_SELLER only after stock and reservation succeed, so a failure
        // above leaves no log of the change.
        setStatusAndNotifyExtensionPoints(order, OrderStatus.PENDING_SELLER, false);

        // Notify the seller (and the buyer, when the delivery data is pending)
        checkoutNotifications(order);

        final ShoppingCartCheckoutResult result = new ShoppingCartCheckoutResult();
        result.setOrder(conversionHandler.convert(OrderVO.class, order));
        // Counted after the status change, so this order's lines no longer appear in the cart
        // count.
        result.setTotalAdsCount(countCartItems(sessionData.getLoggedUser()));

        return result;
    }

    @Override
    public int countCartItems() throws FrameworkException {
        return countCartItems(getLoggedUser());
    }

    /**
     * Counts the user's orders, as seller or buyer, whose newest log entry has the given status.
     * "Newest" means the highest log id for that order, taken from a correlated subquery.
     */
    @Override
    public Integer countPending(final User user, final boolean seller, final OrderStatus status, final Date period) {
        // Count the orders whose latest log has the given status
        final QOrderLog orderLog = QOrderLog.orderLog;
        final QOrderLog orderLog2 = new QOrderLog("l2");
        // Joining every log and keeping only the row whose id equals the maximum gives one row per
        // order. That is why the result counts orders, not logs.
        return from($).innerJoin($.logs, orderLog).where(
                seller ? ($.seller().eq(user)) : ($.buyer().eq(user)),
                orderLog.status.eq(status),
                orderLog.id.eq(subQuery(orderLog2).select(orderLog2.id.max()).where(orderLog2.order().eq($))))
                .count($.id);
    }

    @Override
    public FileInfo exportOrder(ExportFormatVO exportFormatVO, OrderVO orderVO) throws FrameworkException {
        ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, exportFormatVO);
        Order order = conversionHandler.convert(Order.class, orderVO);
        return exportFormatService.exportSingle(exportFormat, ExportFormatContext.ORDER_DETAILS, order);
    }

    /**
     * Finds an order by number, ignoring case, and caches the lookup under "order:" plus the
     * number for the current invocation, so repeated calls in one invocation query once. Access is
     * still checked on every call. A missing order and a failed access check both end as
     * EntityNotFoundException carrying the number.
     */
    @Override
    public Order findByOrderNumber(String orderNumber) {
        final QOrder p = QOrder.order;
        final String cacheKey = "order:" + orderNumber;

        // singleResult assumes at most one order per number.
        Order order = InvocationContext.ensure().getAttribute(cacheKey, () -> from(p).where(p.number.equalsIgnoreCase(orderNumber)).singleResult(p));
        try {
            if (order == null) {
                throw new EntityNotFoundException();
            }
            entityManagerHandler.checkAccess(order);
            return order;
        } catch (EntityNotFoundException e) {
            // Rethrown so the caller always sees the order class and the number searched for.
            throw new EntityNotFoundException(Order.class, orderNumber);
        }
    }

    /**
     * Builds the checkout view for the logged user's cart with a given seller and currency.
     * Returns null with no logged user and throws EntityNotFoundException when no such cart
     * exists.
     */
    @Override
    public OrderData getCheckoutData(final UserLocatorVO seller,
                                     final CurrencyVO currencyVO) {
        final User currentUser = getLoggedUser();
        if (currentUser == null) {
            return null;
        }
        final User sellerUser = userLocatorHandler.locate(seller).getUser();
        final Currency currency = conversionHandler.convert(Currency.class, currencyVO);
        final Order order = getForShoppingCart(currentUser, sellerUser, currency, false);
        if (order == null) {
            // User has no cart for that currency
            throw new EntityNotFoundException();
        }
        return getData(order);
    }

    @Override
    public ShoppingCartDTO getMyCart() {
        return maybeAdjustAndGetMyCart(false);
    }

    /**
     * Looks up by id when given, falling back to the order number. With neither set, or with no
     * order found by id, it throws EntityNotFoundException.
     */
    @Override
    public OrderData getOrderData(final OrderVO params) throws FrameworkException {
        Order order = null;
        if (params.getId() != null) {
            order = find(params.getId());
        } else if (params.getNumber() != null) {
            order = findByOrderNumber(params.getNumber());
        }
        if (order == null) {
            throw new EntityNotFoundException(Order.class);
        }
        return getData(order);
    }

    /**
     * Returns the id straight from the value object when present, without loading. Otherwise the
     * value object is converted to the entity to get it.
     */
    @Override
    public long getOrderId(OrderVO orderVO) throws FrameworkException {
        if (orderVO.getId() != null) {
            return orderVO.getId();
        }
        Order order = conversionHandler.convert(Order.class, orderVO);
        return order.getId();
    }

    /**
     * Prepares an empty search for the located user's sales or purchases. Sales searches add the
     * product number mask, the user's ad currencies and whether the logged user may create orders
     * for them (only for themselves), and filter on the seller. Purchase searches filter on the
     * buyer.
     */
    @Override
    public OrderSearchData getSearchData(@NotNull final UserLocatorVO locator, final boolean sales) throws FrameworkException {
        final User user = userLocatorHandler.locate(locator).getUser();
        final OrderSearchData data = new OrderSearchData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        final OrderQuery query = QueryHelper.newQuery(OrderQuery.class);
        data.setQuery(query);
        query.setSales(sales);
        if (sales) {
            data.setProductNumberMask(adWebShopSettingService.getAdWebShopSetting(user).getProductNumberMask());
            data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, currencyService.listForAds(user, false)));
            data.setCanCreateNew(getLoggedUser().equals(user));
            query.setSeller(data.getUser());
        } else {
            query.setBuyer(data.getUser());
        }
        return data;
    }

    /**
     * True when the user has at least one completed or rejected order as buyer; see hasOrders.
     */
    @Override
    public boolean hasPurchases(User user) {
        return hasOrders(user, true);
    }

    @Override
    public boolean hasSales(User user) {
        return hasOrders(user, false);
    }

    /**
     * Runs after injection and registers one payment handler per authorization action, so any
     * authorization outcome on an order payment reaches onTransactionAuthorization.
     */
    @PostConstruct
    public void initialize() {
        EnumSet.allOf(AuthorizationAction.class).forEach(action -> registerTransactionAuthorizationHandler(action));
    }

    /**
     * Sets a cart line to an absolute quantity. Null or a value that rounds to zero removes the
     * line, and the whole cart when it was the last line. Otherwise the quantity is clamped, stock
     * is checked without change, and the total is recomputed. Returns the user's cart line count.
     */
    @Override
    public int modifyQuantityOnCart(final BasicAdVO ad, final BigDecimal quantity) throws FrameworkException, IllegalActionException, OutOfStockException {
        final User user = getLoggedUser();
        final AdWebShop product = conversionHandler.convert(AdWebShop.class, ad);
        final Currency currency = product.getPrice().getCurrency();

        final Order order = getForShoppingCart(user, product.getOwner(), currency, false);
        if (order == null) {
            // No shopping cart for this product's seller and currency
            throw new IllegalActionException();
        }
        final OrderProduct orderProduct = getOrderProduct(order, product);
        if (orderProduct == null) {
            // The product is not in the cart
            throw new IllegalActionException();
        }

        // Null becomes zero before rounding. A quantity below the rounding step, such as 0.2 for a
        // product without decimals, may round to zero and remove the line.
        final BigDecimal newQuantity = roundQuantity(product, BigDecimalHelper.zeroWhenNull(quantity));

        if (BigDecimalHelper.isZero(newQuantity)) {
            // Just remove if setting to zero
            removeItem(orderProduct);
        } else {
            // Set the new quantity
            orderProduct.setQuantity(newQuantity);

            adjustQuantity(orderProduct);
            updateStock(order, true, true);
            updateTotal(order);
        }

        return countCartItems(user);
    }

    /**
     * Creates a transient draft sale between the given buyer and seller. It requires the two users
     * to share at least one ad currency, and the chosen currency, if any, must be one of them.
     * When none is chosen and exactly one is shared, that one is chosen.
     */
    @Override
    public Order newEntity(final OrderDataParams params) {
        final User buyer = conversionHandler.convert(User.class, params.getBuyer());
        final User seller = conversionHandler.convert(User.class, params.getSeller());
        final Currency currency = conversionHandler.convert(Currency.class, params.getCurrency());

        final Order order = new Order();
        order.setStatus(OrderStatus.DRAFT);
        order.setBuyer(buyer);
        order.setSeller(seller);
        order.setCurrency(currency);
        order.setSale(true);

        // Validate the common currencies
        final Collection<Currency> commonCurrencies =
                CollectionUtils.intersection(
                        currencyService.listForAds(order.getBuyer(), false),
                        currencyService.listForAds(order.getSeller(), false));
        // Reads as (currency given and not shared) or (nothing shared). Example: buyer {A,B},
        // seller {B,C}, currency A is refused; currency null with shared {B} passes and B is
        // chosen below.
        if (currency != null && !commonCurrencies.contains(currency) || commonCurrencies.isEmpty()) {
            throw new ValidationException(message(MarketplaceKeys.WebshopOrders.ERROR_NO_CURRENCY));
        }

        // Select the currency automatically when it's the only common
        if (currency == null && commonCurrencies.size() == 1) {
            order.setCurrency(CollectionHelper.first(commonCurrencies));
        }

        return order;
    }

    /**
     * Rejects an order pending on the buyer, the seller or payment authorization. Orders pending
     * by admin are cancelled (disposed) instead. Otherwise stock and any reservation are returned,
     * the order gets a rejected status depending on who is acting, and the parties are notified.
     */
    @Override
    public void reject(final RejectOrderParams params) throws FrameworkException {
        validate(params);
        final Order order = getOrder(params);
        final OrderStatus status = order.getStatus();
        final boolean rejectedByBuyer = status == OrderStatus.PENDING_BUYER;
        final boolean rejectedBySeller = status == OrderStatus.PENDING_SELLER;
        final boolean rejectedOperator = status == OrderStatus.PAYMENT_PENDING;
        if (!rejectedByBuyer && !rejectedBySeller && !rejectedOperator) {
            throw new IllegalActionException();
        }
        // Stored before cancel or the status change, so the log entry carries the rejection
        // remarks.
        order.setRemarks(params.getRemarks());

        if (order.isPendingByAdmin()) {
            // Orders pending by the administrator are canceled
            cancel(order);
        } else {
            // Return the stock and the reserved amount
            returnStock(order);
            // Releases only if a reservation exists; orders without a fixed delivery price at
            // checkout have none.
            returnReservedAmount(order);
            // Status comes from the acting user: seller, buyer, or a third party resolved by the
            // buyer and seller permissions.
            setStatusAndNotifyExtensionPoints(order, getNewRejectedStatus(order), false);
            notifyRejectedOrder(order);
        }
    }

    /**
     * Deletes the logged user's cart for the seller and currency if it exists; a missing cart is
     * not an error. Returns the remaining cart line count.
     */
    @Override
    public int removeCart(final UserLocatorVO seller,
                          final CurrencyVO currencyVO) {
        final User user = getLoggedUser();
        final User sellerUser = userLocatorHandler.locate(seller).getUser();
        final Currency currency = conversionHandler.convert(Currency.class, currencyVO);
        final Order order = getForShoppingCart(user, sellerUser, currency, false);
        if (order != null) {
            remove(order);
        }
        return countCartItems(user);
    }

    /**
     * Removes an order by id through the CRUD base, with no check that it is a cart, and returns
     * the logged user's cart line count.
     */
    public int removeCartById(Long id) throws EntityNotFoundException, DataAccessException, ValidationException {
        remove(id);
        return countCartItems(getLoggedUser());
    }

    /**
     * Removes one product line from the logged user's cart, and the cart itself if empty. Throws
     * IllegalActionException when there is no cart or the product is not in it.
     */
    @Override
    public int removeCartItem(final BasicAdVO ad) throws FrameworkException {
        final User user = getLoggedUser();
        // The ad is converted under the system session, so the conversion does not depend on the
        // logged user's access to the ad.
        final AdWebShop product = invokerHandler.runAs(SessionDataFactory.system(), () -> conversionHandler.convert(AdWebShop.class, ad));
        final Currency currency = product.getPrice().getCurrency();
        final Order order = getForShoppingCart(user, product.getOwner(), currency, false);
        if (order == null) {
            // No shopping cart for this product's seller and currency
            throw new IllegalActionException();
        }
        final OrderProduct orderProduct = getOrderProduct(order, product);
        if (orderProduct == null) {
            // The product is not in the cart
            throw new IllegalActionException();
        }
        removeItem(orderProduct);
        // Totals are recomputed on the order even when removeItem has just deleted it as empty.
        updateTotal(order);
        return countCartItems(user);
    }

    /**
     * Searches orders as either a sales search (seller given) or a purchase search (buyer given).
     * Only user managers may search with the matching party missing. Carts are always excluded,
     * and drafts appear only when sellers search their own sales. Each page item gets the image of
     * its first product that has one.
     */
    @Override
    public Page<OrderVO> search(final OrderQuery params) {
        // Ensure it's either a buyer or seller search
        final User buyer = conversionHandler.convert(User.class, params.getBuyer());
        final User seller = conversionHandler.convert(User.class, params.getSeller());
        final User loggedUser = getLoggedUser();
        boolean selfSearch = false;
        if (params.isSales()) {
            // A self search is only possible when someone is logged in and that user is the
            // searched party.
            selfSearch = loggedUser != null && loggedUser.equals(seller);
            if (seller == null && (loggedUser == null || !loggedUser.isUserManager())) {
                throw new ValidationException();
            }
        } else {
            selfSearch = loggedUser != null && loggedUser.equals(buyer);
            if (buyer == null && (loggedUser == null || !loggedUser.isUserManager())) {
                throw new ValidationException();
            }
        }

        final DBQuery dbQuery = from($);

        if (params.getNumber() != null) {
            dbQuery.where($.number.eq(params.getNumber()));
        }

        if (params.getProductNumber() != null) {
            QOrderProduct orderProduct = QOrderProduct.orderProduct;
            // The join repeats the order once per matching product line.
            dbQuery.innerJoin(orderProduct).on($.products.contains(orderProduct));
            dbQuery.where(orderProduct.product().productNumber.eq(params.getProductNumber()));
        }

        if (buyer != null) {
            dbQuery.where($.buyer().eq(buyer));
        }
        if (seller != null) {
            dbQuery.where($.seller().eq(seller));
        }

        if (params.getPeriod() != null) {
            // The query period is converted to a DatePeriod and applied to the creation date.
            dbQuery.where($.creationDate.period(conversionHandler.convert(DatePeriod.class, params.getPeriod())));
        }
        if (params.getStatus() != null) {
            dbQuery.where($.status.eq(params.getStatus()));
        }
        // Unless the caller asks for orders pending by admin, those are hidden. A null flag counts
        // as not pending. When asked, a null filter value means both kinds are included.
        if (params.isIncludePendingByAdmin()) {
            if (params.getPendingByAdmin() != null) {
                dbQuery.where(params.getPendingByAdmin() ? $.pendingByAdmin.isTrue() : $.pendingByAdmin.isFalse().or($.pendingByAdmin.isNull()));
            }
        } else {
            dbQuery.where($.pendingByAdmin.isFalse().or($.pendingByAdmin.isNull()));
        }
        if (params.getCreationType() != null) {
            // SALE selects draft-built sales; any other creation type selects orders that came
            // from carts.
            dbQuery.where(params.getCreationType() == OrderCreationType.SALE ? ($.sale.isTrue()) : ($.sale.isFalse()));
        }

        // Never include shopping carts
        dbQuery.where($.status.ne(OrderStatus.SHOPPING_CART));
        // Drafts are excluded for all purchase searches and for sales searches by anyone other
        // than the seller.
        if (!params.isSales() || !selfSearch) {
            // If the current user is not searching his own sales, exclude draft orders
            dbQuery.where($.status.ne(OrderStatus.DRAFT));
        }

        // Purchase searches without admin-pending orders are sorted by how actionable the status
        // is, then newest first. Example: a PENDING_BUYER order ranks 1 and sorts before a
        // COMPLETED one at 4. Statuses not listed fall to 11.
        if (params.isSales() || params.isIncludePendingByAdmin()) {
            // Sales and searches including orders pending by admin are sorted by updated date only
            dbQuery.orderBy($.updatedDate.desc(), $.id.desc());
        } else {
            // Order by status ascending
            dbQuery.orderBy(new CaseBuilder()
                            .when($.status.eq(OrderStatus.PENDING_BUYER)).then(1)
                            .when($.status.eq(OrderStatus.PENDING_SELLER)).then(2)
                            .when($.status.eq(OrderStatus.PAYMENT_PENDING)).then(3)
                            .when($.status.eq(OrderStatus.COMPLETED)).then(4)
                            .when($.status.eq(OrderStatus.REJECTED_BY_BUYER)).then(5)
                            .when($.status.eq(OrderStatus.REJECTED_BY_SELLER)).then(6)
                            .when($.status.eq(OrderStatus.PAYMENT_CANCELED)).then(7)
                            .when($.status.eq(OrderStatus.PAYMENT_DENIED)).then(8)
                            .when($.status.eq(OrderStatus.PAYMENT_EXPIRED)).then(9)
                            .when($.status.eq(OrderStatus.DISPOSED)).then(10)
                            .otherwise(11).asc(),
                    // Order by updated date DESC as secondary sort
                    $.updatedDate.desc());
        }

        final Page<OrderVO> page = dbQuery.page(OrderVO.class, params, $);
        for (OrderVO vo : page.getPageItems()) {
            vo.setImage(getOrderImage(vo.getId()));
        }
        return page;
    }

    /**
     * Lets the seller set the delivery method and price on a PENDING_SELLER order that has no
     * price yet, then moves it to PENDING_BUYER and notifies the buyer with the delivery cost.
     */
    @Override
    public void setDeliveryMethod(final SetDeliveryMethodParams params) throws FrameworkException {
        final Order order = getOrder(params);
        // A non-null delivery price means it is already set, either at checkout with a fixed
        // method or by an earlier call, so this runs at most once per order.
        if (order.getStatus() != OrderStatus.PENDING_SELLER || order.getDeliveryPrice() != null) {
            // Only allowed while pending by the seller and the delivery price is not yet set
            throw new IllegalActionException();
        }

        validate(order, params);

        // Save the delivery method data
        final Currency currency = order.getCurrency();
        // Rounded to the currency precision and written back into params, so the value copied onto
        // the order, the total and the notification all agree.
        BigDecimal deliveryPrice = BigDecimalHelper.round(params.getDeliveryPrice(), currency.getPrecision());
        params.setDeliveryPrice(deliveryPrice);
        // Copies the delivery fields from the parameters onto the order before updateTotal reads
        // the delivery price.
        conversionHandler.fill(params, order);
        updateTotal(order);
        setStatusAndNotifyExtensionPoints(order, OrderStatus.PENDING_BUYER, false);

        // Notify the buyer
        notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderPendingBuyer(order, order.getNumber(), order.getSeller(),
                new CurrencyAmount(currency, deliveryPrice));
    }

    /**
     * Validates a draft sale with the submit-to-buyer rules, saves it, reduces stock, moves it to
     * PENDING_BUYER and notifies the buyer. Returns the order id.
     */
    @Override
    public Long submitToBuyer(OrderDTO dto) throws FrameworkException {
        // Validate
        validate(createValidator(dto, true), dto, "submitToBuyer");
        // save returns the id, and find reloads the entity so the status and stock changes below
        // apply to the persistent order.
        final Order order = find(save(dto));

        // Submit to the buyer
        // The creation date is set when submitted, as it represents that moment where the order was first submitted to buyer
        order.setCreationDate(DateHelper.now());
        // A real reduction: it sets the stock-updated flag and throws IllegalActionException if
        // stock was already taken for this order.
        updateStock(order, true, false);
        setStatusAndNotifyExtensionPoints(order, OrderStatus.PENDING_BUYER, false);
        saleNotifications(order);
        return order.getId();
    }

    /**
     * Adds the image of the first product line that has one to the generic DTO; it is null when
     * the DTO has no id.
     */
    @Override
    public OrderDTO toDTO(final Order order) {
        OrderDTO orderDTO = super.toDTO(order);
        orderDTO.setImage(getOrderImage(orderDTO.getId()));
        return orderDTO;
    }

    /**
     * Converts a DTO to an order. For persistent orders, new DTO lines are first matched to
     * existing lines and get defaults. The delivery address, excluded from generic conversion, is
     * then filled manually, and both sides get an empty address object when none was present.
     */
    @Override
    public Order toEntity(final OrderDTO dto) {
        if (dto.isPersistent()) {
            final Order order = find(dto.getId());
            // Must run before super.toEntity so the matched lines carry ids and versions and
            // update the existing rows rather than adding new ones.
            fixOrderProductsDTO(dto, order);
        }

        final Order entity = super.toEntity(dto);
        if (entity.getDeliveryAddress() == null) {
            entity.setDeliveryAddress(new OrderAddress());
        }
        if (dto.getDeliveryAddress() == null) {
            dto.setDeliveryAddress(new OrderAddressDTO());
        }
        // Fills the address fields into the entity's own OrderAddress instance instead of
        // replacing it.
        conversionHandler.fill(dto.getDeliveryAddress(), entity.getDeliveryAddress());
        return entity;
    }

    /**
     * Builds the full view of an order: DTO, logs, the delivery methods common to all products,
     * and which actions the current user may take. While open and not pending by admin it adds
     * balance, currency, payment type, password and address data as needed. It also flags inactive
     * products and, for persistent orders, lists the export formats.
     */
    @Override
    protected OrderData getData(final Order order) {
        final OrderData data = new OrderData();
        final User buyer = order.getBuyer();
        final User seller = order.getSeller();
        final Currency currency = order.getCurrency();
        final List<AdDeliveryMethodVO> deliveryMethods = listDeliveryMethods(order);
        final OrderStatus status = order.getStatus();
        final boolean checkout = status == OrderStatus.SHOPPING_CART;
        // Delivery methods must be set before setOrderActions, which reads them to decide whether
        // a cart buyer may choose one.
        data.setDto(toDTO(order));
        data.setLogs(conversionHandler.convertList(OrderLogVO.class, order.getLogs()));
        data.setDeliveryMethods(deliveryMethods);
        data.setCheckout(checkout);
        data.setHasItemsOutOfStock(checkout && hasItemsOutOfStock(order));

        // Set which actions the current user can do
        setOrderActions(data, order);
        data.setBuyerAddressConfiguration(configurationService.toAddressConfiguration(getConfiguration()));
        data.setSellerAddressConfiguration(configurationService.toAddressConfiguration(configurationHandler.getAccessor(order.getSeller())));
        if (status != OrderStatus.COMPLETED && !order.isPendingByAdmin()) {
            if (status == OrderStatus.SHOPPING_CART) {
                // Checked with the logged user's accounts at the current time against the stored
                // total. Only carts get the flag.
                data.setInsufficientBalance(getCurrencyIfNotEnoughBalance(order, new Date(), null) != null);
            }

            // Drafts can be created without a currency. Offering the shared ad currencies lets the
            // seller pick one.
            if (currency == null) {
                // Return the common currencies
                final Collection<Currency> commonCurrencies = CollectionUtils.intersection(
                        currencyService.listForAds(order.getBuyer(), false),
                        currencyService.listForAds(order.getSeller(), false));
                data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, commonCurrencies));
            } else {
                // Return the payment types only if the buyer transaction is not determined
                if (order.getPaymentType() == null) {
                    final List<PaymentTransferType> paymentTypes = listPaymentTypes(buyer, seller, currency);
                    data.setPaymentTypes(conversionHandler.convertList(TransferTypeVO.class, paymentTypes));
                }

                // Send a password input if the amount isn't reserved yet
                if (accountService.getAmountReservation(order) == null) {
                    data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
                }
            }

            if (data.isCanSetDeliveryAddress()) {
                // Retrieve both the buyer's and seller's addresses
                data.setBuyerAddresses(addressService.getAddressListData(new UserLocatorVO(buyer.getId())).getAddresses());
                // Seller addresses are only offered on drafts, where the seller fills the delivery
                // address.
                if (status == OrderStatus.DRAFT) {
                    data.setSellerAddresses(conversionHandler.convertList(GeoLocatedAddressVO.class,
                            addressService.getAddresses(seller, true, false)));
                }
            }
        }
        // Check expired ads
        for (OrderProduct orderProduct : order.getProducts()) {
            // Any product whose ad is no longer ACTIVE marks the order as having expired items;
            // one is enough.
            if (orderProduct.getProduct().getStatus() != AdStatus.ACTIVE) {
                data.setHasItemsExpired(true);
                break;
            }
        }

        // Load available export formats
        if (order.isPersistent()) {
            data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ORDER_DETAILS)));
        }

        return data;
    }

    /**
     * Always excludes the delivery address from the generic conversion; see EXCLUDED_PROPERTIES.
     */
    @Override
    protected Object[] getExcludedPropertiesToEntity(final OrderDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    /**
     * After the save, the order has an id, so the number can be assigned. The delivery address is
     * linked back to the order.
     */
    @Override
    protected void onAfterSave(final Order entity, final Order source, final Object extra) {
        assignNumber(entity);
        OrderAddress deliveryAddress = entity.getDeliveryAddress();
        if (deliveryAddress != null) {
            deliveryAddress.setOrder(entity);
        }
    }

    /**
     * New orders from the CRUD path always start as draft sales created by the logged user. Every
     * save refreshes the updated date and the total. The null return is the extra value handed to
     * onAfterSave.
     */
    @Override
    protected Object onBeforeSave(final Order entity, final Order target) {
        if (entity.isTransient()) {
            entity.setCreatedBy(getLoggedUser());
            entity.setCreationDate(DateHelper.now());
            entity.setStatus(OrderStatus.DRAFT);
            entity.setSale(true);
        }
        entity.setUpdatedDate(DateHelper.now());

        updateTotal(entity);
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network());
    }

    /**
     * Generic saves use the basic rules only; submitToBuyer adds the submit-time rules itself.
     */
    @Override
    protected Validator resolveValidator(final OrderDTO entity) {
        return createValidator(entity, false);
    }

    /**
     * Clamps a line's quantity first to the product's min or max in the cart, then to QUANTITY
     * stock, and records which limit applied. The stock clamp overrides the min/max mark. Example:
     * min 2, max 10, stock 5 and quantity 12 becomes 10, then 5, marked STOCK. Quantity 3 is left
     * as is, and its mark is cleared to null.
     */
    private void adjustQuantity(final OrderProduct orderProduct) throws OutOfStockException {
        final AdWebShop product = orderProduct.getProduct();
        BigDecimal quantity = orderProduct.getQuantity();
        QuantityAdjustment adjusted = null;
        if (product.getMinAllowedInCart() != null && BigDecimalHelper.compareTo(quantity, product.getMinAllowedInCart()) < 0) {
            // Adjust to minimum quantity
            quantity = product.getMinAllowedInCart();
            orderProduct.setQuantity(quantity);
            adjusted = QuantityAdjustment.MIN;
        } else if (product.getMaxAllowedInCart() != null && BigDecimalHelper.compareTo(quantity, product.getMaxAllowedInCart()) > 0) {
            // Adjust to maximum quantity
            quantity = product.getMaxAllowedInCart();
            orderProduct.setQuantity(quantity);
            adjusted = QuantityAdjustment.MAX;
        }

        // Compares the already clamped quantity, so a minimum above the stock is still lowered to
        // the stock.
        if (product.getStockType() == AdWebShopStockType.QUANTITY && BigDecimalHelper.compareTo(quantity, product.getStockQuantity()) > 0) {
            // Adjust to stock limit
            orderProduct.setQuantity(product.getStockQuantity());
            adjusted = QuantityAdjustment.STOCK;
        }
        orderProduct.setQuantityAdjustment(adjusted);
    }

    /**
     * Adds the rules a draft must meet before it goes to the buyer. There must be at least one
     * product, each quantity within min/max, in stock and positive. The address is required and
     * checked against the seller's group for pickup or the buyer's otherwise. The delivery method
     * name and a non-negative price are required. Delivery times must lie between zero days and
     * one year, with the maximum greater than the minimum.
     */
    private void appendValidationsForSubmittingToBuyer(final OrderDTO entity, final Validator validator) {
        final PropertyValidation positive = (obj, property, value) -> {
            final OrderProductDTO orderProduct = (OrderProductDTO) obj;
            final BigDecimal quantity = (BigDecimal) value;
            // Null, zero and negative quantities are refused, named by product.
            if (quantity == null || BigDecimalHelper.isNegativeOrZero(quantity)) {
                return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_QUANTITY_POSITIVE, orderProduct.getProduct().getName());
            }
            return null;
        };
        final PropertyValidation limits = (obj, property, value) -> {
            final OrderProductDTO orderProduct = (OrderProductDTO) obj;
            final AdWebShop product = conversionHandler.convert(AdWebShop.class, orderProduct.getProduct());
            // Missing products or quantities are left to the other rules rather than reported
            // twice.
            if (product == null) {
                return null;
            }
            final BigDecimal quantity = (BigDecimal) value;
            if (quantity == null) {
                return null;
            }
            final BigDecimal max = product.getMaxAllowedInCart();
            if (max != null && BigDecimalHelper.compareTo(quantity, max) > 0) {
                return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_PROPERTY_MAX_EXCEEDED, product.getName(), max);
            }
            final BigDecimal min = product.getMinAllowedInCart();
            if (min != null && BigDecimalHelper.compareTo(quantity, min) < 0) {
                return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_PROPERTY_MIN_EXCEEDED, product.getName(), min);
            }
            return null;
        };
        final PropertyValidation stock = (obj, property, value) -> {
            final OrderProductDTO orderProduct = (OrderProductDTO) obj;
            final AdWebShop product = conversionHandler.convert(AdWebShop.class, orderProduct.getProduct());
            if (product == null) {
                return null;
            }
            final BigDecimal quantity = (BigDecimal) value;

            // Checked in order: an inactive ad, then a product not in stock, then a quantity above
            // QUANTITY stock, where a null stock counts as zero. Only the first failing case is
            // reported.
            if (!product.getStatus().isActive()) {
                // Product is not active anymore
                return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_ITEMS_NO_LONGER_AVAILABLE, orderProduct.getProduct().getName());
            }
            if (!product.isInStock()) {
                // Product ran out of stock
                return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_ITEMS_OUT_OF_STOCK, orderProduct.getProduct().getName());
            }
            if (quantity != null &&
                    product.getStockType() == AdWebShopStockType.QUANTITY &&
                    BigDecimalHelper.compareTo(quantity, BigDecimalHelper.zeroWhenNull(product.getStockQuantity())) > 0) {
                // Not enough stock
                return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_STOCK_LIMIT_EXCEEDED,
                        orderProduct.getProduct().getName(), product.getStockQuantity());
            }

            return null;
        };

        validator.property(OrderDTO.PRODUCTS, MarketplaceKeys.WebshopOrders.PRODUCTS).required();

        // Validate the quantity of each product
        Validator prodValidator = new Validator();
        // Each product quantity runs limits, then stock, then positive.
        prodValidator.property(OrderProductDTO.QUANTITY, MarketplaceKeys.WebshopOrders.QUANTITY)
                .add(limits).add(stock)
                .add(positive);
        validator.nested(OrderDTO.PRODUCTS, prodValidator);

        // Add extra validations for the order address
        validator.property(OrderDTO.DELIVERY_ADDRESS, MarketplaceKeys.WebshopOrders.DELIVERY_ADDRESS).required();
        final OrderAddressDTO deliveryAddressDTO = entity.getDeliveryAddress();
        if (deliveryAddressDTO != null) {
            // For pickup, the address is validated with the seller's group, otherwise with the buyer's
            final User addressOwner = conversionHandler.convert(User.class, entity.getDeliveryType() == AdDeliveryMethodType.PICKUP ?
                    entity.getSeller() : entity.getBuyer());

            // Without a resolvable owner the address is only checked for presence, since the
            // address rules depend on the owner's group.
            if (addressOwner != null) {
                final Validator addressValidator = addressService.getValidator(deliveryAddressDTO, addressOwner.getGroup(), false);
                validator.nested(new BeanPropertyAccess(OrderDTO.DELIVERY_ADDRESS), addressValidator);
            }
        }

        validator.property(OrderDTO.DELIVERY_METHOD_NAME, MarketplaceKeys.WebshopOrders.DELIVERY_METHOD_NAME).required();
        validator.property(OrderDTO.DELIVERY_PRICE, MarketplaceKeys.WebshopOrders.DELIVERY_PRICE).required().positiveOrZero();
        validator.property(OrderDTO.MIN_DELIVERY_TIME, MarketplaceKeys.WebshopOrders.MIN_DELIVERY_TIME).minInterval(0, TimeField.DAYS).maxInterval(1, TimeField.YEARS);
        // greaterThan uses the minimum time from the DTO being validated.
        validator.property(OrderDTO.MAX_DELIVERY_TIME, MarketplaceKeys.WebshopOrders.MAX_DELIVERY_TIME).required().minInterval(0, TimeField.DAYS).maxInterval(1, TimeField.YEARS)
                .greaterThan(entity.getMinDeliveryTime());
    }

    /**
     * Clears the admin-pending flag and sends the notification that was held back: the pending
     * sale to the buyer for sales, the checkout notices for cart orders. It then logs the
     * unchanged status with wasPendingByAdmin true, so extension points see the approval.
     */
    private void approveByManager(Order order) {
        if (order.isPendingByAdmin()) {
            order.setPendingByAdmin(false);
            // Notify the seller or buyer
            if (order.isSale()) {
                saleNotifications(order);
            } else {
                checkoutNotifications(order);
            }
        }

        // Set the status and invoke extensions
        setStatusAndNotifyExtensionPoints(order, order.getStatus(), true);
    }

    /**
     * Assigns the number once, leaving existing numbers untouched. With order numbering enabled,
     * the seller's generator builds it from the id. Otherwise the id is left-padded with zeros to
     * five characters. Example: id 42 gives 00042, while id 123456 stays as it is.
     */
    private void assignNumber(final Order order) {
        if (order.getNumber() == null) {
            final AdWebShopSetting setting = adWebShopSettingService.getAdWebShopSetting(order.getSeller());
            if (setting.isEnableOrderNumber()) {
                order.setNumber(setting.getOrderNumber().generate(order.getId()));
            } else {
                // Sets the number left padded with 0, if needed
                String number = order.getId().toString();
                if (number.length() < 5) {
                    number = StringUtils.leftPad(number, 5, '0');
                }
                order.setNumber(number);
            }
        }
    }

    /**
     * Adds each line's product total and the delivery price (zero when null), then rounds to the
     * currency precision. Example: lines of 10.00 and 5.50 with delivery 3 give 18.50. It needs
     * the order currency to be set.
     */
    private BigDecimal calculateTotal(final Order order, final BigDecimal deliveryPrice) {
        BigDecimal total = BigDecimal.ZERO;
        for (OrderProduct item : order.getProducts()) {
            total = total.add(item.getProductTotal());
        }
        total = total.add(BigDecimalHelper.zeroWhenNull(deliveryPrice));
        return BigDecimalHelper.round(total, order.getCurrency().getPrecision());
    }

    // Cancels/deletes an order
    private void cancel(final Order order) {
        // Carts hold no stock or reservation, so they are simply deleted. Other orders are
        // disposed, with the reserved amount and stock returned first.
        if (order.getStatus() == OrderStatus.SHOPPING_CART) {
            // Just remove shopping cart
            remove(order);
        } else {
            returnReservedAmount(order);
            returnStock(order);
            final boolean wasPendingByAdmin = order.isPendingByAdmin();
            // The flag is cleared before logging, so the DISPOSED log entry is not marked as
            // pending by admin.
            if (wasPendingByAdmin) {
                order.setPendingByAdmin(false);
            }
            setStatusAndNotifyExtensionPoints(order, OrderStatus.DISPOSED, wasPendingByAdmin);
            notifyCanceledOrder(order);
        }
    }

    /**
     * With a delivery price, the seller is told of a new order. Without one, both parties are told
     * that delivery data is pending.
     */
    private void checkoutNotifications(final Order order) {
        if (order.getDeliveryPrice() != null) {
            // Price already set: notify seller that there is a new order
            notificationHandler.user(order.getSeller()).marketplaceSeller().orderCreated(order, order.getBuyer());
        } else {
            // Notify the seller and buyer that there is no delivery method information
            notificationHandler.user(order.getSeller()).marketplaceSeller().orderPendingDeliveryDataSeller(order, order.getNumber());
            notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderPendingDeliveryDataBuyer(order, order.getNumber());
        }
    }

    /**
     * Counts product lines, not quantities, across all of the user's carts. Example: one cart with
     * 2 lines and another with 1 gives 3.
     */
    private int countCartItems(final User user) throws FrameworkException {
        final QOrderProduct orderProduct = QOrderProduct.orderProduct;
        return from(orderProduct).where(
                orderProduct.order().status.eq(OrderStatus.SHOPPING_CART),
                orderProduct.order().buyer().eq(user)
        ).count(orderProduct.id);
    }

    /**
     * The shared base for accept, reject and delivery parameters: the order is required and
     * remarks are at most 4000 characters.
     */
    private Validator createActionValidator() {
        final Validator validator = new Validator();
        validator.property(OrderActionParams.ORDER, MarketplaceKeys.WebshopOrders.ORDER).required();
        validator.property(OrderActionParams.REMARKS, MarketplaceKeys.WebshopOrders.REMARKS).maxLength(4000);
        return validator;
    }

    /**
     * For a saved order that is not a draft sale, only a single general error is returned and
     * every other rule is skipped. For a new order, the seller must be the logged user and the
     * seller, buyer and currency are required. Remarks are limited in both cases, and the submit
     * rules are added on request.
     */
    private Validator createValidator(final OrderDTO entity, final boolean submitToBuyer) {
        Validator validator = new Validator();
        if (entity.isPersistent()) {
            // Do not let an order that is not a draft sale be edited
            final Order order = find(entity.getId());
            if (order.getStatus() != OrderStatus.DRAFT || !order.isSale()) {
                validator.general(GeneralValidations.invalid(new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_NOT_DRAFT)));
                return validator;
            }
        } else {
            // Validate currency, seller and buyer are set on transient entities
            final org.alnovel.impl.utils.validation.Property seller = validator.property(OrderDTO.SELLER, MarketplaceKeys.WebshopOrders.SELLER);
            if (entity.getSeller() != null && !conversionHandler.convert(User.class, entity.getSeller()).equals(getLoggedUser())) {
                seller.invalid();
            }
            // invalid was set above when needed; required still runs so a missing seller is
            // reported.
            seller.required();
            validator.property(OrderDTO.BUYER, MarketplaceKeys.WebshopOrders.BUYER).required();
            validator.property(OrderDTO.CURRENCY, MarketplaceKeys.WebshopOrders.CURRENCY).required();
        }
        validator.property(OrderDTO.REMARKS, MarketplaceKeys.WebshopOrders.REMARKS).maxLength(4000);
        if (submitToBuyer) {
            appendValidationsForSubmittingToBuyer(entity, validator);
        }

        return validator;
    }

    /**
     * For dto order products without id, fills the id and version from the matching persistent order product, and sets
     * the order, plus the default price and quantity when missing
     *
     * @param orderDTO Order dto submitted by client, which is updated
     * @param order    Persistent entity order, used as reference
     */
    private void fixOrderProductsDTO(final OrderDTO orderDTO, final Order order) {
        // Built from order.getProducts in the same order, so an index into this list is also an
        // index into the order's products.
        final List<AdWebShop> persistedWebshops = order.getProducts().stream()
                .map(op -> op.getProduct()).collect(Collectors.toList());

        CollectionHelper.orEmpty(orderDTO.getProducts()).stream().filter(opDto -> opDto.getId() == null)
                .forEach(opDto -> {
                    final AdWebShop dtoProduct = conversionHandler.convert(AdWebShop.class, opDto.getProduct());
                    // Matched by product. Example: a DTO line for a product already at index 1
                    // takes the id and version of the persistent line at index 1, so the save
                    // updates it.
                    int index = persistedWebshops.indexOf(dtoProduct);
                    if (index >= 0) {
                        OrderProduct persistedProduct = order.getProducts().get(index);
                        opDto.setId(persistedProduct.getId());
                        opDto.setVersion(persistedProduct.getVersion());
                    }
                    opDto.setOrder(new OrderVO(order.getId()));
                    // Default the price and quantity from the webshop product
                    if (opDto.getPrice() == null) {
                        opDto.setPrice(dtoProduct.getPrice().getAmount());
                    }
                    if (opDto.getQuantity() == null) {
                        // A missing quantity defaults to the product's minimum in the cart, or
                        // one.
                        opDto.setQuantity(dtoProduct.getMinAllowedInCart() != null ? dtoProduct.getMinAllowedInCart() : BigDecimal.ONE);
                    }
                });
    }

    /**
     * Only orders not yet paid or settled can be cancelled in bulk.
     */
    private Set<OrderStatus> getCancelableStatuses() {
        return EnumSet.of(OrderStatus.DRAFT, OrderStatus.SHOPPING_CART, OrderStatus.PENDING_BUYER, OrderStatus.PENDING_SELLER);
    }

    /**
     * Returns the order currency when none of the logged user's visible accounts in that currency
     * has an available balance at the given time covering the total. Returns null when one does.
     * With no accounts in the currency, the currency is returned. The optional map caches accounts
     * per currency between calls.
     */
    private Currency getCurrencyIfNotEnoughBalance(final Order order, final Date time, final Map<Currency, List<Account>> buyerAccounts) {
        List<Account> accounts = buyerAccounts == null ? null : buyerAccounts.get(order.getCurrency());
        if (accounts == null) {
            accounts = accountService.listVisible(getLoggedBasicUser())
                    .stream().filter(a -> a.getCurrency().equals(order.getCurrency()))
                    .collect(Collectors.toList());
            if (buyerAccounts != null) {
                buyerAccounts.put(order.getCurrency(), accounts != null ? accounts : Collections.emptyList());
            }
        }
        for (Account account : accounts) {
            BigDecimal available = accountService.getAvailableBalance(account, time);
            if (BigDecimalHelper.compareTo(available, order.getTotal()) >= 0) {
                // Enough
                return null;
            }
        }
        // Not enough
        return order.getCurrency();
    }

    // Returns the buyer's shopping cart for the given seller and currency, optionally creating it
    private Order getForShoppingCart(final User user,
                                     final User seller,
                                     final Currency currency,
                                     final boolean create) throws FrameworkException {
        Order order = from().where(
                $.status.eq(OrderStatus.SHOPPING_CART),
                $.buyer().eq(user),
                $.seller().eq(seller),
                $.currency().eq(currency)
        ).singleResult($);
        if (order == null && create) {
            Date now = DateHelper.now();
            order = new Order();
            order.setStatus(OrderStatus.SHOPPING_CART);
            order.setBuyer(user);
            order.setSeller(seller);
            order.setCurrency(currency);
            order.setCreatedBy(user);
            order.setCreationDate(now);
            order.setUpdatedDate(now);
            persist(order);
        }

        return order;
    }

    /**
     * One entry per order that the buyer cannot cover. Each order is checked on its own total, so
     * a currency appears once per such order, and all checks share one instant and one account
     * cache.
     */
    private List<CurrencyVO> getLowBalanceCurrencies(final List<Order> orders) {
        final List<CurrencyVO> result = new ArrayList<CurrencyVO>();
        final Date time = DateHelper.now();

        final Map<Currency, List<Account>> buyerAccounts = new HashMap<Currency, List<Account>>();
        for (final Order order : orders) {
            final Currency currency = getCurrencyIfNotEnoughBalance(order, time, buyerAccounts);
            if (currency != null) {
                result.add(conversionHandler.convert(CurrencyVO.class, currency));
            }
        }
        return result;
    }

    /**
     * Seller and buyer map directly to their rejected statuses. For a third party, the permissions
     * decide. With both, the side the order is pending on wins: PENDING_BUYER gives
     * REJECTED_BY_BUYER, and anything else gives REJECTED_BY_SELLER. With neither, the reject is
     * refused.
     */
    private OrderStatus getNewRejectedStatus(final Order order) {
        OrderStatus status = null;
        if (order.getSeller().equals(getLoggedUser())) {
            status = OrderStatus.REJECTED_BY_SELLER;
        } else if (order.getBuyer().equals(getLoggedUser())) {
            status = OrderStatus.REJECTED_BY_BUYER;
        } else {
            // Neither the buyer nor the seller: resolve by the permissions of the logged user
            final boolean hasBuyerFlow = orderServiceSecurity.hasBuyerPermission(order, true);
            final boolean hasSellerFlow = orderServiceSecurity.hasSellerPermission(order, true);

            if (hasBuyerFlow && hasSellerFlow) {
                status = order.getStatus() == OrderStatus.PENDING_BUYER ? OrderStatus.REJECTED_BY_BUYER : OrderStatus.REJECTED_BY_SELLER;
            } else if (hasBuyerFlow) {
                status = OrderStatus.REJECTED_BY_BUYER;
            } else if (hasSellerFlow) {
                status = OrderStatus.REJECTED_BY_SELLER;
            } else {
                throw new IllegalActionException("No permission to reject the order");
            }
        }
        return status;
    }

    /**
     * Resolves the order of action parameters; a missing or unresolvable order becomes a
     * ValidationException.
     */
    private Order getOrder(final OrderActionParams params) {
        final Order order = conversionHandler.convert(Order.class, params.getOrder());
        if (order == null) {
            throw new ValidationException();
        }
        return order;
    }

    /**
     * Loads only the image of the first product line, by productIndex, whose ad has one, not the
     * whole order. Null id gives null.
     */
    private ImageVO getOrderImage(final Long orderId) {
        if (orderId == null) {
            return null;
        }

        // Use query dsl to load only the necessary field instead of the whole entity
        final QOrderProduct orderProduct = QOrderProduct.orderProduct;
        final AdImage image = from(orderProduct).leftJoin(orderProduct.order(), $).select(orderProduct.product().image())
                .where($.id.eq(orderId).and(orderProduct.product().image().isNotNull())).orderBy(orderProduct.productIndex.asc()).fetchFirst();
        return conversionHandler.convert(ImageVO.class, image);
    }

    // Based on an order and a product, get the respective order product, or null if it is not selected in the given order
    private OrderProduct getOrderProduct(final Order order, final AdWebShop product) {
        final QOrderProduct orderProduct = QOrderProduct.orderProduct;
        return from(orderProduct).where(
                orderProduct.order().eq(order),
                orderProduct.product().eq(product)
        ).singleResult(orderProduct);
    }

    /**
     * Only unavailable products or QUANTITY stock at exactly zero count; a positive stock below
     * the line quantity does not.
     */
    private boolean hasItemsOutOfStock(final Order order) {
        for (OrderProduct op : order.getProducts()) {
            final AdWebShop product = op.getProduct();
            final AdWebShopStockType stockType = product.getStockType();
            if (stockType == AdWebShopStockType.NOT_AVAILABLE ||
                    (stockType == AdWebShopStockType.QUANTITY && BigDecimalHelper.isZero(product.getStockQuantity()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only completed or rejected orders count; drafts, carts, pending and payment-failed orders do
     * not.
     */
    private boolean hasOrders(final User user, final boolean purchases) {
        final QUser party = purchases ? $.buyer() : $.seller();
        return from($).where(
                $.status.in(OrderStatus.COMPLETED, OrderStatus.REJECTED_BY_BUYER, OrderStatus.REJECTED_BY_SELLER),
                party.eq(user)
        ).hasResults();
    }

    /**
     * Drafts offer the methods that listMineByCurrency returns for the order currency. Other
     * orders offer only the enabled methods common to every product. Example: product A with {X,
     * Y} and B with {Y, Z} leaves {Y}. An order without products gives an empty list.
     */
    private List<AdDeliveryMethodVO> listDeliveryMethods(final Order order) throws FrameworkException {
        if (order.getStatus() == OrderStatus.DRAFT) {
            return adDeliveryMethodService.listMineByCurrency(order.getCurrency());
        }
        // Only the enabled delivery methods common to all products
        List<AdDeliveryMethod> methods = null;
        for (OrderProduct orderProduct : order.getProducts()) {
            final Set<AdDeliveryMethod> allowed = orderProduct.getProduct().getDeliveryMethods()
                    .stream()
                    .filter(m -> m.isEnabled())
                    .collect(Collectors.toSet());
            if (methods == null) {
                methods = new ArrayList<AdDeliveryMethod>(allowed);
            } else {
                methods.retainAll(allowed);
            }
        }
        if (methods == null) {
            methods = Collections.emptyList();
        }
        return CollectionHelper.sort(conversionHandler.convertList(AdDeliveryMethodVO.class, methods));
    }

    /**
     * Payment types are those available between the buyer's and seller's account owners in the
     * currency.
     */
    private List<PaymentTransferType> listPaymentTypes(final User buyer, final User seller, final Currency currency) {
        final LocateAccountOwnerResult buyerAccount = accountHandler.locate(buyer);
        final LocateAccountOwnerResult sellerAccount = accountHandler.locate(seller);
        return transactionService.listPaymentTypes(buyerAccount, sellerAccount, currency, false);
    }

    // Returns the current shopping cart and adjust orders if instructed
    private ShoppingCartDTO maybeAdjustAndGetMyCart(boolean adjust) {
        // The logged user's carts, newest first by id.
        final List<Order> orders = from().where($.status.eq(OrderStatus.SHOPPING_CART), $.buyer().eq(getLoggedUser()))
                .orderBy($.id.desc())
                .list($);

        if (adjust) {
            orders.stream().flatMap(o -> o.getProducts().stream()).forEach(this::adjustQuantity);
        }

        ShoppingCartDTO data = new ShoppingCartDTO();
        data.setOrders(conversionHandler.convertList(OrderDTO.class, orders));
        data.setLowBalanceCurrencies(getLowBalanceCurrencies(orders));
        return data;
    }

    /**
     * Picks the notification by which side accepted and whether the payment awaits authorization.
     */
    private void notifyAcceptedOrder(final Order order, final boolean acceptedByBuyer, final boolean pendingAuthorization) {
        if (acceptedByBuyer) {
            // Seller is notified
            final MarketplaceSellerNotificationsHandler notifications = notificationHandler.user(order.getSeller()).marketplaceSeller();

            // Notify the seller about an order that requires authorization
            if (pendingAuthorization) {
                notifications.orderPendingAuthorizationSeller(order, order.getNumber(), order.getBuyer());
            } else {
                notifications.saleRealizedBuyer(order, order.getNumber(), order.getBuyer());
            }
        } else {
            // Accepted on the seller side: the buyer is notified
            final MarketplaceBuyerNotificationsHandler notifications = notificationHandler.user(order.getBuyer()).marketplaceBuyer();

            // Notify the buyer
            if (pendingAuthorization) {
                notifications.orderPendingAuthorizationBuyer(order, order.getNumber(), order.getSeller());
            } else {
                notifications.orderRealizedSeller(order, order.getNumber(), order.getSeller());
            }
        }
    }

    private void notifyCanceledOrder(final Order order) {
        // Notify both the seller and the buyer that the order was canceled
        notificationHandler.user(order.getSeller()).marketplaceSeller().orderCanceledSeller(order, order.getNumber(), order.getBuyer());
        notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderCanceledBuyer(order, order.getNumber(), order.getSeller());
    }

    /**
     * Notifies the other party of the rejection. When the rejecting side's user did not act
     * themselves (an admin or third party did), that user is also sent a cancellation notice.
     */
    private void notifyRejectedOrder(final Order order) {
        final SessionData sessionData = getSessionData();
        if (order.getStatus() == OrderStatus.REJECTED_BY_SELLER) {
            // Buyer notifications: seller rejected the order
            final MarketplaceBuyerNotificationsHandler notifications = notificationHandler.user(order.getBuyer()).marketplaceBuyer();
            if (order.isSale()) {
                notifications.saleRejectedSeller(order, order.getNumber(), order.getSeller());
            } else {
                notifications.orderRejectedBySeller(order, order.getNumber(), order.getSeller());
            }
            if (!sessionData.isSelf(order.getSeller())) {
                // Seller notifications: when an administrator or third party user has cancelled
                notificationHandler.user(order.getSeller()).marketplaceSeller().orderCanceledSeller(order, order.getNumber(), order.getBuyer());
            }
        }
        if (order.getStatus() == OrderStatus.REJECTED_BY_BUYER) {
            // Seller notifications: buyer rejected the order
            notificationHandler.user(order.getSeller()).marketplaceSeller().orderRejectedByBuyer(order, order.getNumber(), order.getBuyer());
            if (!sessionData.isSelf(order.getBuyer())) {
                // Buyer notifications: when an administrator or third party user has cancelled
                notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderCanceledBuyer(order, order.getNumber(), order.getSeller());
            }
        }
    }

    /**
     * The last authorization entry tells who acted. A denial or cancellation is not sent to the
     * party who made it, while an expiry is sent to both.
     */
    private void notifyRejectedPayment(final Order order) {
        final Payment payment = order.getPayment();
        final BasicUser by = payment.getAuthorizations().get(payment.getAuthorizations().size() - 1).getBy();

        final boolean isSeller = by != null && by.getUser().equals(order.getSeller());
        final boolean isBuyer = by != null && by.getUser().equals(order.getBuyer());
        switch (order.getStatus()) {
            case PAYMENT_DENIED:
                if (!isBuyer) {
                    notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderPaymentDeniedBuyer(order, order.getNumber(), order.getSeller());
                }
                if (!isSeller) {
                    notificationHandler.user(order.getSeller()).marketplaceSeller().orderPaymentDeniedSeller(order, order.getNumber(), order.getBuyer());
                }
                break;
            case PAYMENT_CANCELED:
                if (!isBuyer) {
                    notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderPaymentCanceledBuyer(order, order.getNumber(), order.getSeller());
                }
                if (!isSeller) {
                    notificationHandler.user(order.getSeller()).marketplaceSeller().orderPaymentCanceledSeller(order, order.getNumber(), order.getBuyer());
                }
                break;
            case PAYMENT_EXPIRED:
                notificationHandler.user(order.getBuyer()).marketplaceBuyer().orderPaymentExpiredBuyer(order, order.getNumber(), order.getSeller());
                notificationHandler.user(order.getSeller()).marketplaceSeller().orderPaymentExpiredSeller(order, order.getNumber(), order.getBuyer());
                break;
        }

    }

    /**
     * Reacts to a change in an order payment's authorization. AUTHORIZED completes the order.
     * Canceled, denied and expired payments move to the matching status, with the stock returned.
     * Pending and NA leave the order unchanged.
     */
    private void onTransactionAuthorization(final Order order) {
        final Payment payment = order == null ? null : order.getPayment();
        if (payment == null) {
            return;
        }
        OrderStatus status = null;
        switch (payment.getAuthorizationStatus()) {
            case AUTHORIZED:
                status = OrderStatus.COMPLETED;
                break;
            case PENDING_AUTHORIZATION:
            case NA:
                return;
            case AUTHORIZATION_CANCELED:
                status = OrderStatus.PAYMENT_CANCELED;
                break;
            case AUTHORIZATION_DENIED:
                status = OrderStatus.PAYMENT_DENIED;
                break;
            case AUTHORIZATION_EXPIRED:
                status = OrderStatus.PAYMENT_EXPIRED;
                break;
        }

        // Retrieve the latest log to identify who has accepted or requested payment authorization: the buyer or the seller
        final QOrderLog orderLog = QOrderLog.orderLog;
        // The latest pending-buyer or pending-seller log tells which side accepted. That side
        // decides the completion notification, as in accept.
        final OrderLog latestLog = from(orderLog).where(
                orderLog.order().eq(order),
                orderLog.status.in(OrderStatus.PENDING_SELLER, OrderStatus.PENDING_BUYER)
        ).orderBy(orderLog.date.desc()).limit(1).singleResult(orderLog);

        final boolean acceptedByBuyer = latestLog.getStatus() == OrderStatus.PENDING_BUYER;
        setStatusAndNotifyExtensionPoints(order, status, false);
        if (status == OrderStatus.COMPLETED) {
            notifyAcceptedOrder(order, acceptedByBuyer, false);
        } else {
            returnStock(order);
            notifyRejectedPayment(order);
        }
    }

    /**
     * For each payment the action applies to, every order paid by it is handed to
     * onTransactionAuthorization.
     */
    private void registerTransactionAuthorizationHandler(final AuthorizationAction action) {
        transactionAuthorizationService.registerHandler(action, Payment.class, payment -> {
            final List<Order> orders = from($).where($.payment().eq(payment)).list($);
            orders.forEach(OrderServiceImpl.this::onTransactionAuthorization);
        });
    }

    // Remove a single order product (and the cart itself, if it was the last product)
    private void removeItem(final OrderProduct orderProduct) {
        // Removed from the collection first so the emptiness check below sees the line as gone.
        final Order order = orderProduct.getOrder();
        order.getProducts().remove(orderProduct);
        remove(orderProduct);
        if (order.getProducts().isEmpty()) {
            remove(order);
        }
    }

    // Get the cancelable orders with a reserved amount in the given account which wasn't yet returned
    private CloseableIterator<Order> resolveOrdersToCancel(final UserAccount account) {
        // An unsaved account cannot hold reservations, so nothing is queried.
        if (account.isTransient()) {
            return CloseableIteratorHelper.empty();
        }
        final QOrderAmountReservation r = new QOrderAmountReservation("r");
        final QOrderAmountReservation d = new QOrderAmountReservation("d");
        // r is a positive reservation in the account. d is any negative reservation for the same
        // order, which marks a release. Requiring no d keeps only orders whose amount is still
        // held.
        return from($).innerJoin(r).on(
                r.order().eq($)
                        .and(r.amount.gt(0))
        ).leftJoin(d).on(
                d.order().eq($)
                        .and(d.amount.lt(0))
        ).where(
                r.account().eq(account),
                d.id.isNull(),
                $.status.in(getCancelableStatuses())
        ).iterate($);
    }

    /**
     * Releases the reservation only when one exists, so calling it for orders without one has no
     * effect.
     */
    private void returnReservedAmount(final Order order) {
        if (accountService.getAmountReservation(order) != null) {
            accountService.dereserveAmount(order);
        }
    }

    /**
     * Stock goes back only if it was taken, which avoids the guard exception in updateStock for
     * carts and unsubmitted drafts.
     */
    private void returnStock(final Order order) {
        if (order.isStockUpdated()) {
            updateStock(order, false, false);
        }
    }

    /**
     * Two decimals when the product allows decimals, otherwise a whole number.
     */
    private BigDecimal roundQuantity(final AdWebShop product, final BigDecimal quantity) {
        return BigDecimalHelper.round(quantity, product.isAllowDecimal() ? 2 : 0);
    }

    /**
     * Tells the buyer a sale awaits them; used on submit and on admin approval of a sale.
     */
    private void saleNotifications(final Order order) {
        notificationHandler.user(order.getBuyer()).marketplaceBuyer().salePendingBuyer(order, order.getNumber(), order.getSeller());
    }

    // Set in the data the possible user actions, based on the current order status and the current user actions
    private void setOrderActions(final OrderData data, final Order order) {
        final SessionData sessionData = getSessionData();
        final boolean seller = sessionData.isSelf(order.getSeller()) || sessionData.isManagerOf(order.getSeller());
        final boolean buyer = sessionData.isSelf(order.getBuyer()) || sessionData.isManagerOf(order.getBuyer());
        final boolean hasMethods = CollectionHelper.isNotEmpty(data.getDeliveryMethods());
        final boolean hasDeliveryMethod = StringHelper.isNotBlank(order.getDeliveryMethodName());
        final boolean hasDeliveryPrice = order.getDeliveryPrice() != null;
        boolean canAccept = false;
        boolean canReject = false;
        boolean canSetDeliveryMethod = false;
        boolean canSetDeliveryPrice = false;
        boolean canSetDeliveryAddress = false;

        if (order.isPendingByAdmin()) {
            // Only the administrator can approve or cancel if it's pending by the administrator
            canAccept = getSessionData().isAdmin();
            canReject = canAccept;
        } else {
            switch (order.getStatus()) {
                case DRAFT:
                    // When it was not yet submitted to the buyer, only the seller has control of all fields
                    canAccept = seller;
                    canSetDeliveryMethod = seller;
                    canSetDeliveryPrice = seller;
                    canSetDeliveryAddress = seller;
                    break;
                case SHOPPING_CART:
                    canSetDeliveryMethod = buyer && hasMethods;
                    canSetDeliveryAddress = buyer;
                    break;
                case PENDING_BUYER:
                    // The buyer can accept, and either party can reject
                    canAccept = buyer;
                    canReject = buyer || seller;
                    break;
                case PENDING_SELLER:
                    // The seller can accept once both the delivery method and price are set
                    canAccept = seller && hasDeliveryMethod && hasDeliveryPrice;
                    canReject = seller;
                    canSetDeliveryMethod = seller && !hasDeliveryMethod;
                    // The price stays editable while either the method or the price is missing.
                    canSetDeliveryPrice = seller && (!hasDeliveryMethod || !hasDeliveryPrice);
                    break;
                default:
                    break;
            }
        }
        data.setCanAccept(canAccept);
        data.setCanReject(canReject);
        data.setCanSetDeliveryMethod(canSetDeliveryMethod);
        data.setCanSetDeliveryPrice(canSetDeliveryPrice);
        data.setCanSetDeliveryAddress(canSetDeliveryAddress);
    }

    /**
     * Every status change goes through here. Extension points are filtered by the seller's group
     * for sales and the buyer's otherwise. fireValidated runs before the status is set, then
     * fireSaved after. An OrderLog is then persisted with the new status, the admin flag, the
     * current remarks and the logged user.
     */
    private void setStatusAndNotifyExtensionPoints(final Order order, final OrderStatus status, final boolean wasPendingByAdmin) {
        final Group group = order.isSale() ? order.getSeller().getGroup() : order.getBuyer().getGroup();
        final ExtensionPointAccessor accessor = extensionPointService
                .newAccessor(OrderExtensionPointEvent.CHANGE_STATUS, new ExtensionPointFilter(group))
                .attribute("order", order)
                .attribute("oldStatus", order.getStatus())
                .attribute("newStatus", status)
                .attribute("wasPendingByAdmin", wasPendingByAdmin);
        accessor.fireValidated();

        // Set between the two events, so validated listeners still see the old status on the order
        // and saved listeners see the new one; oldStatus was captured above.
        order.setStatus(status);

        accessor.fireSaved();

        // Persist an order log
        final OrderLog log = new OrderLog();
        log.setBy(getLoggedBasicUser());
        log.setDate(DateHelper.now());
        log.setOrder(order);
        log.setStatus(order.getStatus());
        log.setPendingByAdmin(order.isPendingByAdmin());
        log.setRemarks(order.getRemarks());
        persist(log);
    }

    /**
     * Always throws; callers rely on that to stop even where their code looks like it continues.
     */
    private void throwCannotBuyException(final User seller) throws CannotBuyException {
        throw new CannotBuyException(null, conversionHandler.convert(UserVO.class, seller));
    }

    private void throwOutOfStockException(final AdWebShop product) throws OutOfStockException {
        throw new OutOfStockException(conversionHandler.convert(AdWebShopVO.class, product));
    }

    private void updateStock(final Order order, final boolean reduce, final boolean validationOnly) {
        if (!validationOnly && (reduce && order.isStockUpdated() || !reduce && !order.isStockUpdated())) {
            // Don't allow the stock to be updated twice
            throw new IllegalActionException();
        }

        // Lock all quantity stocks that will be updated
        final List<OrderProduct> toUpdate = new ArrayList<OrderProduct>();
        for (OrderProduct orderProduct : order.getProducts()) {
            final AdWebShop product = orderProduct.getProduct();
            // Unavailable products throw even when returning stock.
            if (product.getStockType() == AdWebShopStockType.NOT_AVAILABLE) {
                throwOutOfStockException(product);
            } else if (product.getStockType() == AdWebShopStockType.QUANTITY) {
                toUpdate.add(orderProduct);
                if (!validationOnly) {
                    // All product locks are taken before any stock is written.
                    lockHandler.lock(LockType.WEBSHOP_PRODUCT.key(product.getId()));
                }
            }
        }

        // Update the products
        for (OrderProduct orderProduct : toUpdate) {
            final AdWebShop product = orderProduct.getProduct();
            final BigDecimal quantity = orderProduct.getQuantity();
            // Example: stock 5 and quantity 3 give 2 when reducing, or 8 when returning.
            final BigDecimal newStockQuantity = reduce ? product.getStockQuantity().subtract(quantity) : product.getStockQuantity().add(quantity);
            // Returning stock can never go negative, so only reductions are checked.
            if (reduce && BigDecimalHelper.isNegative(newStockQuantity)) {
                // Out of stock
                throwOutOfStockException(product);
            }

            if (!validationOnly) {
                product.setStockQuantity(newStockQuantity);
                final User seller = product.getOwner();
                final MarketplaceSellerNotificationsHandler sellerNotifications = notificationHandler.user(seller).marketplaceSeller();
                final boolean newZeroStock = BigDecimalHelper.isZero(product.getStockQuantity());
                final BigDecimal limit = BigDecimalHelper.zeroWhenNull(product.getMinimumStockLimit());
                final boolean gtLimit = BigDecimalHelper.compareTo(newStockQuantity, limit) > 0;
                if (newZeroStock) {
                    // Notify the seller that the ad is out of stock
                    sellerNotifications.articleOutOfStock(product, product.getName());
                } else {
                    // Rising above the limit clears the notified flag, so the next drop below it
                    // warns again. Returning 3 to a stock of 2 with limit 3 gives 5 and re-arms
                    // the notice.
                    if (gtLimit) {
                        // Above the limit again, so the low stock notification can be sent again
                        product.setLowStockNotified(false);
                    }
                    if (reduce) {
                        // Not out of stock. Send low stock notification if it is configured and was not yet notified
                        if (!Boolean.TRUE.equals(product.getLowStockNotified()) && !gtLimit && BigDecimalHelper.isPositive(limit)) {
                            sellerNotifications.lowStockQuantity(product, product.getName(), limit, newStockQuantity);
                            product.setLowStockNotified(true);
                        }
                    }
                }
            }
        }
        if (!validationOnly) {
            // Records whether stock is now taken: true after a reduction, false after a return.
            order.setStockUpdated(reduce);
        }
    }

    /**
     * Recomputes and stores the total from the lines and the current delivery price.
     */
    private void updateTotal(final Order order) {
        order.setTotal(calculateTotal(order, order.getDeliveryPrice()));
    }

    /**
     * Adds the payment type and confirmation password rules only when not pending by admin, and
     * only when the order lacks a payment type or a reservation. This matches what accept will
     * need.
     */
    private void validate(final AcceptOrderParams params) {
        final Order order = getOrder(params);
        final Validator validator = createActionValidator();
        if (!order.isPendingByAdmin()) {
            if (order.getPaymentType() == null) {
                validator.property(AcceptOrderParams.PAYMENT_TYPE, MarketplaceKeys.WebshopOrders.PAYMENT_TYPE).required();
            }
            if (accountService.getAmountReservation(order) == null) {
                passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(validator, AcceptOrderParams.CONFIRMATION_PASSWORD);
            }
        }
        validate(validator, params, "acceptOrderParams");
    }

    private void validate(final Order order, final SetDeliveryMethodParams params) {
        final Validator validator = createActionValidator();
        validator.property(SetDeliveryMethodParams.DELIVERY_METHOD_NAME, MarketplaceKeys.WebshopOrders.DELIVERY_METHOD_NAME).required();
        // The price must be zero or more and below the transaction maximum, which is exclusive.
        validator.property(SetDeliveryMethodParams.DELIVERY_PRICE, MarketplaceKeys.WebshopOrders.DELIVERY_PRICE).required().positiveOrZero()
                .lessThan(TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE);
        validator.property(SetDeliveryMethodParams.MIN_DELIVERY_TIME, MarketplaceKeys.WebshopOrders.MIN_DELIVERY_TIME).minInterval(0, TimeField.DAYS)
                .maxInterval(1, TimeField.YEARS);
        validator.property(SetDeliveryMethodParams.MAX_DELIVERY_TIME, MarketplaceKeys.WebshopOrders.MAX_DELIVERY_TIME).required().minInterval(0, TimeField.DAYS)
                .maxInterval(1, TimeField.YEARS).greaterThan(params.getMinDeliveryTime());
        validate(validator, params, "setDeliveryMethodParams");
    }

    private void validate(final RejectOrderParams params) {
        validate(createActionValidator(), params, "rejectOrderParams");
    }

    /**
     * The payment type and address are required. The delivery method must be enabled, belong to
     * the seller, and either be NEGOTIATED or share the order currency. A FIXED method makes the
     * password required. The address rules follow the seller's group for pickup and the buyer's
     * otherwise. Carts with any inactive product are refused.
     */
    private void validate(final ShoppingCartCheckoutParams params) {
        final Order order = getOrder(params);

        final Validator validator = new Validator();
        validator.property(ShoppingCartCheckoutParams.PAYMENT_TYPE, MarketplaceKeys.WebshopOrders.PAYMENT_TYPE).required();

        final AdDeliveryMethod deliveryMethod = conversionHandler.convert(AdDeliveryMethod.class, params.getDeliveryMethod());
        // The delivery method must be enabled and belong to the seller
        validator.property(ShoppingCartCheckoutParams.DELIVERY_METHOD, MarketplaceKeys.WebshopOrders.DELIVERY_METHOD)
                .entity(AdDeliveryMethod.class, new BaseEntityValidation<AdDeliveryMethod>() {
                    @Override
                    protected boolean isValid(final Object object, final Object property, AdDeliveryMethod deliveryMethod) {
                        return deliveryMethod.isEnabled() && deliveryMethod.getOwner().equals(order.getSeller()) &&
                                // Valid if the option is NEGOTIATED (in that case, the price is to be defined on another step) or the same currency
                                (deliveryMethod.getChargeType() == AdDeliveryMethodChargeType.NEGOTIATED || order.getCurrency().equals(deliveryMethod.getCurrency()));
                    }
                });
        // Require the confirmation password when the delivery method has a FIXED charge type
        if (deliveryMethod != null && deliveryMethod.getChargeType() == AdDeliveryMethodChargeType.FIXED) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(validator, ShoppingCartCheckoutParams.CONFIRMATION_PASSWORD);
        }

        validator.property(ShoppingCartCheckoutParams.DELIVERY_ADDRESS, MarketplaceKeys.WebshopOrders.DELIVERY_ADDRESS).required();
        AddressDTO deliveryAddress = params.getDeliveryAddress();
        if (deliveryAddress != null) {
            // In pickup delivery method address should be seller address, instead buyer address
            final User addressOwner = (deliveryMethod == null || deliveryMethod.getDeliveryType() != AdDeliveryMethodType.PICKUP) ?
                    order.getBuyer() : order.getSeller();

            final Validator valid = addressService.getValidator(deliveryAddress, addressOwner.getGroup(), false);
            validator.nested(ShoppingCartCheckoutParams.DELIVERY_ADDRESS, valid);
        }

        if (order.getStatus() == OrderStatus.SHOPPING_CART) {
            validator.general(v -> {
                for (OrderProduct orderProduct : order.getProducts()) {
                    if (orderProduct.getProduct().getStatus() != AdStatus.ACTIVE) {
                        return new ValidationError(MarketplaceKeys.WebshopOrders.ERROR_ITEMS_NO_LONGER_AVAILABLE);
                    }
                }
                return null;
            });
        }

        validate(validator, params, "shoppingCartCheckoutParams");
    }

    /**
     * Throws a ValidationException when the type is not available between buyer and seller in the
     * currency. A type with a fixed amount also needs a delivery price and a total equal to that
     * amount; for example, a fixed 20 fits only a total of exactly 20.
     */
    private void validatePaymentType(final Order order, final PaymentTransferType type) {
        final List<PaymentTransferType> types = listPaymentTypes(order.getBuyer(), order.getSeller(), order.getCurrency());
        boolean invalid = !types.contains(type);
        if (!invalid && type.getFixedAmount() != null) {
            // Check the fixed amount
            invalid = order.getDeliveryPrice() == null ||
                    !BigDecimalHelper.areEquals(type.getFixedAmount(), order.getTotalAmount().getAmount());
        }
        if (invalid) {
            // The selected payment type is invalid
            throw new ValidationException(message(GeneralKeys.Errors.INVALID, MarketplaceKeys.WebshopOrders.PAYMENT_TYPE));
        }
    }
}
