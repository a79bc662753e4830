/*
 * Decides who may act on vouchers before handing each request to the local voucher service. Entry
 * points turn incoming value objects into entities and check permissions through the session,
 * through per-configuration product flags and through the guards for transactions, voucher types
 * and configurations. Where a user locator is involved, it is replaced with the id of the checked
 * user, so the service acts on exactly that user. Search queries are narrowed in place to what the
 * caller may see. After delegation, getData and redeem hide transactions and actions the caller
 * can't reach, and the entity check built here decides which vouchers are visible.
 */
package org.alnovel.security.banking;

import com.querydsl.core.types.dsl.BooleanPath;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductBrokerVoucher;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.banking.VoucherTransactionsVisibility;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.vouchers.AssignVoucherDTO;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.CancelVoucherDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherExpirationDateDTO;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.GenerateVouchersData;
import org.alnovel.model.banking.vouchers.InitialVoucherUserData;
import org.alnovel.model.banking.vouchers.RedeemVoucherDTO;
import org.alnovel.model.banking.vouchers.RedeemVoucherData;
import org.alnovel.model.banking.vouchers.VoucherTransactionDataParams;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherBarcodeParams;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherSearchContext;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchers.VouchersResultsWithSummaryVO;
import org.alnovel.model.banking.vouchers.VouchersSearchData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.banking.VoucherService;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @see VoucherService
 */
@Security
public class VoucherServiceSecurity extends BaseServiceSecurity implements VoucherService {

    /**
     * Local service that performs each voucher operation after the checks here. It is also used
     * for token lookups and the only-own-redeems setting.
     */
    @Autowired
    private VoucherServiceLocal voucherService;
    /**
     * Local configuration service, used to list visible configurations and to resolve a user's
     * per-configuration permissions.
     */
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private VoucherTypeServiceSecurity voucherTypeServiceSecurity;
    @Autowired
    private VoucherConfigurationServiceSecurity voucherConfigurationServiceSecurity;
    /**
     * Tells whether the logged user can see a buy, redeem or refund payment; used both to hide
     * transactions and to make vouchers visible.
     */
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;

    @Override
    public void assign(@NotNull AssignVoucherDTO params) throws FrameworkException {
        // The check needs the voucher's type, so the locator is turned into an entity first.
        Voucher voucher = conversionHandler.convert(Voucher.class, params.getVoucher());
        // Assigning follows the same rule as generating: the type's configuration must carry the
        // admin generate flag.
        checkGenerate(voucher.getType());
        voucherService.assign(params);
    }

    @Override
    public SerializableInputStream barcode(VoucherBarcodeParams params) throws FrameworkException {
        // The caller must be able to see the voucher before its barcode is produced.
        checkVO(Voucher.class, params.getVoucher());
        return voucherService.barcode(params);
    }

    @Override
    public VoucherPackWithIdsVO buy(BuyVouchersDTO params) throws FrameworkException {
        // Checks the buy permission for the target user (the logged user when none is given) and
        // that the type's configuration allows buying for that user.
        User user = checkBuy(params.getUser(), params.getType());
        // Ensure another user is not passed in DTO, such would be checked in checkBuy
        params.setUser(new UserLocatorVO(user.getId()));
        return voucherService.buy(params);
    }

    @Override
    public void cancel(CancelVoucherDTO params) throws FrameworkException {
        Voucher voucher = conversionHandler.convert(Voucher.class, params.getVoucher());
        // Which product flag grants cancelling depends on the pack's buy payment; see
        // configurationsAllowingCancel.
        Set<VoucherConfiguration> configurations = configurationsAllowingCancel(voucher.getPack().getBuy());
        // Rejects the call unless the voucher's configuration is among those allowed; a buyer the
        // session doesn't manage leaves nothing to match.
        PermissionHelper.checkContains(configurations, voucher.getConfiguration());
        voucherService.cancel(params);
    }

