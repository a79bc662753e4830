/*
 * Gives an operator a narrowed view of the member product permissions of the wrapped
 * MemberProductAccessor. Each getter either forwards to the delegate, returns a fixed empty or
 * null answer, or checks a flag on the operator group first and forwards only when that flag is
 * set. Three holders (custom operations, own token types and vouchers) are taken from the delegate
 * and have individual flags cleared on their entries before being returned, rather than being
 * rebuilt. Credit and payment limits always come back null, and ad counts fall to zero when ad
 * management is off.
 */
package org.alnovel.impl.users;

import org.alnovel.model.users.products.AccountProfileVisibility;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QMemberProductCustomOperation;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QProductUserVoucher;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.entities.users.UserGroup;

/**
 * An operator product accessor that delegates the permissions to a member one and restricts some of them
 */
public class RestrictedOperatorMemberProductAccessor extends RestrictedOperatorMemberOrBrokerProductAccessor<MemberProductAccessor> implements MemberProductAccessor {

    /**
     * The parent stores the delegate and group that every getter below combines; the permission
     * set is also kept by the parent and is not read in this class.
     */
    public RestrictedOperatorMemberProductAccessor(OperatorGroup group, MemberProductAccessor delegate, Set<Permission> permissions) {
        super(group, delegate, permissions);
    }

    @Override
    public AccountAccessibility getAccountAccessibility() {
        return delegate.getAccountAccessibility();
    }

    @Override
    public List<AccountFee> getAccountFees() {
        // Account fees, activatable token types and contact info fields are always empty for an
        // operator, regardless of group flags or what the delegate holds.
        return Collections.emptyList();
    }

    @Override
    public List<TokenPrincipalType> getActivateUserTokenTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getChargebackPaymentTypes() {
        // This is the gate pattern used throughout: when the group lacks the flag, the caller gets
        // an empty list, otherwise the delegate's list as is. For example, with chargeback off the
        // result is empty even if the delegate lists two types.
        if (!group.isChargebackPayments()) {
            return Collections.emptyList();
        }
        return delegate.getChargebackPaymentTypes();
    }

    @Override
    public List<ContactInfoField> getContactInfoFields() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<CustomOperation> getCustomOperations() {
        BooleanPropertiesHolder<CustomOperation> customOperations = delegate.getCustomOperations();
        // Every entry stays in the holder. For an operation not in the group's own list, only run
        // and runOnOthers are cleared, on the properties object taken from the delegate's holder,
        // and that same holder is returned. Example: the delegate grants run on A and B and the
        // group lists only A, so B stays present with run and runOnOthers cleared, while any other
        // flag on B is left as set.
        for (Map.Entry<CustomOperation, BooleanProperties> entry : customOperations.entries()) {
            if (!group.getCustomOperations().contains(entry.getKey())) {
                BooleanProperties permissions = entry.getValue();
                permissions.clear(QMemberProductCustomOperation.memberProductCustomOperation.run);
                permissions.clear(QMemberProductCustomOperation.memberProductCustomOperation.runOnOthers);
            }
        }
        return customOperations;
    }

    @Override
    public TimeInterval getDefaultAdPublicationTime() {
        if (group.isManageAdvertisements()) {
            return delegate.getDefaultAdPublicationTime();
        } else {
            // Returns null rather than an interval when the operator group cannot manage ads;
            // getMaxAdPublicationTime follows the same rule.
            return null;
        }
    }

    @Override
    public BigDecimal getDefaultCreditLimit() {
        // Every default credit and payment amount limit, the individual credit limit, and the
        // initial credit with its type are null for an operator, so callers of each of these
        // getters get null.
        return null;
    }

    @Override
    public Set<BasicGroup> getDefaultFilterGroups() {
        return delegate.getDefaultFilterGroups();
    }

