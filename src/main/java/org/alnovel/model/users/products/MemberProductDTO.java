/*
 * Carries a member product's settings as one flat bean of 86 private fields, each matched, in the
 * same order, by a public static constant that names the field as a string and records its value
 * type. Single values use Property, lists of nested product DTO rows use ListProperty, and sets of
 * operations, transfer types, groups and other VOs use SetProperty. Getters and setters only read
 * and write their own field and compute nothing. The notification and operator profile field
 * accessors also implement IMemberOrBrokerProductDTO, so code typed against that interface reaches
 * these two lists.
 */
package org.alnovel.model.users.products;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object of a member product.
 */
public class MemberProductDTO extends ProductDTO implements IMemberOrBrokerProductDTO {

    /**
     * Fixed serialization version; changing it makes streams written under the old value
     * unreadable, while adding fields under the same value keeps older streams readable, with the
     * new fields left at their Java defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each string here equals the name of its field below, so a field rename leaves the two out of
     * step unless the string is edited as well. SEARCH_USERS_ON_GROUPS and VIEW_PROFILE_ON_GROUPS
     * each describe one UserGroupAccessibility value, while the similarly named group sets come
     * later as GROUPS_FOR_USER_SEARCH and GROUPS_FOR_VIEW_PROFILE.
     */
    public static final Property<UserGroupAccessibility, MemberProductDTO> SEARCH_USERS_ON_GROUPS = new Property<>(MemberProductDTO.class, "searchUsersOnGroups", UserGroupAccessibility.class);
    public static final Property<UserGroupAccessibility, MemberProductDTO> VIEW_PROFILE_ON_GROUPS = new Property<>(MemberProductDTO.class, "viewProfileOnGroups", UserGroupAccessibility.class);
    /**
     * USER_ACCOUNT describes one AccountTypeWithCurrencyVO, not a collection, so it names at most
     * one account type.
     */
    public static final Property<AccountTypeWithCurrencyVO, MemberProductDTO> USER_ACCOUNT = new Property<>(MemberProductDTO.class, "userAccount", AccountTypeWithCurrencyVO.class);
    public static final Property<AccountAccessibility, MemberProductDTO> ACCOUNT_ACCESSIBILITY = new Property<>(MemberProductDTO.class, "accountAccessibility", AccountAccessibility.class);
    public static final Property<AccountVisibility, MemberProductDTO> ACCOUNT_VISIBILITY = new Property<>(MemberProductDTO.class, "accountVisibility", AccountVisibility.class);
    /**
     * INITIAL_CREDIT_TYPE and INITIAL_CREDIT are independent properties; nothing here requires the
     * type to be set when the amount is, or the reverse.
     */
    public static final Property<TransferTypeVO, MemberProductDTO> INITIAL_CREDIT_TYPE = new Property<>(MemberProductDTO.class, "initialCreditType", TransferTypeVO.class);
    public static final Property<BigDecimal, MemberProductDTO> INITIAL_CREDIT = new Property<>(MemberProductDTO.class, "initialCredit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_CREDIT_LIMIT = new Property<>(MemberProductDTO.class, "defaultCreditLimit", BigDecimal.class);
    /**
     * Every Boolean-typed property here describes a primitive boolean field, so the value held by
     * the DTO is never null and reads false until set.
     */
    public static final Property<Boolean, MemberProductDTO> MY_ADS_ENABLE = new Property<>(MemberProductDTO.class, "myAdsEnable", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> AD_INTERESTS = new Property<>(MemberProductDTO.class, "adInterests", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> MY_ADS_MANAGE = new Property<>(MemberProductDTO.class, "myAdsManage", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> USER_ADS_VIEW = new Property<>(MemberProductDTO.class, "userAdsView", Boolean.class);
    /**
     * MAX_ADS, MAX_AD_DESCRIPTION_SIZE and MAX_AD_IMAGES are typed Integer but back primitive int
     * fields, unlike MAX_OPERATORS and the three limits after it, whose fields are Integer; only
     * those later four can hold null.
     */
    public static final Property<Integer, MemberProductDTO> MAX_ADS = new Property<>(MemberProductDTO.class, "maxAds", Integer.class);
    public static final Property<Integer, MemberProductDTO> MAX_AD_DESCRIPTION_SIZE = new Property<>(MemberProductDTO.class, "maxAdDescriptionSize", Integer.class);
    public static final Property<Integer, MemberProductDTO> MAX_AD_IMAGES = new Property<>(MemberProductDTO.class, "maxAdImages", Integer.class);
    public static final Property<TimeIntervalDTO, MemberProductDTO> DEFAULT_AD_PUBLICATION_TIME = new Property<>(MemberProductDTO.class, "defaultAdPublicationTime", TimeIntervalDTO.class);
    public static final Property<TimeIntervalDTO, MemberProductDTO> MAX_AD_PUBLICATION_TIME = new Property<>(MemberProductDTO.class, "maxAdPublicationTime", TimeIntervalDTO.class);
    /**
     * Whether a constant is a ListProperty or a SetProperty matches whether its field is declared
     * as a List or a Set, so changing a field's collection kind means changing its constant's
     * class as well.
     */
    public static final ListProperty<ProductMyAdFieldDTO, MemberProductDTO> MY_AD_FIELDS = new ListProperty<>(MemberProductDTO.class, "myAdFields", ProductMyAdFieldDTO.class);
    public static final SetProperty<MyMessagesOperation, MemberProductDTO> MY_MESSAGES = new SetProperty<>(MemberProductDTO.class, "myMessages", MyMessagesOperation.class);
    /**
     * FWD_MESSAGE_TO_EMAIL is a single MyMessagesForwardOperation value, not a set like
     * MY_MESSAGES above it, so at most one option is held.
     */
    public static final Property<MyMessagesForwardOperation, MemberProductDTO> FWD_MESSAGE_TO_EMAIL = new Property<>(MemberProductDTO.class, "fwdMessageToEmail", MyMessagesForwardOperation.class);
    public static final SetProperty<MyReferencesOperation, MemberProductDTO> MY_REFERENCES = new SetProperty<>(MemberProductDTO.class, "myReferences", MyReferencesOperation.class);
    /**
     * MY_TRANSACTION_FEEDBACKS reuses the MyReferencesOperation element type of MY_REFERENCES, but
     * the two are separate sets that are filled independently.
     */
    public static final SetProperty<MyReferencesOperation, MemberProductDTO> MY_TRANSACTION_FEEDBACKS = new SetProperty<>(MemberProductDTO.class, "myTransactionFeedbacks", MyReferencesOperation.class);
    public static final SetProperty<UserProfileActivity, MemberProductDTO> SHOW_ACTIVITIES_IN_PROFILE = new SetProperty<>(MemberProductDTO.class, "showActivitiesInProfile", UserProfileActivity.class);
    /**
     * NOTIFICATIONS names the same list that getNotifications and setNotifications expose through
     * IMemberOrBrokerProductDTO.
     */
    public static final ListProperty<UserProductNotificationDTO, MemberProductDTO> NOTIFICATIONS = new ListProperty<>(MemberProductDTO.class, "notifications", UserProductNotificationDTO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> MY_CREATE_TICKET_PAYMENT_TYPES = new SetProperty<>(MemberProductDTO.class, "myCreateTicketPaymentTypes", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> MY_APPROVE_TICKET_PAYMENT_TYPES = new SetProperty<>(MemberProductDTO.class, "myApproveTicketPaymentTypes", TransferTypeVO.class);
    public static final SetProperty<MyOperatorsOperation, MemberProductDTO> MY_OPERATORS = new SetProperty<>(MemberProductDTO.class, "myOperators", MyOperatorsOperation.class);
    public static final SetProperty<UserGroupVO, MemberProductDTO> USER_REGISTRATION_GROUPS = new SetProperty<>(MemberProductDTO.class, "userRegistrationGroups", UserGroupVO.class);
    public static final ListProperty<ProductMemberVoucherDTO, MemberProductDTO> VOUCHERS = new ListProperty<>(MemberProductDTO.class, "vouchers", ProductMemberVoucherDTO.class);
    /**
     * SELF_PAYMENTS, USER_PAYMENTS and SYSTEM_PAYMENTS share the TransferTypeVO element type but
     * are distinct sets, so one transfer type can be listed in any number of them.
     */
    public static final SetProperty<TransferTypeVO, MemberProductDTO> SELF_PAYMENTS = new SetProperty<>(MemberProductDTO.class, "selfPayments", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> USER_PAYMENTS = new SetProperty<>(MemberProductDTO.class, "userPayments", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> SYSTEM_PAYMENTS = new SetProperty<>(MemberProductDTO.class, "systemPayments", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM = new SetProperty<>(MemberProductDTO.class, "myPaymentRequestsSendToSystem", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> MY_PAYMENT_REQUESTS_SEND_TO_USER = new SetProperty<>(MemberProductDTO.class, "myPaymentRequestsSendToUser", TransferTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> MY_EXTERNAL_PAYMENT_TYPES = new SetProperty<>(MemberProductDTO.class, "myExternalPaymentTypes", TransferTypeVO.class);
    public static final Property<Boolean, MemberProductDTO> USER_OPERATORS_PAY = new Property<>(MemberProductDTO.class, "userOperatorsPay", Boolean.class);
    /**
     * MY_EXTERNAL_PAYMENTS is a set of ExternalPaymentOperation, so it holds at most two distinct
     * values, VIEW and CANCEL, while MY_EXTERNAL_PAYMENT_TYPES above lists transfer types instead.
     */
    public static final SetProperty<ExternalPaymentOperation, MemberProductDTO> MY_EXTERNAL_PAYMENTS = new SetProperty<>(MemberProductDTO.class, "myExternalPayments", ExternalPaymentOperation.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> RECEIVE_POS_PAYMENT_TYPES = new SetProperty<>(MemberProductDTO.class, "receivePosPaymentTypes", TransferTypeVO.class);
    public static final SetProperty<PaymentRequestOperation, MemberProductDTO> MY_PAYMENT_REQUESTS = new SetProperty<>(MemberProductDTO.class, "myPaymentRequests", PaymentRequestOperation.class);
    public static final SetProperty<TicketsOperation, MemberProductDTO> MY_TICKETS = new SetProperty<>(MemberProductDTO.class, "myTickets", TicketsOperation.class);
    public static final SetProperty<ScheduledPaymentsOperation, MemberProductDTO> MY_SCHEDULED_PAYMENTS = new SetProperty<>(MemberProductDTO.class, "myScheduledPayments", ScheduledPaymentsOperation.class);
    public static final SetProperty<AuthorizedPaymentsOperation, MemberProductDTO> MY_AUTHORIZED_PAYMENTS = new SetProperty<>(MemberProductDTO.class, "myAuthorizedPayments", AuthorizedPaymentsOperation.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> CHARGEBACK_PAYMENT_TYPES = new SetProperty<>(MemberProductDTO.class, "chargebackPaymentTypes", TransferTypeVO.class);
    public static final Property<Boolean, MemberProductDTO> MY_IMPORTED_PAYMENTS = new Property<>(MemberProductDTO.class, "myImportedPayments", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> USER_WEB_SHOP_VIEW = new Property<>(MemberProductDTO.class, "userWebShopView", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> MY_AD_QUESTIONS_ENABLE = new Property<>(MemberProductDTO.class, "myAdQuestionsEnable", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> MY_WEB_SHOP_QUESTIONS_ENABLE = new Property<>(MemberProductDTO.class, "myWebShopQuestionsEnable", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> MY_WEB_SHOP_MANAGE = new Property<>(MemberProductDTO.class, "myWebShopManage", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> MY_WEB_SHOP_ENABLE = new Property<>(MemberProductDTO.class, "myWebShopEnable", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> MY_FAVORITE_ADS_ENABLE = new Property<>(MemberProductDTO.class, "myFavoriteAdsEnable", Boolean.class);
    /**
     * SEND_MESSAGES_TO_ADMIN and DOCUMENT_CATEGORY_VIEW are sets of category VOs, followed by the
     * plain MY_INDIVIDUAL_DOCUMENTS flag, which is not tied to either set.
     */
    public static final SetProperty<MessageCategoryVO, MemberProductDTO> SEND_MESSAGES_TO_ADMIN = new SetProperty<>(MemberProductDTO.class, "sendMessagesToAdmin", MessageCategoryVO.class);
    public static final SetProperty<DocumentCategoryVO, MemberProductDTO> DOCUMENT_CATEGORY_VIEW = new SetProperty<>(MemberProductDTO.class, "documentCategoryView", DocumentCategoryVO.class);
    public static final Property<Boolean, MemberProductDTO> MY_INDIVIDUAL_DOCUMENTS = new Property<>(MemberProductDTO.class, "myIndividualDocuments", Boolean.class);
    public static final SetProperty<TransferFilterWithAccountTypeVO, MemberProductDTO> MY_TRANSFER_FILTERS = new SetProperty<>(MemberProductDTO.class, "myTransferFilters", TransferFilterWithAccountTypeVO.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> MAKE_POS_PAYMENT_TYPES = new SetProperty<>(MemberProductDTO.class, "makePosPaymentTypes", TransferTypeVO.class);
    /**
     * CUSTOM_OPERATIONS and WIZARDS hold lists of MemberProductCustomOperationDTO and
     * MemberProductCustomWizardDTO entries, each carrying its own run and enabled flags rather
     * than being a bare VO.
     */
    public static final ListProperty<MemberProductCustomOperationDTO, MemberProductDTO> CUSTOM_OPERATIONS = new ListProperty<>(MemberProductDTO.class, "customOperations", MemberProductCustomOperationDTO.class);
    public static final ListProperty<ProductMyTokenTypeDTO, MemberProductDTO> MY_TOKEN_TYPES = new ListProperty<>(MemberProductDTO.class, "myTokenTypes", ProductMyTokenTypeDTO.class);
    public static final ListProperty<MemberProductCustomWizardDTO, MemberProductDTO> WIZARDS = new ListProperty<>(MemberProductDTO.class, "wizards", MemberProductCustomWizardDTO.class);
    public static final ListProperty<ProductOperatorProfileFieldDTO, MemberProductDTO> OPERATOR_PROFILE_FIELDS = new ListProperty<>(MemberProductDTO.class, "operatorProfileFields", ProductOperatorProfileFieldDTO.class);
    public static final Property<Boolean, MemberProductDTO> WEB_SHOP_ADS_REQUIRE_AUTHORIZATION = new Property<>(MemberProductDTO.class, "webShopAdsRequireAuthorization", Boolean.class);
    /**
     * VIEW_ADS_IN_OTHER_CURRENCIES is a CurrencyVO set; to a caller reading the getter, an empty
     * set and a null field are two different states.
     */
    public static final SetProperty<CurrencyVO, MemberProductDTO> VIEW_ADS_IN_OTHER_CURRENCIES = new SetProperty<>(MemberProductDTO.class, "viewAdsInOtherCurrencies", CurrencyVO.class);
    /**
     * SHOW_BROKERS holds one BrokerVisibility value, NONE, ALL or ONLY_MAIN, or null when never
     * set.
     */
    public static final Property<BrokerVisibility, MemberProductDTO> SHOW_BROKERS = new Property<>(MemberProductDTO.class, "showBrokers", BrokerVisibility.class);
    public static final Property<AccountProfileVisibility, MemberProductDTO> SHOW_ACCOUNT_IN_PROFILE = new Property<>(MemberProductDTO.class, "showAccountInProfile", AccountProfileVisibility.class);
    public static final SetProperty<TransferTypeVO, MemberProductDTO> RECEIVE_PAYMENT_REQUEST_TYPES = new SetProperty<>(MemberProductDTO.class, "receivePaymentRequestTypes", TransferTypeVO.class);
    /**
     * These four limit properties are typed Integer over Integer fields, so unlike MAX_ADS they
     * can describe a value that is absent rather than zero.
     */
    public static final Property<Integer, MemberProductDTO> MAX_OPERATORS = new Property<>(MemberProductDTO.class, "maxOperators", Integer.class);
    public static final Property<Integer, MemberProductDTO> MAX_CONTACT_INFOS = new Property<>(MemberProductDTO.class, "maxContactInfos", Integer.class);
    public static final Property<Integer, MemberProductDTO> MAX_CATEGORIES_PER_AD = new Property<>(MemberProductDTO.class, "maxCategoriesPerAd", Integer.class);
    public static final Property<Integer, MemberProductDTO> MAX_ADDRESSES_PER_AD = new Property<>(MemberProductDTO.class, "maxAddressesPerAd", Integer.class);
    public static final Property<Boolean, MemberProductDTO> SHOW_AD_EXPIRATION_DATE = new Property<>(MemberProductDTO.class, "showAdExpirationDate", Boolean.class);
    public static final Property<Boolean, MemberProductDTO> SHOW_AD_PUBLICATION_DATE = new Property<>(MemberProductDTO.class, "showAdPublicationDate", Boolean.class);
    /**
     * These group sets use BasicGroupVO, while USER_REGISTRATION_GROUPS uses UserGroupVO; generic
     * set types are invariant in Java, so a Set<UserGroupVO> cannot be passed where a
     * Set<BasicGroupVO> is expected without copying into a new set.
     */
    public static final SetProperty<BasicGroupVO, MemberProductDTO> GROUPS_FOR_VIEW_PROFILE = new SetProperty<>(MemberProductDTO.class, "groupsForViewProfile", BasicGroupVO.class);
    public static final SetProperty<BasicGroupVO, MemberProductDTO> GROUPS_FOR_USER_SEARCH = new SetProperty<>(MemberProductDTO.class, "groupsForUserSearch", BasicGroupVO.class);
    public static final Property<GroupVisibility, MemberProductDTO> GROUP_VISIBILITY = new Property<>(MemberProductDTO.class, "groupVisibility", GroupVisibility.class);
    public static final Property<GroupFilterDefault, MemberProductDTO> GROUP_FILTER_DEFAULT = new Property<>(MemberProductDTO.class, "groupFilterDefault", GroupFilterDefault.class);
    public static final SetProperty<BasicGroupVO, MemberProductDTO> DEFAULT_FILTER_GROUPS = new SetProperty<>(MemberProductDTO.class, "defaultFilterGroups", BasicGroupVO.class);
    public static final SetProperty<CustomFieldVO, MemberProductDTO> CONTACT_INFO_FIELDS = new SetProperty<>(MemberProductDTO.class, "contactInfoFields", CustomFieldVO.class);
    public static final Property<Boolean, MemberProductDTO> ADS_REQUIRE_AUTHORIZATION = new Property<>(MemberProductDTO.class, "adsRequireAuthorization", Boolean.class);
    /**
     * ACTIVATE_USER_TOKEN_TYPES lists TokenPrincipalTypeVO values, separate from the
     * MY_TOKEN_TYPES list of ProductMyTokenTypeDTO rows declared earlier.
     */
    public static final SetProperty<TokenPrincipalTypeVO, MemberProductDTO> ACTIVATE_USER_TOKEN_TYPES = new SetProperty<>(MemberProductDTO.class, "activateUserTokenTypes", TokenPrincipalTypeVO.class);
    /**
     * ACCOUNT_FEES is a set of AccountFeeVO, so the fees have no order and equal fees collapse
     * into one entry.
     */
    public static final SetProperty<AccountFeeVO, MemberProductDTO> ACCOUNT_FEES = new SetProperty<>(MemberProductDTO.class, "accountFees", AccountFeeVO.class);
    /**
     * The credit and payment amount limits are BigDecimal properties with no unit, scale or sign
     * recorded here, and any of them may be null.
     */
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_UPPER_CREDIT_LIMIT = new Property<>(MemberProductDTO.class, "defaultUpperCreditLimit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> INDIVIDUAL_CREDIT_LIMIT = new Property<>(MemberProductDTO.class, "individualCreditLimit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_PAYMENT_AMOUNT_LIMIT = new Property<>(MemberProductDTO.class, "defaultPaymentAmountLimit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_PAYMENT_AMOUNT_PER_DAY_LIMIT = new Property<>(MemberProductDTO.class, "defaultPaymentAmountPerDayLimit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_PAYMENT_AMOUNT_PER_WEEK_LIMIT = new Property<>(MemberProductDTO.class, "defaultPaymentAmountPerWeekLimit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_PAYMENT_AMOUNT_PER_MONTH_LIMIT = new Property<>(MemberProductDTO.class, "defaultPaymentAmountPerMonthLimit", BigDecimal.class);
    public static final Property<BigDecimal, MemberProductDTO> DEFAULT_PAYMENT_AMOUNT_PER_YEAR_LIMIT = new Property<>(MemberProductDTO.class, "defaultPaymentAmountPerYearLimit", BigDecimal.class);

    /**
     * Fields follow the order of the constants above and have no initializers, so object fields,
     * every collection included, start null, booleans start false and the three int ad limits
     * start 0.
     */
    private UserGroupAccessibility searchUsersOnGroups;
    private UserGroupAccessibility viewProfileOnGroups;
    /**
     * A single account type with its currency; nothing in this class ties it to the credit amounts
     * or limits below.
     */
    private AccountTypeWithCurrencyVO userAccount;
    private AccountAccessibility accountAccessibility;
    private AccountVisibility accountVisibility;
    /**
     * The initial credit type and amount are set and read separately, so either may be null while
     * the other holds a value.
     */
    private TransferTypeVO initialCreditType;
    private BigDecimal initialCredit;
    /**
     * Stored exactly as given, scale included: 100 and 100.00 compare equal with compareTo but not
     * with equals, so comparisons of limits read from this DTO give different answers depending on
     * which is used.
     */
    private BigDecimal defaultCreditLimit;
    private boolean myAdsEnable;
    private boolean adInterests;
    private boolean myAdsManage;
    private boolean userAdsView;
    /**
     * Primitive int, so a DTO whose setter was never called reports maxAds as 0, indistinguishable
     * from an explicit 0; maxOperators further down reports null in the same situation.
     */
    private int maxAds;
    private int maxAdDescriptionSize;
    private int maxAdImages;
    /**
     * Both publication times are TimeIntervalDTO references; the DTO keeps whatever object it was
     * given, so editing that object afterwards also changes what this DTO returns.
     */
    private TimeIntervalDTO defaultAdPublicationTime;
    private TimeIntervalDTO maxAdPublicationTime;
    /**
     * Lists keep insertion order and allow duplicates, so the order of ad field rows set here is
     * the order getMyAdFields returns.
     */
    private List<ProductMyAdFieldDTO> myAdFields;
    /**
     * A set of message operations beside the single fwdMessageToEmail value below; the two are
     * independent fields with no check linking them.
     */
    private Set<MyMessagesOperation> myMessages;
    private MyMessagesForwardOperation fwdMessageToEmail;
    private Set<MyReferencesOperation> myReferences;
    private Set<MyReferencesOperation> myTransactionFeedbacks;
    private Set<UserProfileActivity> showActivitiesInProfile;
    private List<UserProductNotificationDTO> notifications;
    /**
     * Ticket payment types are split into create and approve sets; a transfer type may be in one,
     * both or neither.
     */
    private Set<TransferTypeVO> myCreateTicketPaymentTypes;
    private Set<TransferTypeVO> myApproveTicketPaymentTypes;
    private Set<MyOperatorsOperation> myOperators;
    /**
     * Registration groups are typed UserGroupVO, a different type from the BasicGroupVO used by
     * the group filter and search sets further down.
     */
    private Set<UserGroupVO> userRegistrationGroups;
    /**
     * Vouchers are held as ProductMemberVoucherDTO rows in a list, so their order is kept.
     */
    private List<ProductMemberVoucherDTO> vouchers;
    private Set<TransferTypeVO> selfPayments;
    private Set<TransferTypeVO> userPayments;
    private Set<TransferTypeVO> systemPayments;
    /**
     * Payment request types are kept per destination, system and user, plus
     * receivePaymentRequestTypes further down; none of these sets is checked against the others.
     */
    private Set<TransferTypeVO> myPaymentRequestsSendToSystem;
    private Set<TransferTypeVO> myPaymentRequestsSendToUser;
    private Set<TransferTypeVO> myExternalPaymentTypes;
    private boolean userOperatorsPay;
    /**
     * Holds at most VIEW and CANCEL, since a set ignores a repeated enum constant.
     */
    private Set<ExternalPaymentOperation> myExternalPayments;
    /**
     * receivePosPaymentTypes and makePosPaymentTypes further down are two independent sets.
     */
    private Set<TransferTypeVO> receivePosPaymentTypes;
    private Set<PaymentRequestOperation> myPaymentRequests;
    private Set<TicketsOperation> myTickets;
    private Set<ScheduledPaymentsOperation> myScheduledPayments;
    private Set<AuthorizedPaymentsOperation> myAuthorizedPayments;
    /**
     * Chargeback payment types form their own set, unrelated to the self, user and system payment
     * sets above.
     */
    private Set<TransferTypeVO> chargebackPaymentTypes;
    /**
     * The boolean flags from here to myFavoriteAdsEnable are independent; setting myWebShopManage
     * true, for example, leaves myWebShopEnable as it was.
     */
    private boolean myImportedPayments;
    private boolean userWebShopView;
    private boolean myAdQuestionsEnable;
    private boolean myWebShopQuestionsEnable;
    private boolean myWebShopManage;
    private boolean myWebShopEnable;
    private boolean myFavoriteAdsEnable;
    /**
     * Message categories and document categories are held as sets of VOs, so membership follows
     * the element type's equals and hashCode.
     */
    private Set<MessageCategoryVO> sendMessagesToAdmin;
    private Set<DocumentCategoryVO> documentCategoryView;
    private boolean myIndividualDocuments;
    private Set<TransferFilterWithAccountTypeVO> myTransferFilters;
    private Set<TransferTypeVO> makePosPaymentTypes;
    /**
     * The four lists from here down hold nested product DTO rows, not plain VOs; each keeps the
     * caller's list object and its order.
     */
    private List<MemberProductCustomOperationDTO> customOperations;
    private List<ProductMyTokenTypeDTO> myTokenTypes;
    /**
     * Each wizard entry has its own run and enabled flags, so two entries for the same wizard
     * could carry different flags, and the list does not prevent such duplicates.
     */
    private List<MemberProductCustomWizardDTO> wizards;
    /**
     * Together with notifications, this list satisfies IMemberOrBrokerProductDTO.
     */
    private List<ProductOperatorProfileFieldDTO> operatorProfileFields;
    private boolean webShopAdsRequireAuthorization;
    /**
     * Currencies are held as a set of CurrencyVO, so no currency is listed twice under the element
     * type's own equality.
     */
    private Set<CurrencyVO> viewAdsInOtherCurrencies;
    /**
     * Null until set; otherwise one of NONE, ALL or ONLY_MAIN.
     */
    private BrokerVisibility showBrokers;
    private AccountProfileVisibility showAccountInProfile;
    private Set<TransferTypeVO> receivePaymentRequestTypes;
    /**
     * Integer, not int, so each of these four limits can be null; unboxing a null value, as in int
     * n = getMaxOperators(), throws NullPointerException.
     */
    private Integer maxOperators;
    private Integer maxContactInfos;
    private Integer maxCategoriesPerAd;
    private Integer maxAddressesPerAd;
    /**
     * The two ad date display flags are separate booleans, and both read false on a new DTO.
     */
    private boolean showAdExpirationDate;
    private boolean showAdPublicationDate;
    /**
     * These two group sets sit beside the viewProfileOnGroups and searchUsersOnGroups values
     * declared at the top; this class keeps them independent and fills neither from the other.
     */
    private Set<BasicGroupVO> groupsForViewProfile;
    private Set<BasicGroupVO> groupsForUserSearch;
    /**
     * Group visibility, the default filter kind and the default filter groups are three separate
     * fields; nothing here fills defaultFilterGroups from groupFilterDefault.
     */
    private GroupVisibility groupVisibility;
    private GroupFilterDefault groupFilterDefault;
    private Set<BasicGroupVO> defaultFilterGroups;
    /**
     * Contact info fields are CustomFieldVO entries in a set, independent of the maxContactInfos
     * count above.
     */
    private Set<CustomFieldVO> contactInfoFields;
    private boolean adsRequireAuthorization;
    private Set<TokenPrincipalTypeVO> activateUserTokenTypes;
    private Set<AccountFeeVO> accountFees;
    /**
     * Upper and individual credit limits sit apart from defaultCreditLimit near the top; the three
     * are unrelated fields, so any combination of values, null included, is accepted.
     */
    private BigDecimal defaultUpperCreditLimit;
    private BigDecimal individualCreditLimit;
    /**
     * The payment amount limits for one payment, a day, a week, a month and a year are five
     * separate BigDecimal fields with no cross-check, so a per-day value of 500 alongside a
     * per-week value of 100 is stored as is.
     */
    private BigDecimal defaultPaymentAmountLimit;
    private BigDecimal defaultPaymentAmountPerDayLimit;
    private BigDecimal defaultPaymentAmountPerWeekLimit;
    private BigDecimal defaultPaymentAmountPerMonthLimit;
    private BigDecimal defaultPaymentAmountPerYearLimit;

    /**
     * Getters return the field itself; for collection fields that is the DTO's own set or list, so
     * a caller adding to it changes this DTO, unless the stored collection itself rejects changes.
     */
    public AccountAccessibility getAccountAccessibility() {
        return accountAccessibility;
    }

    /**
     * Returns null until setAccountFees has been called, since the field has no initial value.
     */
    public Set<AccountFeeVO> getAccountFees() {
        return accountFees;
    }

    public AccountVisibility getAccountVisibility() {
        return accountVisibility;
    }

    public Set<TokenPrincipalTypeVO> getActivateUserTokenTypes() {
        return activateUserTokenTypes;
    }

    public Set<TransferTypeVO> getChargebackPaymentTypes() {
        return chargebackPaymentTypes;
    }

    public Set<CustomFieldVO> getContactInfoFields() {
        return contactInfoFields;
    }

    public List<MemberProductCustomOperationDTO> getCustomOperations() {
        return customOperations;
    }

    public TimeIntervalDTO getDefaultAdPublicationTime() {
        return defaultAdPublicationTime;
    }

    /**
     * May return null, so arithmetic on the returned limit has to handle that case first.
     */
    public BigDecimal getDefaultCreditLimit() {
        return defaultCreditLimit;
    }

    public Set<BasicGroupVO> getDefaultFilterGroups() {
        return defaultFilterGroups;
    }

    /**
     * Returns the value most recently passed to setDefaultPaymentAmountLimit unchanged, with no
     * rounding or scale adjustment.
     */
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

    public Set<DocumentCategoryVO> getDocumentCategoryView() {
        return documentCategoryView;
    }

    /**
     * Returns a single operation value, null when unset, not a set.
     */
    public MyMessagesForwardOperation getFwdMessageToEmail() {
        return fwdMessageToEmail;
    }

    public GroupFilterDefault getGroupFilterDefault() {
        return groupFilterDefault;
    }

    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    public Set<BasicGroupVO> getGroupsForUserSearch() {
        return groupsForUserSearch;
    }

    public Set<BasicGroupVO> getGroupsForViewProfile() {
        return groupsForViewProfile;
    }

    public BigDecimal getIndividualCreditLimit() {
        return individualCreditLimit;
    }

    public BigDecimal getInitialCredit() {
        return initialCredit;
    }

    public TransferTypeVO getInitialCreditType() {
        return initialCreditType;
    }

    public Set<TransferTypeVO> getMakePosPaymentTypes() {
        return makePosPaymentTypes;
    }

    /**
     * Returns an int, so this accessor never yields null; an unset value reads 0.
     */
    public int getMaxAdDescriptionSize() {
        return maxAdDescriptionSize;
    }

    public int getMaxAdImages() {
        return maxAdImages;
    }

    public TimeIntervalDTO getMaxAdPublicationTime() {
        return maxAdPublicationTime;
    }

    /**
     * Returns an Integer that may be null, unlike getMaxAds, which returns a primitive.
     */
    public Integer getMaxAddressesPerAd() {
        return maxAddressesPerAd;
    }

    public int getMaxAds() {
        return maxAds;
    }

    public Integer getMaxCategoriesPerAd() {
        return maxCategoriesPerAd;
    }

    public Integer getMaxContactInfos() {
        return maxContactInfos;
    }

    public Integer getMaxOperators() {
        return maxOperators;
    }

    public List<ProductMyAdFieldDTO> getMyAdFields() {
        return myAdFields;
    }

    public Set<TransferTypeVO> getMyApproveTicketPaymentTypes() {
        return myApproveTicketPaymentTypes;
    }

    public Set<AuthorizedPaymentsOperation> getMyAuthorizedPayments() {
        return myAuthorizedPayments;
    }

    public Set<TransferTypeVO> getMyCreateTicketPaymentTypes() {
        return myCreateTicketPaymentTypes;
    }

    public Set<TransferTypeVO> getMyExternalPaymentTypes() {
        return myExternalPaymentTypes;
    }

    public Set<ExternalPaymentOperation> getMyExternalPayments() {
        return myExternalPayments;
    }

    public Set<MyMessagesOperation> getMyMessages() {
        return myMessages;
    }

    public Set<MyOperatorsOperation> getMyOperators() {
        return myOperators;
    }

    public Set<PaymentRequestOperation> getMyPaymentRequests() {
        return myPaymentRequests;
    }

    public Set<TransferTypeVO> getMyPaymentRequestsSendToSystem() {
        return myPaymentRequestsSendToSystem;
    }

    public Set<TransferTypeVO> getMyPaymentRequestsSendToUser() {
        return myPaymentRequestsSendToUser;
    }

    public Set<MyReferencesOperation> getMyReferences() {
        return myReferences;
    }

    public Set<ScheduledPaymentsOperation> getMyScheduledPayments() {
        return myScheduledPayments;
    }

    public Set<TicketsOperation> getMyTickets() {
        return myTickets;
    }

    public List<ProductMyTokenTypeDTO> getMyTokenTypes() {
        return myTokenTypes;
    }

    public Set<MyReferencesOperation> getMyTransactionFeedbacks() {
        return myTransactionFeedbacks;
    }

    public Set<TransferFilterWithAccountTypeVO> getMyTransferFilters() {
        return myTransferFilters;
    }

    /**
     * Implements IMemberOrBrokerProductDTO.getNotifications by returning the stored list as is,
     * null included.
     */
    public List<UserProductNotificationDTO> getNotifications() {
        return notifications;
    }

    /**
     * Implements the interface's operator profile field getter the same way, returning the stored
     * list or null.
     */
    public List<ProductOperatorProfileFieldDTO> getOperatorProfileFields() {
        return operatorProfileFields;
    }

    public Set<TransferTypeVO> getReceivePaymentRequestTypes() {
        return receivePaymentRequestTypes;
    }

    public Set<TransferTypeVO> getReceivePosPaymentTypes() {
        return receivePosPaymentTypes;
    }

    public UserGroupAccessibility getSearchUsersOnGroups() {
        return searchUsersOnGroups;
    }

    public Set<TransferTypeVO> getSelfPayments() {
        return selfPayments;
    }

    public Set<MessageCategoryVO> getSendMessagesToAdmin() {
        return sendMessagesToAdmin;
    }

    public AccountProfileVisibility getShowAccountInProfile() {
        return showAccountInProfile;
    }

    public Set<UserProfileActivity> getShowActivitiesInProfile() {
        return showActivitiesInProfile;
    }

    /**
     * Returns null, NONE, ALL or ONLY_MAIN.
     */
    public BrokerVisibility getShowBrokers() {
        return showBrokers;
    }

    public Set<TransferTypeVO> getSystemPayments() {
        return systemPayments;
    }

    public AccountTypeWithCurrencyVO getUserAccount() {
        return userAccount;
    }

    public Set<TransferTypeVO> getUserPayments() {
        return userPayments;
    }

    public Set<UserGroupVO> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    /**
     * Returns the stored set; an empty set and null are distinct results that a caller checks
     * separately.
     */
    public Set<CurrencyVO> getViewAdsInOtherCurrencies() {
        return viewAdsInOtherCurrencies;
    }

    public UserGroupAccessibility getViewProfileOnGroups() {
        return viewProfileOnGroups;
    }

    public List<ProductMemberVoucherDTO> getVouchers() {
        return vouchers;
    }

    /**
     * Returns the stored wizard entries in the order they were set.
     */
    public List<MemberProductCustomWizardDTO> getWizards() {
        return wizards;
    }

    /**
     * The is-prefixed getters return primitive booleans and so are never null; a flag nobody set
     * reads false.
     */
    public boolean isAdInterests() {
        return adInterests;
    }

    public boolean isAdsRequireAuthorization() {
        return adsRequireAuthorization;
    }

    public boolean isMyAdQuestionsEnable() {
        return myAdQuestionsEnable;
    }

    public boolean isMyAdsEnable() {
        return myAdsEnable;
    }

    public boolean isMyAdsManage() {
        return myAdsManage;
    }

    public boolean isMyFavoriteAdsEnable() {
        return myFavoriteAdsEnable;
    }

    public boolean isMyImportedPayments() {
        return myImportedPayments;
    }

    public boolean isMyIndividualDocuments() {
        return myIndividualDocuments;
    }

    public boolean isMyWebShopEnable() {
        return myWebShopEnable;
    }

    public boolean isMyWebShopManage() {
        return myWebShopManage;
    }

    public boolean isMyWebShopQuestionsEnable() {
        return myWebShopQuestionsEnable;
    }

    public boolean isShowAdExpirationDate() {
        return showAdExpirationDate;
    }

    public boolean isShowAdPublicationDate() {
        return showAdPublicationDate;
    }

    public boolean isUserAdsView() {
        return userAdsView;
    }

    public boolean isUserOperatorsPay() {
        return userOperatorsPay;
    }

    public boolean isUserWebShopView() {
        return userWebShopView;
    }

    /**
     * Reads false on a new DTO, independent of adsRequireAuthorization.
     */
    public boolean isWebShopAdsRequireAuthorization() {
        return webShopAdsRequireAuthorization;
    }

    /**
     * Each setter replaces the previous value outright and applies no validation; null is accepted
     * for every object-typed field.
     */
    public void setAccountAccessibility(final AccountAccessibility accountAccessibility) {
        this.accountAccessibility = accountAccessibility;
    }

    /**
     * Keeps the caller's set itself rather than a copy, so later changes to that set by the caller
     * show up in this DTO.
     */
    public void setAccountFees(final Set<AccountFeeVO> accountFees) {
        this.accountFees = accountFees;
    }

    public void setAccountVisibility(final AccountVisibility accountVisibility) {
        this.accountVisibility = accountVisibility;
    }

    public void setActivateUserTokenTypes(final Set<TokenPrincipalTypeVO> activateUserTokenTypes) {
        this.activateUserTokenTypes = activateUserTokenTypes;
    }

    public void setAdInterests(final boolean adInterests) {
        this.adInterests = adInterests;
    }

    public void setAdsRequireAuthorization(final boolean adsRequireAuthorization) {
        this.adsRequireAuthorization = adsRequireAuthorization;
    }

    public void setChargebackPaymentTypes(final Set<TransferTypeVO> chargebackPaymentTypes) {
        this.chargebackPaymentTypes = chargebackPaymentTypes;
    }

    public void setContactInfoFields(final Set<CustomFieldVO> contactInfoFields) {
        this.contactInfoFields = contactInfoFields;
    }

    public void setCustomOperations(final List<MemberProductCustomOperationDTO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setDefaultAdPublicationTime(final TimeIntervalDTO defaultAdPublicationTime) {
        this.defaultAdPublicationTime = defaultAdPublicationTime;
    }

    /**
     * Accepts any BigDecimal, negative values and null included; no range is enforced here.
     */
    public void setDefaultCreditLimit(final BigDecimal defaultCreditLimit) {
        this.defaultCreditLimit = defaultCreditLimit;
    }

    public void setDefaultFilterGroups(final Set<BasicGroupVO> defaultFilterGroups) {
        this.defaultFilterGroups = defaultFilterGroups;
    }

    /**
     * Stores the argument unchanged; four sibling setters handle the day, week, month and year
     * limits separately.
     */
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

    public void setDocumentCategoryView(final Set<DocumentCategoryVO> documentCategoryView) {
        this.documentCategoryView = documentCategoryView;
    }

    /**
     * Replaces the single forward option and leaves the myMessages set untouched.
     */
    public void setFwdMessageToEmail(final MyMessagesForwardOperation fwdMessageToEmail) {
        this.fwdMessageToEmail = fwdMessageToEmail;
    }

    public void setGroupFilterDefault(final GroupFilterDefault groupFilterDefault) {
        this.groupFilterDefault = groupFilterDefault;
    }

    public void setGroupVisibility(final GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public void setGroupsForUserSearch(final Set<BasicGroupVO> groupsForUserSearch) {
        this.groupsForUserSearch = groupsForUserSearch;
    }

    public void setGroupsForViewProfile(final Set<BasicGroupVO> groupsForViewProfile) {
        this.groupsForViewProfile = groupsForViewProfile;
    }

    public void setIndividualCreditLimit(final BigDecimal individualCreditLimit) {
        this.individualCreditLimit = individualCreditLimit;
    }

    public void setInitialCredit(final BigDecimal initialCredit) {
        this.initialCredit = initialCredit;
    }

    public void setInitialCreditType(final TransferTypeVO initialCreditType) {
        this.initialCreditType = initialCreditType;
    }

    public void setMakePosPaymentTypes(final Set<TransferTypeVO> makePosPaymentTypes) {
        this.makePosPaymentTypes = makePosPaymentTypes;
    }

    /**
     * Any int is stored, negative values included; no lower bound is applied here.
     */
    public void setMaxAdDescriptionSize(final int maxAdDescriptionSize) {
        this.maxAdDescriptionSize = maxAdDescriptionSize;
    }

    public void setMaxAdImages(final int maxAdImages) {
        this.maxAdImages = maxAdImages;
    }

    public void setMaxAdPublicationTime(final TimeIntervalDTO maxAdPublicationTime) {
        this.maxAdPublicationTime = maxAdPublicationTime;
    }

    /**
     * Passing null stores null, which the getter then returns; setMaxAds, by contrast, takes a
     * primitive and cannot receive null.
     */
    public void setMaxAddressesPerAd(final Integer maxAddressesPerAd) {
        this.maxAddressesPerAd = maxAddressesPerAd;
    }

    /**
     * Takes an int, so a null Integer handed in by a caller is unboxed before the call and throws
     * NullPointerException there.
     */
    public void setMaxAds(final int maxAds) {
        this.maxAds = maxAds;
    }

    public void setMaxCategoriesPerAd(final Integer maxCategoriesPerAd) {
        this.maxCategoriesPerAd = maxCategoriesPerAd;
    }

    public void setMaxContactInfos(final Integer maxContactInfos) {
        this.maxContactInfos = maxContactInfos;
    }

    /**
     * Null leaves the operator limit absent rather than zero; any other Integer, negative
     * included, is stored as given.
     */
    public void setMaxOperators(final Integer maxOperators) {
        this.maxOperators = maxOperators;
    }

    public void setMyAdFields(final List<ProductMyAdFieldDTO> myAdFields) {
        this.myAdFields = myAdFields;
    }

    public void setMyAdQuestionsEnable(final boolean myAdQuestionsEnable) {
        this.myAdQuestionsEnable = myAdQuestionsEnable;
    }

    public void setMyAdsEnable(final boolean myAdsEnable) {
        this.myAdsEnable = myAdsEnable;
    }

    public void setMyAdsManage(final boolean myAdsManage) {
        this.myAdsManage = myAdsManage;
    }

    public void setMyApproveTicketPaymentTypes(final Set<TransferTypeVO> myApproveTicketPaymentTypes) {
        this.myApproveTicketPaymentTypes = myApproveTicketPaymentTypes;
    }

    public void setMyAuthorizedPayments(final Set<AuthorizedPaymentsOperation> myAuthorizedPayments) {
        this.myAuthorizedPayments = myAuthorizedPayments;
    }

    /**
     * Create and approve ticket payment type sets are set separately; calling one setter leaves
     * the other set unchanged.
     */
    public void setMyCreateTicketPaymentTypes(final Set<TransferTypeVO> myCreateTicketPaymentTypes) {
        this.myCreateTicketPaymentTypes = myCreateTicketPaymentTypes;
    }

    public void setMyExternalPaymentTypes(final Set<TransferTypeVO> myExternalPaymentTypes) {
        this.myExternalPaymentTypes = myExternalPaymentTypes;
    }

    public void setMyExternalPayments(final Set<ExternalPaymentOperation> myExternalPayments) {
        this.myExternalPayments = myExternalPayments;
    }

    public void setMyFavoriteAdsEnable(final boolean myFavoriteAdsEnable) {
        this.myFavoriteAdsEnable = myFavoriteAdsEnable;
    }

    public void setMyImportedPayments(final boolean myImportedPayments) {
        this.myImportedPayments = myImportedPayments;
    }

    public void setMyIndividualDocuments(final boolean myIndividualDocuments) {
        this.myIndividualDocuments = myIndividualDocuments;
    }

    public void setMyMessages(final Set<MyMessagesOperation> myMessages) {
        this.myMessages = myMessages;
    }

    public void setMyOperators(final Set<MyOperatorsOperation> myOperators) {
        this.myOperators = myOperators;
    }

    public void setMyPaymentRequests(final Set<PaymentRequestOperation> myPaymentRequests) {
        this.myPaymentRequests = myPaymentRequests;
    }

    public void setMyPaymentRequestsSendToSystem(final Set<TransferTypeVO> myPaymentRequestsSendToSystem) {
        this.myPaymentRequestsSendToSystem = myPaymentRequestsSendToSystem;
    }

    public void setMyPaymentRequestsSendToUser(final Set<TransferTypeVO> myPaymentRequestsSendToUser) {
        this.myPaymentRequestsSendToUser = myPaymentRequestsSendToUser;
    }

    public void setMyReferences(final Set<MyReferencesOperation> myReferences) {
        this.myReferences = myReferences;
    }

    public void setMyScheduledPayments(final Set<ScheduledPaymentsOperation> myScheduledPayments) {
        this.myScheduledPayments = myScheduledPayments;
    }

    public void setMyTickets(final Set<TicketsOperation> myTickets) {
        this.myTickets = myTickets;
    }

    public void setMyTokenTypes(final List<ProductMyTokenTypeDTO> myTokenTypes) {
        this.myTokenTypes = myTokenTypes;
    }

    public void setMyTransactionFeedbacks(final Set<MyReferencesOperation> myTransactionFeedbacks) {
        this.myTransactionFeedbacks = myTransactionFeedbacks;
    }

    public void setMyTransferFilters(final Set<TransferFilterWithAccountTypeVO> myTransferFilters) {
        this.myTransferFilters = myTransferFilters;
    }

    public void setMyWebShopEnable(final boolean myWebShopEnable) {
        this.myWebShopEnable = myWebShopEnable;
    }

    public void setMyWebShopManage(final boolean myWebShopManage) {
        this.myWebShopManage = myWebShopManage;
    }

    public void setMyWebShopQuestionsEnable(final boolean myWebShopQuestionsEnable) {
        this.myWebShopQuestionsEnable = myWebShopQuestionsEnable;
    }

    /**
     * Implements IMemberOrBrokerProductDTO.setNotifications by storing the list reference, so code
     * typed against the interface and code using this class share the same list.
     */
    public void setNotifications(final List<UserProductNotificationDTO> notifications) {
        this.notifications = notifications;
    }

    /**
     * Interface setter for operator profile fields; like the other setters it keeps the caller's
     * list object.
     */
    public void setOperatorProfileFields(final List<ProductOperatorProfileFieldDTO> operatorProfileFields) {
        this.operatorProfileFields = operatorProfileFields;
    }

    public void setReceivePaymentRequestTypes(final Set<TransferTypeVO> receivePaymentRequestTypes) {
        this.receivePaymentRequestTypes = receivePaymentRequestTypes;
    }

    public void setReceivePosPaymentTypes(final Set<TransferTypeVO> receivePosPaymentTypes) {
        this.receivePosPaymentTypes = receivePosPaymentTypes;
    }

    public void setSearchUsersOnGroups(final UserGroupAccessibility searchUsersOnGroups) {
        this.searchUsersOnGroups = searchUsersOnGroups;
    }

    public void setSelfPayments(final Set<TransferTypeVO> selfPayments) {
        this.selfPayments = selfPayments;
    }

    public void setSendMessagesToAdmin(final Set<MessageCategoryVO> sendMessagesToAdmin) {
        this.sendMessagesToAdmin = sendMessagesToAdmin;
    }

    /**
     * Replaces the single AccountProfileVisibility value; null is accepted.
     */
    public void setShowAccountInProfile(final AccountProfileVisibility showAccountInProfile) {
        this.showAccountInProfile = showAccountInProfile;
    }

    /**
     * Stores the profile activity set as given; an empty set stays empty rather than being turned
     * into null.
     */
    public void setShowActivitiesInProfile(final Set<UserProfileActivity> showActivitiesInProfile) {
        this.showActivitiesInProfile = showActivitiesInProfile;
    }

    public void setShowAdExpirationDate(final boolean showAdExpirationDate) {
        this.showAdExpirationDate = showAdExpirationDate;
    }

    public void setShowAdPublicationDate(final boolean showAdPublicationDate) {
        this.showAdPublicationDate = showAdPublicationDate;
    }

    /**
     * Accepts null as well as the three BrokerVisibility constants.
     */
    public void setShowBrokers(final BrokerVisibility showBrokers) {
        this.showBrokers = showBrokers;
    }

    public void setSystemPayments(final Set<TransferTypeVO> systemPayments) {
        this.systemPayments = systemPayments;
    }

    /**
     * Replaces the single account type; no other field changes with it.
     */
    public void setUserAccount(final AccountTypeWithCurrencyVO userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Flags are set one at a time; setting userAdsView does not change myAdsEnable or myAdsManage.
     */
    public void setUserAdsView(final boolean userAdsView) {
        this.userAdsView = userAdsView;
    }

    public void setUserOperatorsPay(final boolean userOperatorsPay) {
        this.userOperatorsPay = userOperatorsPay;
    }

    public void setUserPayments(final Set<TransferTypeVO> userPayments) {
        this.userPayments = userPayments;
    }

    /**
     * Stores the set of UserGroupVO registration groups as given, without checking it against the
     * BasicGroupVO sets.
     */
    public void setUserRegistrationGroups(final Set<UserGroupVO> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }

    public void setUserWebShopView(final boolean userWebShopView) {
        this.userWebShopView = userWebShopView;
    }

    /**
     * Keeps the caller's currency set, so the caller's later edits show here.
     */
    public void setViewAdsInOtherCurrencies(final Set<CurrencyVO> viewAdsInOtherCurrencies) {
        this.viewAdsInOtherCurrencies = viewAdsInOtherCurrencies;
    }

    public void setViewProfileOnGroups(final UserGroupAccessibility viewProfileOnGroups) {
        this.viewProfileOnGroups = viewProfileOnGroups;
    }

    /**
     * Stores the voucher row list as given; its order becomes the order getVouchers returns.
     */
    public void setVouchers(final List<ProductMemberVoucherDTO> vouchers) {
        this.vouchers = vouchers;
    }

    public void setWebShopAdsRequireAuthorization(final boolean webShopAdsRequireAuthorization) {
        this.webShopAdsRequireAuthorization = webShopAdsRequireAuthorization;
    }

    /**
     * Stores the wizard entry list as given; entries are not checked for duplicates or for a null
     * wizard.
     */
    public void setWizards(final List<MemberProductCustomWizardDTO> wizards) {
        this.wizards = wizards;
    }
}
