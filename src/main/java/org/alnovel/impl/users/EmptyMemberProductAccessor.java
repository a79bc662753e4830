/*
 * Supplies a member product accessor that grants nothing, with a fixed empty or neutral value from
 * each getter here. Collections come back as the immutable empty lists and sets from Collections,
 * and holder-typed settings as BooleanPropertiesHolderImpl.empty(). Ad counts and sizes are zero,
 * flags are false, and amounts, time intervals and other single-object settings are null. Only two
 * single-object settings get a concrete value: NEVER for account accessibility and HIDDEN for
 * showing the account in the profile. One shared instance lives in a static field and getInstance
 * hands it out; the class declares no other fields, so it keeps no state. Other behaviour is
 * inherited from EmptyMemberOrBrokerProductAccessor.
 */
package org.alnovel.impl.users;

import org.alnovel.model.users.products.AccountProfileVisibility;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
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
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.entities.users.UserGroup;

public class EmptyMemberProductAccessor extends EmptyMemberOrBrokerProductAccessor implements MemberProductAccessor {

    /**
     * Built once when the class loads. The constructor takes no arguments and sets nothing, so one
     * instance can serve every caller.
     */
    private final static MemberProductAccessor INSTANCE = new EmptyMemberProductAccessor();

    /**
     * Returns the same object on each call, typed as MemberProductAccessor so that callers see
     * only the interface.
     */
    public static MemberProductAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * Protected rather than private, so subclasses can still be built. Code outside the package
     * that does not subclass must go through getInstance.
     */
    protected EmptyMemberProductAccessor() {
    }

    @Override
    public AccountAccessibility getAccountAccessibility() {
        // NEVER rather than null: account accessibility is one of only two single-value settings
        // in this class that get a concrete enum value.
        return AccountAccessibility.NEVER;
    }

    @Override
    public List<AccountFee> getAccountFees() {
        // Collections.emptyList() returns an immutable list, and add on it throws
        // UnsupportedOperationException, so a caller must copy the list before changing it.
        return Collections.emptyList();
    }

    @Override
    public List<TokenPrincipalType> getActivateUserTokenTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getChargebackPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<ContactInfoField> getContactInfoFields() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<CustomOperation> getCustomOperations() {
        // Holder-typed settings return BooleanPropertiesHolderImpl.empty() rather than null, the
        // same choice as at getMyAdFields, getMyTokenTypes, getVouchers and getWizards.
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public TimeInterval getDefaultAdPublicationTime() {
        // Null here means no value is set, so a caller reading time intervals from this accessor
        // must handle null.
        return null;
    }

    @Override
    public BigDecimal getDefaultCreditLimit() {
        // Every credit and payment-amount limit in this class returns null, never BigDecimal.ZERO,
        // which keeps an unset limit distinct from a limit of zero.
        return null;
    }

    @Override
    public Set<BasicGroup> getDefaultFilterGroups() {
        return Collections.emptySet();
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
        return null;
    }

    @Override
    public Set<GroupFilterDefault> getGroupFilterDefault() {
        return Collections.emptySet();
    }

    @Override
    public Set<BasicGroup> getGroupsForUserSearch() {
        return Collections.emptySet();
    }

    @Override
    public Set<BasicGroup> getGroupsForViewProfile() {
        return Collections.emptySet();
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
        // Numeric maximums are primitive ints and cannot be null, so they return 0 instead;
        // getMaxAds, getMaxAdImages and the other max getters all follow this.
        return 0;
    }

    @Override
    public int getMaxAddressesPerAd() {
        return 0;
    }

    @Override
    public int getMaxAdImages() {
        return 0;
    }

    @Override
    public TimeInterval getMaxAdPublicationTime() {
        return null;
    }

    @Override
    public int getMaxAds() {
        return 0;
    }

    @Override
    public int getMaxCategoriesPerAd() {
        return 0;
    }

    @Override
    public int getMaxContactInfos() {
        return 0;
    }

    /**
     * No member products at all, which matches the empty values every other getter here returns.
     */
    @Override
    public List<MemberProduct> getMemberProducts() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<AdCustomField> getMyAdFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<PaymentTransferType> getMyApproveTicketPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getMyCreateTicketPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getMyExternalPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getMyPaymentRequestsSendToSystem() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getMyPaymentRequestsSendToUser() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getMyPaymentRequestTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getMyPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public BooleanPropertiesHolder<TokenPrincipalType> getMyTokenTypes() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<TransferFilter> getMyTransferFilters() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getReceivePaymentRequestTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getReceivePayments() {
        return Collections.emptyList();
    }

    @Override
    public Set<UserGroupAccessibility> getSearchUsersOnGroups() {
        return Collections.emptySet();
    }

    @Override
    public List<PaymentTransferType> getSelfPayments() {
        return Collections.emptyList();
    }

    @Override
    public List<MessageCategory> getSendMessagesToAdmin() {
        return Collections.emptyList();
    }

    @Override
    public BrokerVisibility getShowBrokers() {
        // Null rather than an enum constant, unlike getAccountAccessibility, which returns NEVER.
        return null;
    }

    @Override
    public List<PaymentTransferType> getSystemPayments() {
        return Collections.emptyList();
    }

    @Override
    public List<UserAccountType> getUserAccounts() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentTransferType> getUserPayments() {
        return Collections.emptyList();
    }

    @Override
    public Set<Currency> getViewAdsInOtherCurrencies() {
        return Collections.emptySet();
    }

    @Override
    public Set<UserGroupAccessibility> getViewProfileOnGroups() {
        return Collections.emptySet();
    }

    @Override
    public BooleanPropertiesHolder<VoucherConfiguration> getVouchers() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<UserWizard> getWizards() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public boolean isAdsRequireAuthorization() {
        // Both authorization flags are false here, so this accessor marks neither ads nor webshop
        // ads as needing authorization.
        return false;
    }

    @Override
    public AccountProfileVisibility getShowAccountInProfile() {
        // HIDDEN rather than null: this is the second single-value setting, beside account
        // accessibility, that gets a concrete enum value.
        return AccountProfileVisibility.HIDDEN;
    }

    @Override
    public boolean isShowActivationDateInProfile() {
        return false;
    }

    @Override
    public boolean isWebShopAdsRequireAuthorization() {
        return false;
    }

    @Override
    public Set<UserGroup> getUserRegistrationGroups() {
        // An empty set of registration groups, like every other group set in this class.
        return Collections.emptySet();
    }
}
