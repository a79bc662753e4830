/*
 * Declares how each member setting is read from the member products that getMemberProducts
 * returns. Each getter has either a Property annotation, whose access mode names how the products'
 * values are combined, a Resolver class that builds per-item boolean flags, or the ProductsGetter
 * marker. The interface extends MemberOrBrokerProductAccessor and re-declares
 * getUserRegistrationGroups with its own mode. The only code bodies are the two default methods at
 * the end, and both rest on getUserAccounts.
 */
package org.alnovel.impl.users;

import org.alnovel.model.users.products.AccountProfileVisibility;
import java.math.BigDecimal;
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
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.entities.users.UserGroup;

public interface MemberProductAccessor extends MemberOrBrokerProductAccessor {

	/**
	 * MIN here, whereas most single-valued settings below use MAX.
	 */
	@Property(access = PropertyAccess.MIN)
	AccountAccessibility getAccountAccessibility();

	/**
	 * Every List or Set getter in this interface uses ALL. Scalar settings use MAX, MAX_NULL, MIN
	 * or FIRST instead, so a new collection getter would follow the ALL pattern.
	 */
	@Property(access = PropertyAccess.ALL)
	List<AccountFee> getAccountFees();

	@Property(access = PropertyAccess.ALL)
	List<TokenPrincipalType> getActivateUserTokenTypes();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getChargebackPaymentTypes();

	@Property(access = PropertyAccess.ALL)
	List<ContactInfoField> getContactInfoFields();

	/**
	 * Returned as per-operation flags from a resolver rather than as a plain list, because each
	 * operation carries several boolean properties.
	 */
	@Resolver(MemberProductCustomOperationsResolver.class)
	BooleanPropertiesHolder<CustomOperation> getCustomOperations();

	@Property(access = PropertyAccess.MAX)
	TimeInterval getDefaultAdPublicationTime();

	/**
	 * MAX, while the payment limits and the upper credit limit below use MAX_NULL. Keep the mode
	 * when moving a getter between these groups.
	 */
	@Property(access = PropertyAccess.MAX)
	BigDecimal getDefaultCreditLimit();

	@Property(access = PropertyAccess.ALL)
	Set<BasicGroup> getDefaultFilterGroups();

	/**
	 * All five per-period payment amount limits, from per payment through per year, use MAX_NULL,
	 * as does getDefaultUpperCreditLimit. Giving one of them another mode would make it combine
	 * differently from the rest of the set.
	 */
	@Property(access = PropertyAccess.MAX_NULL)
	BigDecimal getDefaultPaymentAmountLimit();

	@Property(access = PropertyAccess.MAX_NULL)
	BigDecimal getDefaultPaymentAmountPerDayLimit();

	@Property(access = PropertyAccess.MAX_NULL)
	BigDecimal getDefaultPaymentAmountPerMonthLimit();

	@Property(access = PropertyAccess.MAX_NULL)
	BigDecimal getDefaultPaymentAmountPerWeekLimit();

	@Property(access = PropertyAccess.MAX_NULL)
	BigDecimal getDefaultPaymentAmountPerYearLimit();

	@Property(access = PropertyAccess.MAX_NULL)
	BigDecimal getDefaultUpperCreditLimit();

	@Property(access = PropertyAccess.MAX)
	MyMessagesForwardOperation getFwdMessageToEmail();

	@Property(access = PropertyAccess.ALL)
	Set<GroupFilterDefault> getGroupFilterDefault();

	@Property(access = PropertyAccess.ALL)
	Set<BasicGroup> getGroupsForUserSearch();

	@Property(access = PropertyAccess.ALL)
	Set<BasicGroup> getGroupsForViewProfile();

	/**
	 * getIndividualCreditLimit and getInitialCredit use plain MAX, like getDefaultCreditLimit,
	 * rather than the MAX_NULL of the limits above.
	 */
	@Property(access = PropertyAccess.MAX)
	BigDecimal getIndividualCreditLimit();

	@Property(access = PropertyAccess.MAX)
	BigDecimal getInitialCredit();

	/**
	 * FIRST: an entity value has no order, so this mode is used instead of MAX.
	 */
	@Property(access = PropertyAccess.FIRST)
	GeneratedTransferType getInitialCreditType();

	/**
	 * The ad and contact limits from here through getMaxContactInfos all use MAX, whether they are
	 * int counts or TimeInterval periods.
	 */
	@Property(access = PropertyAccess.MAX)
	int getMaxAdDescriptionSize();