    @Override
    public void changeExpirationDate(ChangeVoucherExpirationDateDTO params) throws FrameworkException {
        Voucher voucher = conversionHandler.convert(Voucher.class, params.getVoucher());
        // Only the admin change-expiration flag on the voucher's configuration grants this.
        if (!hasPermissionToChangeExpirationDate(voucher)) {
            throw new PermissionDeniedException();
        }
        voucherService.changeExpirationDate(params);
    }

    @Override
    public FileInfo exportVoucher(@NotNull ExportFormatVO format, @NotNull VoucherVO voucher, boolean markAsPrinted) throws FrameworkException {
        return voucherService.exportVoucher(format, voucher, markAsPrinted);
    }

    @Override
    public FileInfo exportVouchers(@NotNull ExportFormatVO format, @NotNull VoucherQuery query, boolean markAsPrinted) throws FrameworkException {
        // checkQuery narrows the query in place, so the export covers what a search with the same
        // query would return.
        checkQuery(query);
        return voucherService.exportVouchers(format, query, markAsPrinted);
    }

    @Override
    public VoucherPackWithIdsVO generate(GenerateVouchersDTO params) throws FrameworkException {
        // Generating is decided by the configuration of the requested type.
        VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
        checkGenerate(type);
        return voucherService.generate(params);
    }

    @Override
    public BuyVoucherData getBuyData(CreateVoucherDataParams params) throws FrameworkException {
        // Same checks as buy, so buy data is produced only for a user and type the caller could
        // actually buy with.
        User user = checkBuy(params.getUser(), params.getType());
        // Ensure another user is not passed in DTO, such would be checked in checkBuy
        params.setUser(new UserLocatorVO(user.getId()));
        return voucherService.getBuyData(params);
    }

    @Override
    public VoucherData getData(Long id) throws FrameworkException {
        // The service fills in the full data first, and the steps below strip what the caller
        // can't reach, so this call must come first.
        VoucherData data = voucherService.getData(id);
        // The entity is loaded separately because the access checks need the payment entities, not
        // the value objects in data.
        Voucher voucher = find(Voucher.class, id);
        VoucherPack pack = voucher.getPack();

        // Can we access the buy?
        if (data.getBuy() != null && !transactionServiceSecurity.isAccessible(pack.getBuy())) {
            data.setBuy(null);
        }

        // Can we access the redeem?
        if (data.getRedeem() != null && !transactionServiceSecurity.isAccessible(voucher.getRedeem())) {
            data.setRedeem(null);
        }

        // Can we access the refund?
        if (data.getRefund() != null && !transactionServiceSecurity.isAccessible(voucher.getRefund())) {
            data.setRefund(null);
        }

        // Can we cancel this voucher?
        if (data.getCancelAction() != null) {
            // Cancel stays offered only when the voucher's configuration is in the set derived
            // from the buy payment.
            Set<VoucherConfiguration> allowedConfigurations = configurationsAllowingCancel(pack.getBuy());
            if (!allowedConfigurations.contains(voucher.getConfiguration())) {
                data.setCancelAction(null);
            }
        }

        // Can we assign this voucher?
        data.setCanAssign(data.isCanAssign() && voucherConfigurationServiceSecurity.canGenerateVouchers(voucher.getConfiguration()));

        // Can change expiration date?
        data.setCanChangeExpirationDate(data.isCanChangeExpirationDate() && hasPermissionToChangeExpirationDate(voucher));

        return data;
    }

    @Override
    public GenerateVouchersData getGenerateData(CreateVoucherDataParams params) throws FrameworkException {
        // With a type given, generation is checked against that type's configuration; without one,
        // only the general VOUCHERS_GENERATE permission is required.
        if (params.getType() != null) {
            VoucherType type = conversionHandler.convert(VoucherType.class, params.getType());
            checkGenerate(type);
        } else {
            // No specific type was selected - just check the permission
            checkPermission(Permission.VOUCHERS_GENERATE);
        }
        return voucherService.getGenerateData(params);
    }

