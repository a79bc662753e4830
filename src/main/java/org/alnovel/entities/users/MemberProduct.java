/*
 * Persists the settings a member product applies, as a JPA entity stored under the discriminator
 * value MEMBER in Product's hierarchy. The settings cover enum options, money limits, ad quotas,
 * publication intervals and many sets of linked groups, payment types, fees, filters and child
 * rows. Nearly every member is a getter and setter over one mapped column or join table, and the
 * set getters hand out the field itself, so callers that mutate it change what gets flushed. A few
 * readers derive their result instead. getCurrency goes through the superclass's userAccount, the
 * boolean readers turn null into false, and five payment getters narrow myPaymentTypes or
 * myPaymentRequestTypes by a TransferTypeDirection through filterPaymentTypes. Child collections
 * mapped by "product" cascade every operation from this entity, but each child's own product
 * reference decides its foreign key.
 */
package org.alnovel.entities.users;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountProfileVisibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.model.users.users.GroupVisibility;

/**
 * Product which will configure the settings of a member account
 * 
 */
@Entity
@DiscriminatorValue("MEMBER")
public class MemberProduct extends Product implements HasCurrency, IMemberOrBrokerProduct {

    /**
     * Serialization identity for this class. Changing the value makes previously serialized
     * instances fail to deserialize with InvalidClassException. Java serialization still honours
     * it although it is package-private rather than private.
     */
    static final long serialVersionUID = 6856207414331803192L;

    /**
     * This and the other enum columns use EnumType.STRING, so rows hold the constant's name.
     * Reordering constants is harmless, but renaming one leaves existing rows unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "member_account_accessibility")
    private AccountAccessibility accountAccessibility;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "member_account_visibility")
    private AccountVisibility accountVisibility;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "member_show_account_in_profile")
    private AccountProfileVisibility showAccountInProfile;

    /**
     * Wrapper type so a NULL column can load. isAdsRequireAuthorization reads null as false, and
     * the setter takes a primitive, so code can only store true or false.
     */
    @Basic
    @Column(name = "member_ads_require_authorization")
    private Boolean adsRequireAuthorization;
    
    /**
     * Same null handling as adsRequireAuthorization: NULL reads as false through
     * isWebShopAdsRequireAuthorization, and the primitive setter never stores null.
     */
    @Basic
    @Column(name = "member_web_shop_ads_require_authorization")
    private Boolean webShopAdsRequireAuthorization;

