/*
 * Narrows a member's product configuration to what an OIDC client authorization allows, wrapping a
 * delegate accessor built for the same user. Account and payment settings are cut down using the
 * granted scopes and the client's configured accounts and payment types: they are intersected with
 * what the delegate offers, or turned off when the needed scope is missing. Most other settings
 * are forced to an empty, zero, null or "none" value whatever the delegate says, while credit and
 * payment amount limits and the member product list pass through unchanged. Several filtering
 * methods change the collections the delegate returns, so those collections must be modifiable.
 */
package org.alnovel.impl.users;

import org.alnovel.model.users.products.AccountProfileVisibility;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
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
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.entities.users.UserGroup;

/**
 * Implementation of {@link MemberProductAccessor} limited by an Oidc client
 * authorization.
 */
public class OidcMemberProductAccessor extends OidcMemberOrBrokerProductAccessor<MemberProductAccessor> implements MemberProductAccessor {

    /**
     * Adds no state of its own: the token, delegate and granted permission set all go to the
     * superclass, which supplies the scopes, client and delegate used below.
     */
    public OidcMemberProductAccessor(final OidcAccessToken token, final MemberProductAccessor delegate, final Set<Permission> permissions) {
        super(token, delegate, permissions);
    }

    @Override
    public AccountAccessibility getAccountAccessibility() {
        // Access is denied unless an account status or account history scope was granted and at
        // least one of the client's accounts is among the delegate's user accounts. For example, a
        // token holding only the PAYMENT scope yields NEVER even when the accounts overlap. The
        // overlap test uses the delegate's unfiltered accounts, not this class's getUserAccounts.
        if ((!scopes.contains(Scope.ACCOUNT_STATUS) && !scopes.contains(Scope.ACCOUNT_HISTORY)) ||
                !CollectionHelper.containsAny(client.getAccounts(), delegate.getUserAccounts())) {
            return AccountAccessibility.NEVER;
        }
        // Once both checks pass, the delegate's own accessibility is returned unchanged, so a
        // client can never widen it.
        return delegate.getAccountAccessibility();
    }

    /**
     * Like most settings below, fees are not exposed through a client authorization: the result is
     * empty no matter what the delegate holds.
     */
    @Override
    public List<AccountFee> getAccountFees() {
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
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public TimeInterval getDefaultAdPublicationTime() {
        // This returns null rather than an empty value, so callers must handle a missing
        // publication time.
        return null;
    }

    @Override
    public BigDecimal getDefaultCreditLimit() {
        // Credit and payment amount limits are not scope-dependent and pass straight through from
        // the delegate, here and in the limit getters that follow.
        return delegate.getDefaultCreditLimit();
    }

    @Override
    public Set<BasicGroup> getDefaultFilterGroups() {
        // Unlike getGroupsForUserSearch, this returns null rather than an empty set.
        return null;
    }

    @Override
    public BigDecimal getDefaultPaymentAmountLimit() {
        return delegate.getDefaultPaymentAmountLimit();
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerDayLimit() {
        return delegate.getDefaultPaymentAmountPerDayLimit();
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerMonthLimit() {
        return delegate.getDefaultPaymentAmountPerMonthLimit();
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerWeekLimit() {
        return delegate.getDefaultPaymentAmountPerWeekLimit();
    }

    @Override
    public BigDecimal getDefaultPaymentAmountPerYearLimit() {
        return delegate.getDefaultPaymentAmountPerYearLimit();
    }

    @Override
    public BigDecimal getDefaultUpperCreditLimit() {
        return delegate.getDefaultUpperCreditLimit();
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
        // Individual credit limit, initial credit and initial credit type are all null here, while
        // the default limits above still come from the delegate.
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
        // Every ad-related maximum is 0, which turns off ad creation and editing for the client.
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

    @Override
    public List<MemberProduct> getMemberProducts() {
        // The member product list is returned as the delegate gives it, with no scope check.
        return delegate.getMemberProducts();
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
        // Without the PAYMENT scope no payment type is offered, even ones the client is configured
        // for.
        if (!scopes.contains(Scope.PAYMENT)) {
            return Collections.emptyList();
        }
        final List<PaymentTransferType> paymentTypes = delegate.getMyPaymentTypes();
        // The delegate's list is changed in place, so it must be modifiable. For example, delegate
        // types [A, B, C] and client payments {B, D} leave [B].
        paymentTypes.retainAll(client.getPayments());
        return paymentTypes;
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
        // This returns a set holding NONE, an explicit no-access value, rather than an empty set.
        return Collections.singleton(UserGroupAccessibility.NONE);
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
        // Brokers are never shown to the client, whatever the delegate allows.
        return BrokerVisibility.NONE;
    }

    @Override
    public List<PaymentTransferType> getSystemPayments() {
        return Collections.emptyList();
    }

    @Override
    public List<UserAccountType> getUserAccounts() {
        // Builds the union of account types the client may touch; each scope check below adds to
        // it on its own.
        final Set<UserAccountType> allowed = new HashSet<>();
        if (scopes.contains(Scope.ACCOUNT_STATUS) || scopes.contains(Scope.ACCOUNT_HISTORY)) {
            // A status or history scope opens all the accounts configured on the client.
            allowed.addAll(client.getAccounts());
        }
        if (scopes.contains(Scope.PAYMENT)) {
            // A payment scope opens the source account of each client payment type, but only when
            // that source is a user account type; other source kinds are dropped by the filter.
            client.getPayments().stream()
                    .map(TransferType::getFrom)
                    .filter(UserAccountType.class::isInstance)
                    .map(UserAccountType.class::cast)
                    .forEach(allowed::add);
        }
        // When no scope adds anything, this returns before the delegate is asked at all.
        if (allowed.isEmpty()) {
            return Collections.emptyList();
        }
        final List<UserAccountType> userAccounts = delegate.getUserAccounts();
        // The delegate's list is kept in place and in order. For example, delegate accounts [X, Y,
        // Z] with allowed {Z, W} give [Z]. The list must be modifiable.
        userAccounts.retainAll(allowed);
        return userAccounts;
    }

    @Override
    public List<PaymentTransferType> getUserPayments() {
        // Uses the same rule as getMyPaymentTypes: the PAYMENT scope is required, then the result
        // is intersected with the client's payment types.
        if (!scopes.contains(Scope.PAYMENT)) {
            return Collections.emptyList();
        }
        final List<PaymentTransferType> paymentTypes = delegate.getUserPayments();
        paymentTypes.retainAll(client.getPayments());
        return paymentTypes;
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
        return false;
    }

    @Override
    public AccountProfileVisibility getShowAccountInProfile() {
        // Accounts are always hidden in profiles viewed through a client.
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
        // A client gets no groups for registering users.
        return Collections.emptySet();
    }
}