    @Override
    public RedeemVoucherData getRedeemData(VoucherTransactionDataParams params) throws FrameworkException {
        // Besides the user permission, this checks that the token's voucher configuration allows
        // redeeming and stores the found voucher on params.
        checkRedeem(params);
        return voucherService.getRedeemData(params);
    }

    @Override
    public InitialVoucherUserData getRedeemInitialData(UserLocatorVO userVO) throws FrameworkException {
        // The service receives a fresh locator holding the checked user's id, not the one passed
        // in.
        User user = checkRedeem(userVO);
        // Ensure another user is not passed in DTO, such would be checked in checkRedeem
        return voucherService.getRedeemInitialData(new UserLocatorVO(user.getId()));
    }

    @Override
    public VouchersSearchData getSearchData(VoucherSearchContext context, UserLocatorVO locator) throws FrameworkException {
        // A null context is treated as a general search.
        if (context == null) {
            context = VoucherSearchContext.GENERAL;
        }
        // Check permissions
        switch (context) {
            case GENERAL:
                checkPermission(Permission.VOUCHERS_VIEW);
                break;
            case BOUGHT:
                // Bought and redeemed searches each accept either the own or the user variant of
                // their view permission.
                checkPermission(Permission.MY_VOUCHERS_VIEW_BOUGHT, Permission.USER_VOUCHERS_VIEW_BOUGHT);
                break;
            case REDEEMED:
                checkPermission(Permission.MY_VOUCHERS_VIEW_REDEEMED, Permission.USER_VOUCHERS_VIEW_REDEEMED);
                break;
        }
        // A general search stays general even when a locator is passed; only bought and redeemed
        // searches become user-level and require managing that user.
        if (context != VoucherSearchContext.GENERAL && locator != null) {
            // Becomes a user-level search: check
            checkManagesUser(locator);
        }
        return voucherService.getSearchData(context, locator);
    }

    @Override
    public List<VoucherTypeDetailedVO> listTypesForBuy(UserLocatorVO forUserVO) throws FrameworkException {
        // The service receives only the id of the user checkBuy approved.
        User forUser = checkBuy(forUserVO);
        // Enforce our value, not depending on parameters
        return voucherService.listTypesForBuy(new UserLocatorVO(forUser.getId()));
    }

    @Override
    public VoucherVO loadByToken(String token) throws FrameworkException {
        // Default implementation suffices, then Voucher will have its entity check enabled
        return voucherService.loadByToken(token);
    }

    @Override
    public VoucherTransactionResultVO redeem(RedeemVoucherDTO params) throws FrameworkException {
        checkRedeem(params);
        // The redeem is already done before its payment's visibility is checked, so hiding the
        // transaction never undoes the redeem.
        VoucherTransactionResultVO result = voucherService.redeem(params);
        // The result's transaction is visible only if we have access to it
        try {
            // The redeem has already happened at this point. Only the transaction is hidden when the
            // payment is not visible. Exceptions other than not-found propagate.
            checkVO(Payment.class, result.getTransaction());
        } catch (EntityNotFoundException e) {
            // The caller can't see the payment, so the result is returned without it.
            result.setTransaction(null);
        }
        return result;
    }

    @Override
    public Page<VoucherVO> search(VoucherQuery params) throws FrameworkException {
        // The query is narrowed in place before the search, exactly as for the summary search and
        // the export.
        checkQuery(params);
        return voucherService.search(params);
    }

    @Override
    public VouchersResultsWithSummaryVO searchWithSummary(VoucherQuery params) throws FrameworkException {
        checkQuery(params);
        return voucherService.searchWithSummary(params);
    }