	@Property(access = PropertyAccess.MAX)
	int getMaxAddressesPerAd();

	@Property(access = PropertyAccess.MAX)
	int getMaxAdImages();

	@Property(access = PropertyAccess.MAX)
	TimeInterval getMaxAdPublicationTime();

	@Property(access = PropertyAccess.MAX)
	int getMaxAds();

	@Property(access = PropertyAccess.MAX)
	int getMaxCategoriesPerAd();

	@Property(access = PropertyAccess.MAX)
	int getMaxContactInfos();

	/**
	 * The products all other values are read from.
	 */
	@ProductsGetter(MemberProduct.class)
	List<MemberProduct> getMemberProducts();

	/**
	 * Resolver getters return a BooleanPropertiesHolder keyed by an entity type, here ad custom
	 * fields. There are five such getters: custom operations, ad fields, token types, vouchers and
	 * wizards.
	 */
	@Resolver(ProductMyAdFieldPropertyResolver.class)
	BooleanPropertiesHolder<AdCustomField> getMyAdFields();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyApproveTicketPaymentTypes();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyCreateTicketPaymentTypes();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyExternalPaymentTypes();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyPaymentRequestsSendToSystem();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyPaymentRequestsSendToUser();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyPaymentRequestTypes();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getMyPaymentTypes();

	@Resolver(ProductMyTokenTypePropertyResolver.class)
	BooleanPropertiesHolder<TokenPrincipalType> getMyTokenTypes();

	@Property(access = PropertyAccess.ALL)
	List<TransferFilter> getMyTransferFilters();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getReceivePaymentRequestTypes();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getReceivePayments();

	@Property(access = PropertyAccess.ALL)
	Set<UserGroupAccessibility> getSearchUsersOnGroups();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getSelfPayments();

	@Property(access = PropertyAccess.ALL)
	List<MessageCategory> getSendMessagesToAdmin();

	/**
	 * Enum-valued display settings such as this one and getShowAccountInProfile use MAX, as do the
	 * booleans below, whereas getAccountAccessibility uses MIN.
	 */
	@Property(access = PropertyAccess.MAX)
	BrokerVisibility getShowBrokers();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getSystemPayments();

	/**
	 * The explicit name overrides the one the getter would give ("userAccounts") with
	 * "userAccount".
	 */
	@Property(access = PropertyAccess.ALL, name = "userAccount")
	List<UserAccountType> getUserAccounts();

	@Property(access = PropertyAccess.ALL)
	List<PaymentTransferType> getUserPayments();

	@Property(access = PropertyAccess.ALL)
	Set<Currency> getViewAdsInOtherCurrencies();

	@Property(access = PropertyAccess.ALL)
	Set<UserGroupAccessibility> getViewProfileOnGroups();

	@Resolver(ProductVouchersPropertyResolver.class)
	BooleanPropertiesHolder<VoucherConfiguration> getVouchers();

	/**
	 * Resolved by MemberProductCustomWizardsResolver, giving enabled and run flags per wizard.
	 */
	@Resolver(MemberProductCustomWizardsResolver.class)
	BooleanPropertiesHolder<UserWizard> getWizards();

	/**
	 * The three boolean flags below, like every other non-collection setting except
	 * getAccountAccessibility and getInitialCreditType, are combined with MAX.
	 */
	@Property(access = PropertyAccess.MAX)
	boolean isAdsRequireAuthorization();

	@Property(access = PropertyAccess.MAX)
	AccountProfileVisibility getShowAccountInProfile();

	@Property(access = PropertyAccess.MAX)
	boolean isShowActivationDateInProfile();

	@Property(access = PropertyAccess.MAX)
	boolean isWebShopAdsRequireAuthorization();

	/**
	 * The Override re-declaration of the inherited getter is what attaches the ALL mode to the
	 * registration groups.
	 */
	@Property(access = PropertyAccess.ALL)
	@Override
	Set<UserGroup> getUserRegistrationGroups();

	/**
	 * Returns whether any of the products has a user account
	 */
	default boolean hasUserAccounts() {
		// True when the list from getUserAccounts, the getter renamed to "userAccount", has at
		// least one element. For example, one account type gives true and an empty list gives
		// false. A null list would throw NullPointerException.
		return !getUserAccounts().isEmpty();
	}

	/**
	 * Returns whether the own accounts can be viewed, which is when there is any user account
	 */
	default boolean isViewMyAccounts() {
		// Delegates instead of repeating the check, so any change to hasUserAccounts changes this
		// result as well.
		return hasUserAccounts();
	}
}
