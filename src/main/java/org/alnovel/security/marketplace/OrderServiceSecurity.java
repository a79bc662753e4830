/*
 * Guards every order and shopping-cart operation with permission checks over the order's buyer or
 * seller, then delegates to the local order service, which does the actual work. Most public
 * methods first convert or validate the incoming value objects (conversionHandler.convert,
 * checkVO), then run the check, and only then call orderService. The private helpers checkAccess,
 * checkManage and isProcessFinished hold the shared rules for viewing, managing and accept/reject
 * eligibility. The overridden base-class hooks (doHasViewAccess, doHasManageAccess,
 * checkCreateNew, customizeData, getImplementation) plug these rules into the generic CRUD
 * security layer.
 */
package org.alnovel.security.marketplace;

import static org.alnovel.model.access.Permission.MY_WEB_SHOP_ENABLE;
import static org.alnovel.model.access.Permission.USER_WEB_SHOP_PURCHASE;
import static org.alnovel.model.access.Permission.USER_WEB_SHOP_PURCHASES_MANAGE;
import static org.alnovel.model.access.Permission.USER_WEB_SHOP_PURCHASES_VIEW;
import static org.alnovel.model.access.Permission.USER_WEB_SHOP_SALES_MANAGE;
import static org.alnovel.model.access.Permission.USER_WEB_SHOP_SALES_VIEW;
import static org.alnovel.model.marketplace.webshoporders.OrderStatus.DRAFT;
import static org.alnovel.model.marketplace.webshoporders.OrderStatus.SHOPPING_CART;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.marketplace.AdDeliveryMethod;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.currencies.CurrencyVO;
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
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.marketplace.OrderService;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class OrderServiceSecurity extends CRUDServiceSecurity<OrderDTO, Order, OrderData, OrderDataParams> implements OrderService {

    /**
     * Single delegate for every operation; also handed to the base class through
     * getImplementation.
     */
    @Autowired
    private OrderServiceLocal orderService;

    public OrderServiceSecurity() {
        // Tells the generic CRUD base which entity class its find and operation checks work on.
        super(Order.class);
    }

    @Override
    public OrderStatus accept(final AcceptOrderParams params) throws FrameworkException, TransferException, PasswordException {
        // Converting loads the Order entity so its status, buyer and seller can drive the check.
        // PENDING_BUYER means the buyer is the one accepting and needs the purchase permission;
        // any other status is treated as the seller acting and needs the web-shop permission.
        final Order order = conversionHandler.convert(Order.class, params.getOrder());
        // Check the access
        if (order.getStatus() == OrderStatus.PENDING_BUYER) {
            permissionOptionalValue(order.getBuyer()).my(USER_WEB_SHOP_PURCHASE).check();
        } else {
            permissionOptionalValue(order.getSeller()).my(MY_WEB_SHOP_ENABLE).check();
        }
        return orderService.accept(params);
    }

    @Override
    public int addToCart(final BasicAdVO basicAdVO, final BigDecimal quantity) throws FrameworkException, OutOfStockException {
        // Check the access
        checkPermission(USER_WEB_SHOP_PURCHASE);
        conversionHandler.convert(AdWebShop.class, basicAdVO);
        return orderService.addToCart(basicAdVO, quantity);
    }

    @Override
    public ShoppingCartDTO adjustAndGetMyCart() throws FrameworkException {
        // Without the purchase permission this returns null rather than refusing, so callers must
        // handle a missing cart.
        if (hasPermission(USER_WEB_SHOP_PURCHASE)) {
            return orderService.adjustAndGetMyCart();
        } else {
            return null;
        }
    }

    @Override
    public OrderData adjustShoppingCartAndGetData(final OrderVO voOrder) throws FrameworkException {
        // Check the access
        checkPermission(USER_WEB_SHOP_PURCHASE);
        return orderService.adjustShoppingCartAndGetData(voOrder);
    }

    @Override
    public void checkCartStock(final UserLocatorVO sellerVO, final CurrencyVO currencyVO) throws FrameworkException, OutOfStockException {
        // Check the access
        checkPermission(USER_WEB_SHOP_PURCHASE);
        // Seller and currency references are validated before the service sees them; the same
        // pattern appears in getCheckoutData and removeCart.
        checkVO(User.class, sellerVO);
        checkVO(Currency.class, currencyVO);
        orderService.checkCartStock(sellerVO, currencyVO);
    }

    @Override
    public ShoppingCartCheckoutResult checkout(final ShoppingCartCheckoutParams params) throws FrameworkException, EntityNotFoundException, OutOfStockException, TransferException, PasswordException {
        // Check the access
        checkPermission(USER_WEB_SHOP_PURCHASE);
        conversionHandler.convert(Order.class, params.getOrder());
        checkVO(AdDeliveryMethod.class, params.getDeliveryMethod());
        checkVO(PaymentTransferType.class, params.getPaymentType());
        return orderService.checkout(params);
    }

    @Override
    public int countCartItems() throws FrameworkException {
        // Reports an empty cart (0) instead of refusing when the user may not purchase.
        if (hasPermission(USER_WEB_SHOP_PURCHASE)) {
            return orderService.countCartItems();
        } else {
            return 0;
        }
    }

    @Override
    public boolean doHasManageAccess(final Order order) {
        // A null status counts as DRAFT. Manage access needs both an editable status and view
        // access, so a PENDING_SELLER order, for example, is never manageable here, even by its
        // seller.
        final OrderStatus status = ObjectHelper.defaultValue(order.getStatus(), DRAFT);
        return (status == DRAFT || status == SHOPPING_CART) && hasViewAccess(order);
    }

    @Override
    public boolean doHasViewAccess(final Order order) {
        // These flags are computed the same way as hasBuyerPermission and hasSellerPermission with
        // manage set to false.
        final boolean buyerOk = permissionOptionalValue(order.getBuyer()).my(USER_WEB_SHOP_PURCHASE).user(USER_WEB_SHOP_PURCHASES_VIEW).granted();
        final boolean sellerOk = permissionOptionalValue(order.getSeller()).my(MY_WEB_SHOP_ENABLE).user(USER_WEB_SHOP_SALES_VIEW).granted();
        final OrderStatus status = ObjectHelper.defaultValue(order.getStatus(), DRAFT);
        switch (status) {
            // Draft orders are only viewed by the seller
            case DRAFT:
                // The logged user must also be the seller itself, so someone granted sellerOk only
                // as the seller's manager is still refused a draft.
                return sellerOk && order.getSeller().equals(getLoggedUser());
                // Shopping cart is viewable by the buyer only
            case SHOPPING_CART:
                // Likewise, only the buyer in person passes for a cart, not a manager of the
                // buyer.
                return buyerOk && order.getBuyer().equals(getLoggedUser());
            default:
                // Past the draft and cart stages, either side's permission is enough.
                return buyerOk || sellerOk;
        }
    }

    @Override
    public FileInfo exportOrder(final ExportFormatVO format, final OrderVO voOrder) throws FrameworkException {
        // View access is checked on the loaded entity, while the service still receives the
        // original VO.
        final Order order = conversionHandler.convert(Order.class, voOrder);
        // Check the security
        checkViewAccess(order);
        return orderService.exportOrder(format, voOrder);
    }

    @Override
    public OrderData getCheckoutData(final UserLocatorVO sellerVO, final CurrencyVO currencyVO) {
        checkPermission(USER_WEB_SHOP_PURCHASE);
        checkVO(User.class, sellerVO);
        checkVO(Currency.class, currencyVO);
        return orderService.getCheckoutData(sellerVO, currencyVO);
    }

    @Override
    public ShoppingCartDTO getMyCart() {
        if (hasPermission(USER_WEB_SHOP_PURCHASE)) {
            return orderService.getMyCart();
        } else {
            return null;
        }
    }

    /**
     * Resolves the VO to an id through the service, then loads the data through the inherited
     * getData.
     */
    public OrderData getOrderData(final OrderVO voOrder) throws FrameworkException {
        return getData(getOrderId(voOrder));
    }

    @Override
    public long getOrderId(final OrderVO voOrder) throws FrameworkException {
        return orderService.getOrderId(voOrder);
    }

    @Override
    public OrderSearchData getSearchData(@NotNull final UserLocatorVO userLocatorVO, final boolean sales) throws FrameworkException {
        // The sales flag picks the side the located user is checked as. With true, the user is
        // passed as the seller (sales view); with false, as the buyer (purchase view).
        final User user = userLocatorHandler.locate(userLocatorVO).getUser();
        checkAccess(sales ? null : user, sales ? user : null);
        return orderService.getSearchData(userLocatorVO, sales);
    }

    /**
     * Returns whether the logged user has the permission over the buyer of the given order: as the
     * buyer himself, or as manager of the buyer, to view or to manage the purchases
     */
    public boolean hasBuyerPermission(final Order order, final boolean manage) {
        return permissionOptionalValue(order.getBuyer()).my(USER_WEB_SHOP_PURCHASE)
                .user(manage ? USER_WEB_SHOP_PURCHASES_MANAGE : USER_WEB_SHOP_PURCHASES_VIEW).granted();
    }

    /**
     * Returns whether the logged user has the permission over the seller of the given order: as the
     * seller himself, or as manager of the seller, to view or to manage the sales
     */
    public boolean hasSellerPermission(final Order order, final boolean manage) {
        return permissionOptionalValue(order.getSeller()).my(MY_WEB_SHOP_ENABLE)
                .user(manage ? USER_WEB_SHOP_SALES_MANAGE : USER_WEB_SHOP_SALES_VIEW).granted();
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final Order entity) {
        return false;
    }

    @Override
    public int modifyQuantityOnCart(final BasicAdVO basicAdVO, final BigDecimal quantity) throws FrameworkException, IllegalActionException, OutOfStockException {
        // Check the access
        checkPermission(USER_WEB_SHOP_PURCHASE);
        conversionHandler.convert(AdWebShop.class, basicAdVO);
        return orderService.modifyQuantityOnCart(basicAdVO, quantity);
    }

    @Override
    public void reject(final RejectOrderParams params) throws FrameworkException {
        // The status decides who may reject. For PENDING_BUYER, either party may reject, and
        // whether the logged user is the seller selects which permission is checked. For
        // PENDING_SELLER, only the seller may reject. Any other status throws
        // IllegalActionException before the service is reached.
        final Order order = conversionHandler.convert(Order.class, params.getOrder());
        // Check access
        switch (order.getStatus()) {
            case PENDING_BUYER:
                final boolean isSeller = order.getSeller().equals(getLoggedUser());
                if (isSeller) {
                    permissionOptionalValue(order.getSeller()).my(MY_WEB_SHOP_ENABLE).check();
                } else {
                    permissionOptionalValue(order.getBuyer()).my(USER_WEB_SHOP_PURCHASE).check();
                }
                break;
            case PENDING_SELLER:
                permissionOptionalValue(order.getSeller()).my(MY_WEB_SHOP_ENABLE).check();
                break;
            default:
                throw new IllegalActionException();
        }
        orderService.reject(params);
    }

    @Override
    public int removeCart(final UserLocatorVO sellerVO, final CurrencyVO currencyVO) {
        checkPermission(USER_WEB_SHOP_PURCHASE);
        checkVO(User.class, sellerVO);
        checkVO(Currency.class, currencyVO);
        return orderService.removeCart(sellerVO, currencyVO);
    }

    @Override
    public int removeCartById(final Long id) throws FrameworkException {
        // Check the operation
        checkOperation(find(id), CRUDOperation.DELETE);
        return orderService.removeCartById(id);
    }

    @Override
    public int removeCartItem(final BasicAdVO basicAdVO) throws FrameworkException {
        checkPermission(USER_WEB_SHOP_PURCHASE);
        return orderService.removeCartItem(basicAdVO);
    }

    @Override
    public Page<OrderVO> search(final OrderQuery query) {
        // The buyer and seller filters go through checkAccess; the rule for null filters is
        // described on that method.
        final User buyer = conversionHandler.convert(User.class, query.getBuyer());
        final User seller = conversionHandler.convert(User.class, query.getSeller());

        checkAccess(buyer, seller);
        return orderService.search(query);
    }

    @Override
    public void setDeliveryMethod(final SetDeliveryMethodParams deliveryInfo) throws FrameworkException {
        final Order order = conversionHandler.convert(Order.class, deliveryInfo.getOrder());
        // Only with permission to enable member web shop
        permissionOptionalValue(order.getSeller()).my(MY_WEB_SHOP_ENABLE).check();
        orderService.setDeliveryMethod(deliveryInfo);
    }

    @Override
    public Long submitToBuyer(final OrderDTO dto) throws FrameworkException, OutOfStockException {
        // Checks new and existing orders differently; see checkManage.
        checkManage(dto);
        return orderService.submitToBuyer(dto);
    }

    @Override
    protected void checkCreateNew(final OrderDataParams params) {
        // Same buyer-or-seller view rule as search, followed by validation of the currency
        // reference.
        final User buyer = conversionHandler.convert(User.class, params.getBuyer());
        final User seller = conversionHandler.convert(User.class, params.getSeller());

        // Check the security
        checkAccess(buyer, seller);

        // Check the currency
        checkVO(Currency.class, params.getCurrency());
    }

    @Override
    protected void customizeData(final OrderData data) {
        final OrderDTO dto = data.getDto();

        // Starts false, so finished orders, and orders whose buyer or seller has no id, end with
        // both flags cleared.
        boolean hasPermissionToAcceptOrReject = false;

        if (!isProcessFinished(dto.getStatus())) {
            // A missing id skips the lookup, which leaves the flag false.
            final User buyer = dto.getBuyer().getId() == null ? null : find(User.class, dto.getBuyer().getId());
            final User seller = dto.getSeller().getId() == null ? null : find(User.class, dto.getSeller().getId());
            if (buyer != null && seller != null) {
                // Check if the order is pending buyer
                if (dto.getStatus() == OrderStatus.PENDING_BUYER) {
                    // A pending-buyer order may be acted on by either side, matching the rules in
                    // accept and reject; in any other open status only the seller qualifies.
                    hasPermissionToAcceptOrReject = permissionOptionalValue(buyer).my(USER_WEB_SHOP_PURCHASE).granted() || permissionOptionalValue(seller).my(MY_WEB_SHOP_ENABLE).granted();
                } else {
                    hasPermissionToAcceptOrReject = permissionOptionalValue(seller).my(MY_WEB_SHOP_ENABLE).granted();
                }
            }
        }
        // We should check the hasPermissionToAcceptOrReject variable AND the original value to allow/block the operation
        data.setCanAccept(data.isCanAccept() && hasPermissionToAcceptOrReject);
        data.setCanReject(data.isCanReject() && hasPermissionToAcceptOrReject);
    }

    @Override
    protected OrderServiceLocal getImplementation() {
        // The base CRUD class runs its generic operations through this implementation.
        return orderService;
    }

    /**
     * Succeeds if either side grants access. The buyer is tried first, and the seller only when
     * the buyer check failed. For example, buyer=null and seller=X tests only X; both non-null but
     * neither granted throws. When both are null, nothing is checked and no exception is thrown.
     */
    private void checkAccess(final User buyer, final User seller) {
        boolean granted = false;
        if (buyer != null) {
            granted = permissionOptionalValue(buyer).my(USER_WEB_SHOP_PURCHASE).user(USER_WEB_SHOP_PURCHASES_VIEW).granted();
        }
        if (seller != null && !granted) {
            granted = permissionOptionalValue(seller).my(MY_WEB_SHOP_ENABLE).user(USER_WEB_SHOP_SALES_VIEW).granted();
        }
        if (!granted && (buyer != null || seller != null)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkManage(final OrderDTO dto) {
        // A transient (not yet stored) DTO gets the view-level buyer-or-seller check. A stored one
        // is reloaded and must pass the inherited manage check, which by doHasManageAccess
        // requires a DRAFT or SHOPPING_CART status.
        if (dto.isTransient()) {
            final User buyer = conversionHandler.convert(User.class, dto.getBuyer());
            final User seller = conversionHandler.convert(User.class, dto.getSeller());
            checkAccess(buyer, seller);
        } else {
            final Order order = find(dto.getId());
            checkManageAccess(order);
        }
    }

    private boolean isProcessFinished(final OrderStatus status) {
        // These four statuses are terminal. Any other status, including null, counts as still in
        // progress.
        return status == OrderStatus.DISPOSED || status == OrderStatus.COMPLETED || status == OrderStatus.REJECTED_BY_BUYER || status == OrderStatus.REJECTED_BY_SELLER;
    }

}