    /**
     * How much of the transactions of the voucher the logged user can see: all of them when the
     * voucher type is accessible (administrators), without who performed or received them for the
     * users who can view the voucher transactions of the owner or buyer, and nothing otherwise
     */
    public VoucherTransactionsVisibility getTransactionVisibility(final Voucher voucher) {
        final VoucherType type = voucher.getPack().getType();
        // Type view access outranks everything else and yields FULL.
        if (voucherTypeServiceSecurity.doHasViewAccess(type)) {
            return VoucherTransactionsVisibility.FULL;
        }
        // Example: a voucher never assigned has no owner, so the pack's buyer is used; if the
        // caller holds the matching view-transactions permission for that buyer, the result is
        // PARTIAL.
        final User owner = voucher.getOwner() != null ? voucher.getOwner() : voucher.getPack().getBuyer();
        // With neither owner nor buyer, the result falls through to NONE.
        if (owner != null && permission(owner).my(Permission.MY_VOUCHERS_VIEW_TRANSACTIONS).user(Permission.USER_VOUCHERS_VIEW_TRANSACTIONS).granted()) {
            return VoucherTransactionsVisibility.PARTIAL;
        }
        return VoucherTransactionsVisibility.NONE;
    }

    /**
     * Whether the logged user can see the given voucher
     */
    @SuppressWarnings("unchecked")
    public boolean isVisible(final Voucher voucher) {
        // Applies the check built by resolveEntityCheck to the current session; the cast is needed
        // because that method returns a wildcard type.
        return ((EntityCheck<Voucher>) resolveEntityCheck()).isVisible(getSessionData(), voucher);
    }

    /**
     * Whether the token of the voucher is to be shown masked: when its configuration doesn't show
     * plain tokens, to anyone but administrators
     */
    public boolean shouldMaskToken(final Voucher voucher) {
        return !voucher.getConfiguration().isShowPlainToken() && !getSessionData().isAdmin();
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // A new check object is built on each call and uses this guard's services for its rules.
        return new BaseEntityCheck<Voucher>(Voucher.class) {

            @Override
            public boolean isVisible(SessionData sessionData, Voucher voucher) {
                // Rules are tried in order, returning at the first that decides: the buy payment,
                // the redeem payment, the redeemed-view permission for the redeemer, then type
                // access.
                VoucherPack pack = voucher.getPack();
                // If we can view the buy, the voucher is visible
                Payment buy = pack.getBuy();
                if (buy != null && transactionServiceSecurity.isAccessible(buy)) {
                    return true;
                }
                // If we can view the redeem, the voucher is visible
                Payment redeem = voucher.getRedeem();
                if (redeem != null && transactionServiceSecurity.isAccessible(redeem)) {
                    return true;
                }
                User redeemer = voucher.getRedeemer();
                // The redeemed-view permission is checked for the redeemer through its own and
                // user variants.
                if (redeemer != null && permission(redeemer).my(Permission.MY_VOUCHERS_VIEW_REDEEMED).user(Permission.USER_VOUCHERS_VIEW_REDEEMED).granted()) {
                    // If we are operator, we need to check the "only own redeems" setting
                    if (voucherService.isOnlyOwnRedeems()) {
                        // With only-own-redeems on, the voucher is visible only if the logged
                        // basic user performed the redeem. A false here is final, and the type
                        // check below is not reached.
                        return sessionData.getLoggedBasicUser().equals(voucher.getRedeemBy());
                    } else {
                        // Admin or no "only own redeems" -> true
                        return true;
                    }
                }
                // Still not visible ... check the type and configuration
                return voucherTypeServiceSecurity.doHasViewAccess(pack.getType()) || voucherTypeServiceSecurity.isAccessible(sessionData, pack.getType());
            }
        };
    }

    /**
     * Resolves the user to act for: the logged user when no locator is given, otherwise the
     * converted locator. The buy permission is then checked for that user before it is returned.
     */
    private User checkBuy(UserLocatorVO userVO) {
        User forUser;
        if (userVO == null) {
            forUser = getLoggedUser();
        } else {
            forUser = conversionHandler.convert(User.class, userVO);
        }
        permission(forUser).my(Permission.MY_VOUCHERS_BUY).user(Permission.USER_VOUCHERS_BUY).check();
        return forUser;
    }