    /**
     * Starts as NONE rather than null, so a product built in code without calling the setter
     * persists NONE. Most other enum settings here start as null.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "search_users_on_groups")
    private UserGroupAccessibility searchUsersOnGroups = UserGroupAccessibility.NONE;

    /**
     * This side owns the join table. Adding or removing BasicGroup elements here is what inserts
     * or deletes rows in products_groups_user_search. The set starts empty, not null.
     */
    @ManyToMany
    @JoinTable(name = "products_groups_user_search", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groupsForUserSearch = new HashSet<BasicGroup>();

    /**
     * Defaults to NONE like searchUsersOnGroups, so a new product never persists null here unless
     * the setter is given null.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "view_profile_on_groups")
    private UserGroupAccessibility viewProfileOnGroups = UserGroupAccessibility.NONE;

    /**
     * Owning side of products_groups_view_profile; starts as an empty set.
     */
    @ManyToMany
    @JoinTable(name = "products_groups_view_profile", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groupsForViewProfile = new HashSet<BasicGroup>();

    /**
     * No initializer, so it is null on a new product until set or loaded.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "group_filter_default")
    private GroupFilterDefault groupFilterDefault;

    /**
     * Owning side of products_default_filter_groups; element changes here become join-table
     * changes at flush.
     */
    @ManyToMany
    @JoinTable(name = "products_default_filter_groups", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> defaultFilterGroups = new HashSet<BasicGroup>();

    /**
     * Null on a new instance; stored by constant name like the other enum columns.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "group_visibility")
    private GroupVisibility groupVisibility;

    /**
     * mappedBy "product" makes this the inverse side. A ProductMyTokenType is linked only through
     * its own product reference, so adding it here without pointing it back at this product leaves
     * its foreign key unset. CascadeType.ALL still persists, merges and removes it together with
     * this product.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "product")
    private Set<ProductMyTokenType> myTokenTypes = new HashSet<ProductMyTokenType>();

    /**
     * Adds orphanRemoval, so taking a ProductMyAdField out of this set deletes its row at flush.
     * For myTokenTypes, removal only drops the in-memory link.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "product", orphanRemoval = true)
    private Set<ProductMyAdField> myAdFields = new HashSet<ProductMyAdField>();

    /**
     * Owning side of products_activate_user_token_types, joined on token_type_id.
     */
    @ManyToMany
    @JoinTable(name = "products_activate_user_token_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "token_type_id"))
    private Set<TokenPrincipalType> activateUserTokenTypes = new HashSet<TokenPrincipalType>();

    /**
     * Inverse side with full cascade and no orphanRemoval. Removing a voucher from the set alone
     * leaves its row in place.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "product")
    private Set<ProductMemberVoucher> vouchers = new HashSet<ProductMemberVoucher>();

    /**
     * Stored by constant name; null until set.
     */
    @Basic
    @Column(name = "show_brokers")
    @Enumerated(EnumType.STRING)
    private BrokerVisibility showBrokers;

    /**
     * The only collection field without an initializer, so getShowActivitiesInProfile returns null
     * on a freshly constructed product until the setter runs. Its values are rows in
     * show_activities_in_profile keyed by product_id, with the enum name in column "field".
     */
    @ElementCollection
    @CollectionTable(name = "show_activities_in_profile", joinColumns = { @JoinColumn(name = "product_id") })
    @Column(name = "field")
    @Enumerated(EnumType.STRING)
    private Set<UserProfileActivity> showActivitiesInProfile;

    /**
     * Money amounts here are BigDecimal, so the scale travels with the value, and each is null
     * until set.
     */
    @Basic
    @Column(name = "member_initial_credit")
    @CurrencyScale
    private BigDecimal initialCredit;

    /**
     * FetchType.LAZY lets the provider defer loading the GeneratedTransferType until it is first
     * accessed. Reading it after the persistence context has closed therefore depends on the
     * provider's lazy-loading rules.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "member_initial_credit_type_id")
    private GeneratedTransferType initialCreditType;

    /**
     * Independent of individualCreditLimit and defaultUpperCreditLimit; this class does not relate
     * the three values.
     */
    @Basic
    @Column(name = "member_default_credit_limit")
    @CurrencyScale
    private BigDecimal defaultCreditLimit;

    @Basic
    @Column(name = "member_individual_credit_limit")
    @CurrencyScale
    private BigDecimal individualCreditLimit;

    @Basic
    @Column(name = "member_default_upper_limit")
    @CurrencyScale
    private BigDecimal defaultUpperCreditLimit;

    /**
     * This and the four period limits below are separate nullable columns. Nothing in this class
     * keeps, for example, the per-day value at or below the per-week value.
     */
    @Basic
    @Column(name = "default_payment_amount_limit")
    @CurrencyScale
    private BigDecimal defaultPaymentAmountLimit;

    @Basic
    @Column(name = "default_payment_amount_per_day_limit")
    @CurrencyScale
    private BigDecimal defaultPaymentAmountPerDayLimit;

    @Basic
    @Column(name = "default_payment_amount_per_week_limit")
    @CurrencyScale
    private BigDecimal defaultPaymentAmountPerWeekLimit;

    @Basic
    @Column(name = "default_payment_amount_per_month_limit")
    @CurrencyScale
    private BigDecimal defaultPaymentAmountPerMonthLimit;

    @Basic
    @Column(name = "default_payment_amount_per_year_limit")
    @CurrencyScale
    private BigDecimal defaultPaymentAmountPerYearLimit;

    /**
     * Owning side of products_user_external_payment_types, joined on payment_type_id.
     */
    @ManyToMany
    @JoinTable(name = "products_user_external_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> myExternalPaymentTypes = new HashSet<PaymentTransferType>();

    /**
     * Source set for getSelfPayments, getSystemPayments and getUserPayments, which narrow it by
     * direction. Changes here show up in those three.
     */
    @ManyToMany
    @JoinTable(name = "products_user_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> myPaymentTypes = new HashSet<PaymentTransferType>();

    /**
     * Source set for getMyPaymentRequestsSendToSystem and getMyPaymentRequestsSendToUser.
     */
    @ManyToMany
    @JoinTable(name = "products_user_request_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> myPaymentRequestTypes = new HashSet<PaymentTransferType>();

    /**
     * Owning side of products_user_create_ticket_payment_types.
     */
    @ManyToMany
    @JoinTable(name = "products_user_create_ticket_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> myCreateTicketPaymentTypes = new HashSet<PaymentTransferType>();

    /**
     * Owning side of products_user_approve_ticket_payment_types.
     */
    @ManyToMany
    @JoinTable(name = "products_user_approve_ticket_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> myApproveTicketPaymentTypes = new HashSet<PaymentTransferType>();

    /**
     * Owning side of products_user_receive_request_types.
     */
    @ManyToMany
    @JoinTable(name = "products_user_receive_request_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> receivePaymentRequestTypes = new HashSet<PaymentTransferType>();

    /**
     * Owning side of products_user_make_pos_types.
     */
    @ManyToMany
    @JoinTable(name = "products_user_make_pos_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> makePosPaymentTypes = new HashSet<PaymentTransferType>();

    /**
     * Owning side of products_user_receive_pos_types.
     */
    @ManyToMany
    @JoinTable(name = "products_user_receive_pos_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<PaymentTransferType> receivePosPaymentTypes = new HashSet<PaymentTransferType>();

    /**
     * Unlike the payment sets above it holds TransferType, not PaymentTransferType, although its
     * join column is named payment_type_id.
     */
    @ManyToMany
    @JoinTable(name = "products_user_chargeback_payment_types", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "payment_type_id"))
    private Set<TransferType> chargebackPaymentTypes = new HashSet<TransferType>();

    /**
     * Owning side of products_account_fees, joined on account_fee_id.
     */
    @ManyToMany
    @JoinTable(name = "products_account_fees", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "account_fee_id"))
    private Set<AccountFee> accountFees = new HashSet<AccountFee>();

    /**
     * Owning side of products_my_transfer_filters, joined on transfer_filter_id.
     */
    @ManyToMany
    @JoinTable(name = "products_my_transfer_filters", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "transfer_filter_id"))
    private Set<TransferFilter> myTransferFilters = new HashSet<TransferFilter>();

    /**
     * Inverse side with orphanRemoval: removing a field from the set deletes its row at flush.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "product", orphanRemoval = true)
    private Set<ProductOperatorProfileField> operatorProfileFields = new HashSet<ProductOperatorProfileField>();

    /**
     * Integer so a NULL column can load; null on a new product.
     */
    @Basic
    @Column(name = "member_max_ads")
    private Integer maxAds;

    /**
     * The only numeric setting with an initializer, so a new product starts with 1 here while the
     * other maximums start as null.
     */
    @Basic
    @Column(name = "member_max_categories_per_ad")
    private Integer maxCategoriesPerAd = 1;

    @Basic
    @Column(name = "member_max_contact_infos")
    private Integer maxContactInfos;

    /**
     * Owning side of products_contact_info_fields, joined on field_id.
     */
    @ManyToMany
    @JoinTable(name = "products_contact_info_fields", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<ContactInfoField> contactInfoFields = new HashSet<ContactInfoField>();

    @Basic
    @Column(name = "member_max_addresses_per_ad")
    private Integer maxAddressesPerAd;

    /**
     * Its accessors override a supertype's, so other code can reach this value without knowing it
     * is a MemberProduct.
     */
    @Basic
    @Column(name = "member_max_operators")
    private Integer maxOperators;

    @Basic
    @Column(name = "member_max_ad_description_size")
    private Integer maxAdDescriptionSize;

    @Basic
    @Column(name = "member_max_ad_images")
    private Integer maxAdImages;

    /**
     * The overrides send TimeInterval's amount and field to member_default_ad_publication_*
     * columns. Without them this and maxAdPublicationTime would map to the same column names and
     * clash.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "member_default_ad_publication_amount")), @AttributeOverride(name = "field", column = @Column(name = "member_default_ad_publication_field")) })
    private TimeInterval defaultAdPublicationTime;

    /**
     * Mapped to member_max_ad_publication_* columns so it stays apart from
     * defaultAdPublicationTime.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "member_max_ad_publication_amount")), @AttributeOverride(name = "field", column = @Column(name = "member_max_ad_publication_field")) })
    private TimeInterval maxAdPublicationTime;

    /**
     * Inverse side with full cascade; each operation's product reference sets its foreign key.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "product")
    private Set<MemberProductCustomOperation> customOperations = new HashSet<MemberProductCustomOperation>();

    /**
     * Inverse side with full cascade and no orphanRemoval.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "product")
    private Set<MemberProductCustomWizard> wizards = new HashSet<MemberProductCustomWizard>();

    /**
     * Inverse side cascading every operation. Its accessors override a supertype's.
     */
    @OneToMany(mappedBy = "product", cascade = CascadeType.ALL)
    private Set<UserProductNotification> notifications = new HashSet<UserProductNotification>();

    /**
     * Owning side of products_send_messages_to_admin, joined on message_category_id.
     */
    @ManyToMany
    @JoinTable(name = "products_send_messages_to_admin", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "message_category_id"))
    private Set<MessageCategory> sendMessagesToAdmin = new HashSet<MessageCategory>();

    @Basic
    @Column(name = "member_fwd_message_to_email")
    @Enumerated(EnumType.STRING)
    private MyMessagesForwardOperation fwdMessageToEmail;

    /**
     * Read through Boolean.TRUE.equals, so null and FALSE both read as false. Unlike
     * adsRequireAuthorization, its setter accepts null.
     */
    @Basic
    @Column(name = "show_ad_publication_date")
    private Boolean showAdPublicationDate;

    /**
     * Same reading as showAdPublicationDate: only a stored TRUE yields true.
     */
    @Basic
    @Column(name = "show_ad_expiration_date")
    private Boolean showAdExpirationDate;

    /**
     * Holds UserGroup elements rather than BasicGroup; owning side of
     * products_registration_groups.
     */
    @ManyToMany
    @JoinTable(name = "products_registration_groups", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<UserGroup> userRegistrationGroups = new HashSet<UserGroup>();

    /**
     * Owning side of products_view_ads_in_other_currencies, joined on currency_id.
     */
    @ManyToMany
    @JoinTable(name = "products_view_ads_in_other_currencies", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "currency_id"))
    private Set<Currency> viewAdsInOtherCurrencies = new HashSet<Currency>();

    public AccountAccessibility getAccountAccessibility() {
        return accountAccessibility;
    }

    /**
     * Like the other getters that return a set field directly, this hands out the field itself,
     * not a copy. Edits to the returned set become join-table changes at flush.
     */
    public Set<AccountFee> getAccountFees() {
        return accountFees;
    }

    public AccountVisibility getAccountVisibility() {
        return accountVisibility;
    }

    public Set<TokenPrincipalType> getActivateUserTokenTypes() {
        return activateUserTokenTypes;
    }

    public Set<TransferType> getChargebackPaymentTypes() {
        return chargebackPaymentTypes;
    }

    public Set<ContactInfoField> getContactInfoFields() {
        return contactInfoFields;
    }

    /**
     * Meets HasCurrency by reading through the superclass's userAccount instead of storing a
     * currency. A product with no account type yields null instead of throwing
     * NullPointerException, and calling setUserAccount changes the result.
     */
    @Override
    public Currency getCurrency() {
        return userAccount == null ? null : userAccount.getCurrency();
    }

    public Set<MemberProductCustomOperation> getCustomOperations() {
        return customOperations;
    }

    public TimeInterval getDefaultAdPublicationTime() {
        return defaultAdPublicationTime;
    }

    public BigDecimal getDefaultCreditLimit() {
        return defaultCreditLimit;
    }

    public Set<BasicGroup> getDefaultFilterGroups() {
        return defaultFilterGroups;
    }

    public BigDecimal getDefaultPaymentAmountLimit() {
        return defaultPaymentAmountLimit;
    }

    public BigDecimal getDefaultPaymentAmountPerDayLimit() {
        return defaultPaymentAmountPerDayLimit;
    }

    public BigDecimal getDefaultPaymentAmountPerMonthLimit() {
        return defaultPaymentAmountPerMonthLimit;
    }

    public BigDecimal getDefaultPaymentAmountPerWeekLimit() {
        return defaultPaymentAmountPerWeekLimit;
    }

    public BigDecimal getDefaultPaymentAmountPerYearLimit() {
        return defaultPaymentAmountPerYearLimit;
    }

    public BigDecimal getDefaultUpperCreditLimit() {
        return defaultUpperCreditLimit;
    }

    public MyMessagesForwardOperation getFwdMessageToEmail() {
        return fwdMessageToEmail;
    }

    public GroupFilterDefault getGroupFilterDefault() {
        return groupFilterDefault;
    }

    public Set<BasicGroup> getGroupsForUserSearch() {
        return groupsForUserSearch;
    }

    public Set<BasicGroup> getGroupsForViewProfile() {
        return groupsForViewProfile;
    }

    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    public BigDecimal getIndividualCreditLimit() {
        return individualCreditLimit;
    }

    public BigDecimal getInitialCredit() {
        return initialCredit;
    }

    public GeneratedTransferType getInitialCreditType() {
        return initialCreditType;
    }

    public Set<PaymentTransferType> getMakePosPaymentTypes() {
        return makePosPaymentTypes;
    }

    public Integer getMaxAdDescriptionSize() {
        return maxAdDescriptionSize;
    }

    public Integer getMaxAddressesPerAd() {
        return maxAddressesPerAd;
    }

    public Integer getMaxAdImages() {
        return maxAdImages;
    }

    public TimeInterval getMaxAdPublicationTime() {
        return maxAdPublicationTime;
    }

    public Integer getMaxAds() {
        return maxAds;
    }

    /**
     * Returns 1 on a new product because of the field initializer. It can still return null after
     * setMaxCategoriesPerAd(null).
     */
    public Integer getMaxCategoriesPerAd() {
        return maxCategoriesPerAd;
    }

    public Integer getMaxContactInfos() {
        return maxContactInfos;
    }

    /**
     * Overrides a supertype's accessor, so the value is reachable through that contract.
     */
    @Override
    public Integer getMaxOperators() {
        return maxOperators;
    }

    public Set<ProductMyAdField> getMyAdFields() {
        return myAdFields;
    }

    public Set<PaymentTransferType> getMyApproveTicketPaymentTypes() {
        return myApproveTicketPaymentTypes;
    }

    public Set<PaymentTransferType> getMyCreateTicketPaymentTypes() {
        return myCreateTicketPaymentTypes;
    }

    public Set<PaymentTransferType> getMyExternalPaymentTypes() {
        return myExternalPaymentTypes;
    }

    /**
     * Asks filterPaymentTypes for the SYSTEM_TO_USER entries of myPaymentRequestTypes. The system
     * payment getter below uses USER_TO_SYSTEM instead. Nothing is cached, so each call reads the
     * current set.
     */
    public Set<PaymentTransferType> getMyPaymentRequestsSendToSystem() {
        return filterPaymentTypes(myPaymentRequestTypes, TransferTypeDirection.SYSTEM_TO_USER);
    }

    /**
     * Uses USER_TO_USER, the same direction as getUserPayments, but draws from
     * myPaymentRequestTypes instead of myPaymentTypes.
     */
    public Set<PaymentTransferType> getMyPaymentRequestsSendToUser() {
        return filterPaymentTypes(myPaymentRequestTypes, TransferTypeDirection.USER_TO_USER);
    }

    public Set<PaymentTransferType> getMyPaymentRequestTypes() {
        return myPaymentRequestTypes;
    }

    public Set<PaymentTransferType> getMyPaymentTypes() {
        return myPaymentTypes;
    }

    public Set<ProductMyTokenType> getMyTokenTypes() {
        return myTokenTypes;
    }

    public Set<TransferFilter> getMyTransferFilters() {
        return myTransferFilters;
    }

    /**
     * Returns the constant MEMBER without reading any field, matching the entity's discriminator
     * value.
     */
    @Override
    public ProductNature getNature() {
        return ProductNature.MEMBER;
    }

    @Override
    public Set<UserProductNotification> getNotifications() {
        return notifications;
    }

    /**
     * Returns the live set; because of orphanRemoval, removing from it deletes rows at flush.
     */
    @Override
    public Set<ProductOperatorProfileField> getOperatorProfileFields() {
        return operatorProfileFields;
    }

    public Set<PaymentTransferType> getReceivePaymentRequestTypes() {
        return receivePaymentRequestTypes;
    }

    public Set<PaymentTransferType> getReceivePosPaymentTypes() {
        return receivePosPaymentTypes;
    }

    public UserGroupAccessibility getSearchUsersOnGroups() {
        return searchUsersOnGroups;
    }

    /**
     * Narrows myPaymentTypes to USER_TO_SELF through filterPaymentTypes on every call.
     */
    public Set<PaymentTransferType> getSelfPayments() {
        return filterPaymentTypes(myPaymentTypes, TransferTypeDirection.USER_TO_SELF);
    }

    public Set<MessageCategory> getSendMessagesToAdmin() {
        return sendMessagesToAdmin;
    }

    public AccountProfileVisibility getShowAccountInProfile() {
        return showAccountInProfile;
    }

    public Set<UserProfileActivity> getShowActivitiesInProfile() {
        return showActivitiesInProfile;
    }

    public BrokerVisibility getShowBrokers() {
        return showBrokers;
    }

    /**
     * Narrows myPaymentTypes to USER_TO_SYSTEM, the opposite direction from the one
     * getMyPaymentRequestsSendToSystem passes.
     */
    public Set<PaymentTransferType> getSystemPayments() {
        return filterPaymentTypes(myPaymentTypes, TransferTypeDirection.USER_TO_SYSTEM);
    }

    /**
     * Returns the superclass's userAccount field, the same value getCurrency reads.
     */
    public UserAccountType getUserAccount() {
        return userAccount;
    }

    /**
     * Narrows myPaymentTypes to USER_TO_USER through filterPaymentTypes.
     */
    public Set<PaymentTransferType> getUserPayments() {
        return filterPaymentTypes(myPaymentTypes, TransferTypeDirection.USER_TO_USER);
    }

    public Set<UserGroup> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    public Set<Currency> getViewAdsInOtherCurrencies() {
        return viewAdsInOtherCurrencies;
    }

    public UserGroupAccessibility getViewProfileOnGroups() {
        return viewProfileOnGroups;
    }

    public Set<ProductMemberVoucher> getVouchers() {
        return vouchers;
    }

    public Set<MemberProductCustomWizard> getWizards() {
        return wizards;
    }

    /**
     * The null check matters because unboxing a null Boolean throws NullPointerException. A row
     * whose column is NULL therefore reads as false.
     */
    public boolean isAdsRequireAuthorization() {
        return adsRequireAuthorization == null ? false : adsRequireAuthorization;
    }

    /**
     * Boolean.TRUE.equals gives false for both null and FALSE, so no unboxing can fail.
     */
    public boolean isShowAdExpirationDate() {
        return Boolean.TRUE.equals(showAdExpirationDate);
    }

    public boolean isShowAdPublicationDate() {
        return Boolean.TRUE.equals(showAdPublicationDate);
    }

    /**
     * Same null-to-false rule as isAdsRequireAuthorization.
     */
    public boolean isWebShopAdsRequireAuthorization() {
        return webShopAdsRequireAuthorization == null ? false : webShopAdsRequireAuthorization;
    }

    public void setAccountAccessibility(final AccountAccessibility accountAccessibility) {
        this.accountAccessibility = accountAccessibility;
    }

    public void setAccountFees(final Set<AccountFee> accountFees) {
        this.accountFees = accountFees;
    }

    public void setAccountVisibility(final AccountVisibility accountVisibility) {
        this.accountVisibility = accountVisibility;
    }

    public void setActivateUserTokenTypes(final Set<TokenPrincipalType> activateUserTokenTypes) {
        this.activateUserTokenTypes = activateUserTokenTypes;
    }

    /**
     * Takes a primitive, so the stored wrapper is always TRUE or FALSE after this call.
     */
    public void setAdsRequireAuthorization(final boolean adsRequireAuthorization) {
        this.adsRequireAuthorization = adsRequireAuthorization;
    }

    public void setChargebackPaymentTypes(final Set<TransferType> chargebackPaymentTypes) {
        this.chargebackPaymentTypes = chargebackPaymentTypes;
    }

    public void setContactInfoFields(final Set<ContactInfoField> contactInfoFields) {
        this.contactInfoFields = contactInfoFields;
    }

    public void setCustomOperations(final Set<MemberProductCustomOperation> customOperations) {
        this.customOperations = customOperations;
    }

    public void setDefaultAdPublicationTime(TimeInterval defaultAdPublicationTime) {
        this.defaultAdPublicationTime = defaultAdPublicationTime;
    }

    public void setDefaultCreditLimit(final BigDecimal defaultCreditLimit) {
        this.defaultCreditLimit = defaultCreditLimit;
    }

    public void setDefaultFilterGroups(final Set<BasicGroup> defaultFilterGroups) {
        this.defaultFilterGroups = defaultFilterGroups;
    }

    public void setDefaultPaymentAmountLimit(final BigDecimal defaultPaymentAmountLimit) {
        this.defaultPaymentAmountLimit = defaultPaymentAmountLimit;
    }

    public void setDefaultPaymentAmountPerDayLimit(final BigDecimal defaultPaymentAmountPerDayLimit) {
        this.defaultPaymentAmountPerDayLimit = defaultPaymentAmountPerDayLimit;
    }

    public void setDefaultPaymentAmountPerMonthLimit(final BigDecimal defaultPaymentAmountPerMonthLimit) {
        this.defaultPaymentAmountPerMonthLimit = defaultPaymentAmountPerMonthLimit;
    }

    public void setDefaultPaymentAmountPerWeekLimit(final BigDecimal defaultPaymentAmountPerWeekLimit) {
        this.defaultPaymentAmountPerWeekLimit = defaultPaymentAmountPerWeekLimit;
    }

    public void setDefaultPaymentAmountPerYearLimit(final BigDecimal defaultPaymentAmountPerYearLimit) {
        this.defaultPaymentAmountPerYearLimit = defaultPaymentAmountPerYearLimit;
    }

    public void setDefaultUpperCreditLimit(final BigDecimal defaultUpperCreditLimit) {
        this.defaultUpperCreditLimit = defaultUpperCreditLimit;
    }

    public void setFwdMessageToEmail(final MyMessagesForwardOperation fwdMessageToEmail) {
        this.fwdMessageToEmail = fwdMessageToEmail;
    }

    public void setGroupFilterDefault(final GroupFilterDefault groupFilterDefault) {
        this.groupFilterDefault = groupFilterDefault;
    }

    public void setGroupsForUserSearch(final Set<BasicGroup> groupsForUserSearch) {
        this.groupsForUserSearch = groupsForUserSearch;
    }

    public void setGroupsForViewProfile(final Set<BasicGroup> groupsForViewProfile) {
        this.groupsForViewProfile = groupsForViewProfile;
    }

    public void setGroupVisibility(final GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public void setIndividualCreditLimit(final BigDecimal individualCreditLimit) {
        this.individualCreditLimit = individualCreditLimit;
    }

    public void setInitialCredit(final BigDecimal initialCredit) {
        this.initialCredit = initialCredit;
    }

    public void setInitialCreditType(final GeneratedTransferType initialCreditType) {
        this.initialCreditType = initialCreditType;
    }

    public void setMakePosPaymentTypes(final Set<PaymentTransferType> makePosPaymentTypes) {
        this.makePosPaymentTypes = makePosPaymentTypes;
    }

    public void setMaxAdDescriptionSize(final Integer maxAdDescriptionSize) {
        this.maxAdDescriptionSize = maxAdDescriptionSize;
    }

    public void setMaxAddressesPerAd(final Integer maxAddressesPerAd) {
        this.maxAddressesPerAd = maxAddressesPerAd;
    }

    public void setMaxAdImages(final Integer maxAdImages) {
        this.maxAdImages = maxAdImages;
    }

    public void setMaxAdPublicationTime(TimeInterval maxAdPublicationTime) {
        this.maxAdPublicationTime = maxAdPublicationTime;
    }

    public void setMaxAds(final Integer maxAds) {
        this.maxAds = maxAds;
    }

    /**
     * Accepts null, which replaces the initial 1 and then comes back from the getter.
     */
    public void setMaxCategoriesPerAd(final Integer maxCategoriesPerAd) {
        this.maxCategoriesPerAd = maxCategoriesPerAd;
    }

    public void setMaxContactInfos(final Integer maxContactInfos) {
        this.maxContactInfos = maxContactInfos;
    }

    @Override
    public void setMaxOperators(final Integer maxOperators) {
        this.maxOperators = maxOperators;
    }

    public void setMyAdFields(final Set<ProductMyAdField> myAdFields) {
        this.myAdFields = myAdFields;
    }

    public void setMyApproveTicketPaymentTypes(final Set<PaymentTransferType> myApproveTicketPaymentTypes) {
        this.myApproveTicketPaymentTypes = myApproveTicketPaymentTypes;
    }

    public void setMyCreateTicketPaymentTypes(final Set<PaymentTransferType> myCreateTicketPaymentTypes) {
        this.myCreateTicketPaymentTypes = myCreateTicketPaymentTypes;
    }

    public void setMyExternalPaymentTypes(final Set<PaymentTransferType> myExternalPaymentTypes) {
        this.myExternalPaymentTypes = myExternalPaymentTypes;
    }

    /**
     * Replacing this set changes what getMyPaymentRequestsSendToSystem and
     * getMyPaymentRequestsSendToUser derive on their next call.
     */
    public void setMyPaymentRequestTypes(final Set<PaymentTransferType> myPaymentRequestTypes) {
        this.myPaymentRequestTypes = myPaymentRequestTypes;
    }

    /**
     * Replacing this set changes what getSelfPayments, getSystemPayments and getUserPayments
     * derive.
     */
    public void setMyPaymentTypes(final Set<PaymentTransferType> myPaymentTypes) {
        this.myPaymentTypes = myPaymentTypes;
    }

    public void setMyTokenTypes(final Set<ProductMyTokenType> myTokenTypes) {
        this.myTokenTypes = myTokenTypes;
    }

    public void setMyTransferFilters(Set<TransferFilter> myTransferFilters) {
        this.myTransferFilters = myTransferFilters;
    }

    @Override
    public void setNotifications(final Set<UserProductNotification> notifications) {
        this.notifications = notifications;
    }

    /**
     * The given set becomes the orphan-tracked collection; its elements still need their product
     * reference pointing here to be linked.
     */
    @Override
    public void setOperatorProfileFields(final Set<ProductOperatorProfileField> operatorProfileFields) {
        this.operatorProfileFields = operatorProfileFields;
    }

    public void setReceivePaymentRequestTypes(final Set<PaymentTransferType> receivePaymentRequestTypes) {
        this.receivePaymentRequestTypes = receivePaymentRequestTypes;
    }

    public void setReceivePosPaymentTypes(final Set<PaymentTransferType> receivePosPaymentTypes) {
        this.receivePosPaymentTypes = receivePosPaymentTypes;
    }

    public void setSearchUsersOnGroups(final UserGroupAccessibility searchUsersOnGroups) {
        this.searchUsersOnGroups = searchUsersOnGroups;
    }

    public void setSendMessagesToAdmin(final Set<MessageCategory> sendMessagesToAdmin) {
        this.sendMessagesToAdmin = sendMessagesToAdmin;
    }

    public void setShowAccountInProfile(final AccountProfileVisibility showAccountInProfile) {
        this.showAccountInProfile = showAccountInProfile;
    }

    /**
     * The only way for a freshly constructed product to hold a non-null set here.
     */
    public void setShowActivitiesInProfile(Set<UserProfileActivity> showActivitiesInProfile) {
        this.showActivitiesInProfile = showActivitiesInProfile;
    }

    /**
     * Accepts null, which isShowAdExpirationDate then reads as false.
     */
    public void setShowAdExpirationDate(final Boolean showAdExpirationDate) {
        this.showAdExpirationDate = showAdExpirationDate;
    }

    public void setShowAdPublicationDate(final Boolean showAdPublicationDate) {
        this.showAdPublicationDate = showAdPublicationDate;
    }

    public void setShowBrokers(final BrokerVisibility showBrokers) {
        this.showBrokers = showBrokers;
    }

    /**
     * Also changes what getCurrency returns, since it reads its currency from this account type.
     */
    public void setUserAccount(final UserAccountType userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserRegistrationGroups(final Set<UserGroup> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }

    public void setViewAdsInOtherCurrencies(final Set<Currency> viewAdsInOtherCurrencies) {
        this.viewAdsInOtherCurrencies = viewAdsInOtherCurrencies;
    }

    public void setViewProfileOnGroups(final UserGroupAccessibility viewProfileOnGroups) {
        this.viewProfileOnGroups = viewProfileOnGroups;
    }

    public void setVouchers(final Set<ProductMemberVoucher> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Primitive parameter, so a null can never be stored through this setter.
     */
    public void setWebShopAdsRequireAuthorization(final boolean webShopAdsRequireAuthorization) {
        this.webShopAdsRequireAuthorization = webShopAdsRequireAuthorization;
    }

    /**
     * Elements of the new set are linked only if their own product reference points to this
     * product, because the collection is mapped by "product".
     */
    public void setWizards(final Set<MemberProductCustomWizard> wizards) {
        this.wizards = wizards;
    }

}