    @Override
    public BigDecimal getDefaultPaymentAmountLimit() {
        return null;
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerDayLimit() {
        return null;
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerMonthLimit() {
        return null;
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerWeekLimit() {
        return null;
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerYearLimit() {
        return null;
    }

    @Override
    public BigDecimal getDefaultUpperCreditLimit() {
        return null;
    }

    @Override
    public MyMessagesForwardOperation getFwdMessageToEmail() {
        if (!group.isMessages()) {
            // When messaging is off, the enum constant DISABLED is returned instead of null; with
            // messaging on, the delegate's value passes through.
            return MyMessagesForwardOperation.DISABLED;
        }
        return delegate.getFwdMessageToEmail();
    }

    @Override
    public Set<GroupFilterDefault> getGroupFilterDefault() {
        return delegate.getGroupFilterDefault();
    }

    @Override
    public Set<BasicGroup> getGroupsForUserSearch() {
        return delegate.getGroupsForUserSearch();
    }

    @Override
    public Set<BasicGroup> getGroupsForViewProfile() {
        return delegate.getGroupsForViewProfile();
    }

    @Override
    public BigDecimal getIndividualCreditLimit() {
        return null;
    }

    @Override
    public BigDecimal getInitialCredit() {
        return null;
    }

    @Override
    public GeneratedTransferType getInitialCreditType() {
        return null;
    }

    @Override
    public int getMaxAdDescriptionSize() {
        // Description size, addresses per ad and categories per ad are forwarded even when the
        // group cannot manage ads; only images, ad count, publication times and ad fields are
        // gated.
        return delegate.getMaxAdDescriptionSize();
    }

    @Override
    public int getMaxAddressesPerAd() {
        return delegate.getMaxAddressesPerAd();
    }

    @Override
    public int getMaxAdImages() {
        if (group.isManageAdvertisements()) {
            return delegate.getMaxAdImages();
        } else {
            // Returns zero instead of null because the result is an int; getMaxAds uses the same 0
            // fallback.
            return 0;
        }
    }

    @Override
    public TimeInterval getMaxAdPublicationTime() {
        if (group.isManageAdvertisements()) {
            return delegate.getMaxAdPublicationTime();
        } else {
            return null;
        }
    }

    @Override
    public int getMaxAds() {
        if (group.isManageAdvertisements()) {
            return delegate.getMaxAds();
        } else {
            return 0;
        }
    }

    @Override
    public int getMaxCategoriesPerAd() {
        return delegate.getMaxCategoriesPerAd();
    }

    @Override
    public int getMaxContactInfos() {
        return delegate.getMaxContactInfos();
    }

    @Override
    public List<MemberProduct> getMemberProducts() {
        return delegate.getMemberProducts();
    }

    @Override
    public BooleanPropertiesHolder<AdCustomField> getMyAdFields() {
        if (group.isManageAdvertisements()) {
            return delegate.getMyAdFields();
        } else {
            // An empty holder is returned rather than null, the same fallback used for token types
            // and vouchers.
            return BooleanPropertiesHolderImpl.empty();
        }
    }

    @Override
    public List<PaymentTransferType> getMyApproveTicketPaymentTypes() {
        return delegate.getMyApproveTicketPaymentTypes();
    }

    @Override
    public List<PaymentTransferType> getMyCreateTicketPaymentTypes() {
        return delegate.getMyCreateTicketPaymentTypes();
    }

    @Override
    public List<PaymentTransferType> getMyExternalPaymentTypes() {
        return delegate.getMyExternalPaymentTypes();
    }

    @Override
    public List<PaymentTransferType> getMyPaymentRequestsSendToSystem() {
        // All three payment request getters share the isRequestPayments check, while receiving
        // request types is gated separately by isReceivePayments.
        if (group.isRequestPayments()) {
            return delegate.getMyPaymentRequestsSendToSystem();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<PaymentTransferType> getMyPaymentRequestsSendToUser() {
        if (group.isRequestPayments()) {
            return delegate.getMyPaymentRequestsSendToUser();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<PaymentTransferType> getMyPaymentRequestTypes() {
        if (group.isRequestPayments()) {
            return delegate.getMyPaymentRequestTypes();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<PaymentTransferType> getMyPaymentTypes() {
        return delegate.getMyPaymentTypes();
    }

    @Override
    public BooleanPropertiesHolder<TokenPrincipalType> getMyTokenTypes() {
        if (group.isEnableTokenPrincipalType()) {
            BooleanPropertiesHolder<TokenPrincipalType> result = delegate.getMyTokenTypes();
            // Each of block, unblock and cancel is cleared on every token type's properties when
            // the matching group flag is off, independently of the others. Example: the group is
            // enabled with block allowed but unblock and cancel not, so every entry keeps block as
            // the delegate set it and loses unblock and cancel.
            for (BooleanProperties properties : result.values()) {
                if (!group.isBlockTokenPrincipalType()) {
                    properties.clear(QProductMyTokenType.productMyTokenType.block);
                }
                if (!group.isUnblockTokenPrincipalType()) {
                    properties.clear(QProductMyTokenType.productMyTokenType.unblock);
                }
                if (!group.isCancelTokenPrincipalType()) {
                    properties.clear(QProductMyTokenType.productMyTokenType.cancel);
                }
            }
            return result;
        } else {
            return BooleanPropertiesHolderImpl.empty();
        }
    }

    @Override
    public List<TransferFilter> getMyTransferFilters() {
        return delegate.getMyTransferFilters();
    }

    @Override
    public List<PaymentTransferType> getReceivePaymentRequestTypes() {
        // Only the request types to receive are gated here; getReceivePayments below forwards the
        // delegate's list with no group check.
        if (group.isReceivePayments()) {
            return delegate.getReceivePaymentRequestTypes();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<PaymentTransferType> getReceivePayments() {
        return delegate.getReceivePayments();
    }

    @Override
    public Set<UserGroupAccessibility> getSearchUsersOnGroups() {
        return delegate.getSearchUsersOnGroups();
    }

    @Override
    public List<PaymentTransferType> getSelfPayments() {
        return delegate.getSelfPayments();
    }

    @Override
    public List<MessageCategory> getSendMessagesToAdmin() {
        if (group.isMessages()) {
            return delegate.getSendMessagesToAdmin();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public BrokerVisibility getShowBrokers() {
        return delegate.getShowBrokers();
    }

    @Override
    public List<PaymentTransferType> getSystemPayments() {
        return delegate.getSystemPayments();
    }

    @Override
    public List<UserAccountType> getUserAccounts() {
        return delegate.getUserAccounts();
    }

    @Override
    public List<PaymentTransferType> getUserPayments() {
        return delegate.getUserPayments();
    }

    @Override
    public Set<Currency> getViewAdsInOtherCurrencies() {
        return delegate.getViewAdsInOtherCurrencies();
    }

    @Override
    public Set<UserGroupAccessibility> getViewProfileOnGroups() {
        return delegate.getViewProfileOnGroups();
    }

    @Override
    public BooleanPropertiesHolder<VoucherConfiguration> getVouchers() {
        if (group.isRedeemVouchers()) {
            // Buy, viewBought and refund are cleared on every voucher configuration whenever the
            // group may redeem, whatever other flags the group holds; other flags stay as the
            // delegate set them. When redeeming is not allowed, the holder is empty, so no
            // configuration is listed at all.
            QProductUserVoucher pu = QProductUserVoucher.productUserVoucher;
            BooleanPropertiesHolder<VoucherConfiguration> vouchers = delegate.getVouchers();
            vouchers.values().stream()
                    .forEach(prop -> {
                        prop.clear(pu.buy);
                        prop.clear(pu.viewBought);
                        prop.clear(pu.refund);
                    });
            return vouchers;
        } else {
            return BooleanPropertiesHolderImpl.empty();
        }
    }

    @Override
    public BooleanPropertiesHolder<UserWizard> getWizards() {
        // Wizards are never offered to an operator: the result is always an empty holder, without
        // consulting the delegate.
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public boolean isAdsRequireAuthorization() {
        return delegate.isAdsRequireAuthorization();
    }

    @Override
    public AccountProfileVisibility getShowAccountInProfile() {
        return delegate.getShowAccountInProfile();
    }

    @Override
    public boolean isShowActivationDateInProfile() {
        return delegate.isShowActivationDateInProfile();
    }

    @Override
    public boolean isWebShopAdsRequireAuthorization() {
        return delegate.isWebShopAdsRequireAuthorization();
    }

    @Override
    public Set<UserGroup> getUserRegistrationGroups() {
        // Registration groups are forwarded with no group check, like the profile and search
        // visibility getters above.
        return delegate.getUserRegistrationGroups();
    }
}