    /**
     * Adds a type check to the user check: the type's configuration must carry the buy flag among
     * the target user's resolved configuration permissions.
     */
    private User checkBuy(UserLocatorVO userVO, VoucherTypeVO typeVO) {
        User user = checkBuy(userVO);
        VoucherType type = conversionHandler.convert(VoucherType.class, typeVO);
        // A null type skips the configuration check, leaving only the user permission.
        if (type != null) {
            Set<VoucherConfiguration> allowedConfigurations = configurationsAllowing(user, QProductVoucher.productVoucher.buy);
            PermissionHelper.checkContains(allowedConfigurations, type.getConfiguration());
        }
        return user;
    }

    private void checkGenerate(VoucherType type) {
        // Expects a non-null type; its configuration must carry the admin generate flag.
        if (!voucherConfigurationServiceSecurity.canGenerateVouchers(type.getConfiguration())) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Rewrites the query in place so the service searches only what the caller may see; it must
     * run before params reach the service.
     */
    private void checkQuery(VoucherQuery params) {
        SessionData sessionData = getSessionData();
        // Buyer and redeemer must be managed
        User buyer = conversionHandler.convert(User.class, params.getBuyer());
        if (buyer != null) {
            checkManagesUser(buyer);
        }
        User redeemer = conversionHandler.convert(User.class, params.getRedeemer());
        if (redeemer != null) {
            checkManagesUser(redeemer);
        }

        // Check access to configurations / types
        User user = ObjectHelper.coalesce(buyer, redeemer);
        boolean redeemed = params.getRedeemer() != null;
        boolean bougth = params.getBuyer() != null;
        // Example: a member's query with neither buyer nor redeemer is treated as a bought search,
        // and further below it is also pinned to the member as buyer.
        if (!sessionData.isAdmin() && !bougth && !redeemed) {
            // For non-admins when no buyer or redeemer is specified,
            // restrict to bought
            bougth = true;
        }
        Set<VoucherConfiguration> visibleConfigurations = new HashSet<VoucherConfiguration>(voucherConfigurationService.listVisible(user, redeemed, bougth));
        // Requested configurations are limited to the visible ones by applyAllowed, and the result
        // is written back into the query.
        Set<VoucherConfiguration> configurations = PermissionHelper.applyAllowed(conversionHandler.convertSet(VoucherConfiguration.class, params.getConfigurations()), visibleConfigurations);
        params.setConfigurations(conversionHandler.convertSet(VoucherConfigurationVO.class, configurations));

        Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, params.getTypes());
        // Remove all types whose configuration isn't in the allowed ones
        types.removeIf(type -> !configurations.contains(type.getConfiguration()));
        params.setTypes(conversionHandler.convertSet(VoucherTypeVO.class, types));

        // Only-own-redeems overrides any redeemer filter: the logged operator's user becomes the
        // redeemer and the operator the redeem-by user.
        if (voucherService.isOnlyOwnRedeems()) {
            // Force the redeemer and redeem by to be this operator
            Operator operator = sessionData.getLoggedOperator();
            params.setRedeemer(new UserVO(operator.getUser().getId()));
            params.setRedeemBy(new BasicUserVO(operator.getId()));
        }

        // buyer and redeemer here are the filters converted at the start, not the redeemer that
        // may have been forced above.
        if (sessionData.isMember() && buyer == null && redeemer == null) {
            // Force the buyer to be the logged user
            UserVO loggedUserVO = new UserVO(sessionData.getLoggedUser().getId());
            params.setBuyer(loggedUserVO);
        }

        // Enforce no group filtering for non administrators
        if (!sessionData.isAdmin()) {
            PermissionHelper.checkEmpty(params.getBuyerGroups());
            PermissionHelper.checkEmpty(params.getRedeemerGroups());
        }
    }

    /**
     * Checks the redeem permission for the target user and pins that user into params. When a
     * token is present, the token's voucher configuration must also allow redeeming for that user.
     */
    private void checkRedeem(VoucherTransactionDataParams params) {
        User user = checkRedeem(params.getUser());
        // Ensure another user is not passed in DTO, such would be checked in checkRedeem
        params.setUser(new UserLocatorVO(user.getId()));

        if (StringHelper.isNotBlank(params.getToken())) {
            try {
                // The found voucher is stored on params as the "voucher" attribute.
                Voucher voucher = voucherService.findByToken(params.getToken(), user);
                params.setAttribute("voucher", voucher);
                // Ensure the configuration is usable for the user
                Set<VoucherConfiguration> allowedConfigurations = configurationsAllowing(user, QProductVoucher.productVoucher.redeem);
                PermissionHelper.checkContains(allowedConfigurations, voucher.getConfiguration());
            } catch (EntityNotFoundException e) {
                // Nothing. The service will raise the correct exception
            }
        }
    }

    private User checkRedeem(UserLocatorVO userVO) {
        // Unlike checkBuy, this first requires a logged session, since with no locator the logged
        // user becomes the target.
        checkLoggedIn();

        User user;
        if (userVO == null) {
            user = getLoggedUser();
        } else {
            user = conversionHandler.convert(User.class, userVO);
        }
        permission(user).my(Permission.MY_VOUCHERS_REDEEM).user(Permission.USER_VOUCHERS_REDEEM).check();
        return user;
    }

    /**
     * Resolves the given user's configuration permissions and keeps the configurations whose flag
     * at path is set.
     */
    private Set<VoucherConfiguration> configurationsAllowing(User user, BooleanPath path) {
        return voucherConfigurationService.resolveVoucherConfigurationPermissions(user).keysSet(path);
    }

    /**
     * Picks which product flag grants cancelling. With no buy, or a buy pending authorization, the
     * admin cancel flag applies. Otherwise the member refund flag applies when the buyer is the
     * logged user, the admin refund flag for admins, and the broker refund flag for anyone else.
     */
    private Set<VoucherConfiguration> configurationsAllowingCancel(Payment buy) {
        SessionData sessionData = getSessionData();
        ProductsAccessor products = sessionData.getProducts();
        // When there's a buy
        if (buy != null) {
            // Check we manage the buyer
            User buyer = buy.getFromUser();
            // An unmanaged buyer gives an empty set, leaving no configuration allowed.
            if (!sessionData.manages(buyer)) {
                return Collections.emptySet();
            }

            // Check which permission to get depending on the payer and if authorization is pending
            if (buy.isPendingAuthorization()) {
                // Pending authorization is checked before who the buyer is, so even the buyer
                // needs the admin cancel flag for such a voucher.
                return products.admin().getVouchers().keysSet(QProductAdminVoucher.productAdminVoucher.cancel);
            } else if (buyer.equals(sessionData.getLoggedUser())) {
                return products.member().getVouchers().keysSet(QProductVoucher.productVoucher.refund);
            } else if (sessionData.isAdmin()) {
                return products.admin().getVouchers().keysSet(QProductAdminVoucher.productAdminVoucher.refund);
            } else {
                return products.broker().getUserVouchers().keysSet(QProductBrokerVoucher.productBrokerVoucher.refund);
            }
        } else {
            return products.admin().getVouchers().keysSet(QProductAdminVoucher.productAdminVoucher.cancel);
        }

    }

    private boolean hasPermissionToChangeExpirationDate(Voucher voucher) {
        // Only the admin change-expiration flag counts here; member and broker products are not
        // consulted.
        Set<VoucherConfiguration> allowedConfigurations = getProducts().admin().getVouchers().keysSet(QProductAdminVoucher.productAdminVoucher.changeExpirationDate);
        return allowedConfigurations.contains(voucher.getConfiguration());
    }

}
