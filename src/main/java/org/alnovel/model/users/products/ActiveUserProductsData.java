/*
 * Carries the product settings for one user as a flat bean on top of ActiveProductsData. It holds
 * primitive boolean switches, lists of operations, groups, custom and profile fields, channels,
 * principal types and accounts, one set of profile fields and two GroupVisibility values. Each
 * field has a public static descriptor built from this class, a name string equal to the field
 * name, and the value or element type, so a field can be addressed by descriptor as well as
 * through its getter and setter. Accessors only read or replace the stored value, with no checks,
 * copying or defaults beyond false and null.
 */
package org.alnovel.model.users.products;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data for a active user products.
 */
public class ActiveUserProductsData extends ActiveProductsData {

    /**
     * Java serialization compares this value between the writing and the reading class, so it is
     * the one to change when a field edit should make older serialized forms incompatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The descriptor type is Boolean.class because generic parameters cannot be primitive, while
     * the field itself is a primitive boolean; the name string matches the field and the
     * isAllSearchUsersOnGroups/setAllSearchUsersOnGroups pair letter for letter.
     */
    public static final Property<Boolean, ActiveUserProductsData> ALL_SEARCH_USERS_ON_GROUPS = new Property<>(ActiveUserProductsData.class, "allSearchUsersOnGroups", Boolean.class);
    /**
     * List descriptors record the element type, BasicGroupVO here, rather than List itself;
     * together with the flag above it forms a flag-and-list pair held in two independent fields.
     */
    public static final ListProperty<BasicGroupVO, ActiveUserProductsData> GROUPS_FOR_USER_SEARCH = new ListProperty<>(ActiveUserProductsData.class, "groupsForUserSearch", BasicGroupVO.class);
    /**
     * Second flag-and-list pair, same shape as the search pair: the boolean and
     * GROUPS_FOR_VIEW_PROFILE are set separately, and nothing in this class makes one depend on
     * the other.
     */
    public static final Property<Boolean, ActiveUserProductsData> ALL_VIEW_PROFILE_ON_GROUPS = new Property<>(ActiveUserProductsData.class, "allViewProfileOnGroups", Boolean.class);
    public static final ListProperty<BasicGroupVO, ActiveUserProductsData> GROUPS_FOR_VIEW_PROFILE = new ListProperty<>(ActiveUserProductsData.class, "groupsForViewProfile", BasicGroupVO.class);
    /**
     * Third flag-and-list pair; as with the two above, setting the flag leaves the
     * groupFilterDefault list untouched and the reverse.
     */
    public static final Property<Boolean, ActiveUserProductsData> ALL_GROUP_FILTER_DEFAULT = new Property<>(ActiveUserProductsData.class, "allGroupFilterDefault", Boolean.class);
    public static final ListProperty<BasicGroupVO, ActiveUserProductsData> GROUP_FILTER_DEFAULT = new ListProperty<>(ActiveUserProductsData.class, "groupFilterDefault", BasicGroupVO.class);
    /**
     * Element type is UserProductNotificationDTO, so each entry is a notification setting object
     * rather than a flag.
     */
    public static final ListProperty<UserProductNotificationDTO, ActiveUserProductsData> NOTIFICATIONS = new ListProperty<>(ActiveUserProductsData.class, "notifications", UserProductNotificationDTO.class);
    /**
     * Shares the element type AuthorizedPaymentsOperation with MY_AUTHORIZED_PAYMENTS below; the
     * two descriptors differ only by name string, so a lookup by element type alone cannot tell
     * them apart.
     */
    public static final ListProperty<AuthorizedPaymentsOperation, ActiveUserProductsData> BROKER_AUTHORIZED_PAYMENTS = new ListProperty<>(ActiveUserProductsData.class, "brokerAuthorizedPayments", AuthorizedPaymentsOperation.class);
    /**
     * Broker message operations are kept apart from MY_MESSAGES, which has its own element type,
     * MyMessagesOperation.
     */
    public static final ListProperty<BrokerMessagesOperation, ActiveUserProductsData> BROKER_MESSAGES = new ListProperty<>(ActiveUserProductsData.class, "brokerMessages", BrokerMessagesOperation.class);
    /**
     * List of operator operations; the flag that follows is a separate field and is not derived
     * from this list.
     */
    public static final ListProperty<MyOperatorsOperation, ActiveUserProductsData> MY_OPERATORS = new ListProperty<>(ActiveUserProductsData.class, "myOperators", MyOperatorsOperation.class);
    /**
     * A lone Boolean flag among the list entries, with no list counterpart of its own.
     */
    public static final Property<Boolean, ActiveUserProductsData> USER_OPERATORS_PAY = new Property<>(ActiveUserProductsData.class, "userOperatorsPay", Boolean.class);
    /**
     * The external payment, payment request, ticket and scheduled payment entries each use a
     * distinct operation type, so each list holds only its own kind.
     */
    public static final ListProperty<ExternalPaymentOperation, ActiveUserProductsData> MY_EXTERNAL_PAYMENTS = new ListProperty<>(ActiveUserProductsData.class, "myExternalPayments", ExternalPaymentOperation.class);
    public static final ListProperty<PaymentRequestOperation, ActiveUserProductsData> MY_PAYMENT_REQUESTS = new ListProperty<>(ActiveUserProductsData.class, "myPaymentRequests", PaymentRequestOperation.class);
    public static final ListProperty<TicketsOperation, ActiveUserProductsData> MY_TICKETS = new ListProperty<>(ActiveUserProductsData.class, "myTickets", TicketsOperation.class);
    public static final ListProperty<ScheduledPaymentsOperation, ActiveUserProductsData> MY_SCHEDULED_PAYMENTS = new ListProperty<>(ActiveUserProductsData.class, "myScheduledPayments", ScheduledPaymentsOperation.class);
    /**
     * Same element type as BROKER_AUTHORIZED_PAYMENTS above; keep the name strings distinct, since
     * they are all that separates the two descriptors.
     */
    public static final ListProperty<AuthorizedPaymentsOperation, ActiveUserProductsData> MY_AUTHORIZED_PAYMENTS = new ListProperty<>(ActiveUserProductsData.class, "myAuthorizedPayments", AuthorizedPaymentsOperation.class);
    /**
     * Imported payments are only a flag here, unlike the neighbouring payment entries, which are
     * lists of operations.
     */
    public static final Property<Boolean, ActiveUserProductsData> MY_IMPORTED_PAYMENTS = new Property<>(ActiveUserProductsData.class, "myImportedPayments", Boolean.class);
    /**
     * From here through MY_FAVORITE_ADS_ENABLE every descriptor is a Boolean flag for ads and web
     * shop switches; each maps to a primitive boolean field, so an instance whose setter was never
     * called reads false.
     */
    public static final Property<Boolean, ActiveUserProductsData> USER_ADS_VIEW = new Property<>(ActiveUserProductsData.class, "userAdsView", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> USER_WEB_SHOP_VIEW = new Property<>(ActiveUserProductsData.class, "userWebShopView", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> MY_ADS_ENABLE = new Property<>(ActiveUserProductsData.class, "myAdsEnable", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> MY_ADS_MANAGE = new Property<>(ActiveUserProductsData.class, "myAdsManage", Boolean.class);
    /**
     * The ad questions and web shop questions flags are separate fields from the enable and manage
     * flags, so any one can be true while the others are false.
     */
    public static final Property<Boolean, ActiveUserProductsData> MY_AD_QUESTIONS_ENABLE = new Property<>(ActiveUserProductsData.class, "myAdQuestionsEnable", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> MY_WEB_SHOP_QUESTIONS_ENABLE = new Property<>(ActiveUserProductsData.class, "myWebShopQuestionsEnable", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> MY_WEB_SHOP_ENABLE = new Property<>(ActiveUserProductsData.class, "myWebShopEnable", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> MY_WEB_SHOP_MANAGE = new Property<>(ActiveUserProductsData.class, "myWebShopManage", Boolean.class);
    /**
     * Stands apart from the my-prefixed ad flags and has its own field and accessor pair.
     */
    public static final Property<Boolean, ActiveUserProductsData> AD_INTERESTS = new Property<>(ActiveUserProductsData.class, "adInterests", Boolean.class);
    public static final Property<Boolean, ActiveUserProductsData> MY_FAVORITE_ADS_ENABLE = new Property<>(ActiveUserProductsData.class, "myFavoriteAdsEnable", Boolean.class);
    /**
     * Element type MyMessagesOperation; this list is independent of BROKER_MESSAGES above.
     */
    public static final ListProperty<MyMessagesOperation, ActiveUserProductsData> MY_MESSAGES = new ListProperty<>(ActiveUserProductsData.class, "myMessages", MyMessagesOperation.class);
    public static final ListProperty<MyReferencesOperation, ActiveUserProductsData> MY_REFERENCES = new ListProperty<>(ActiveUserProductsData.class, "myReferences", MyReferencesOperation.class);
    /**
     * Reuses MyReferencesOperation, the element type of MY_REFERENCES, so references and
     * transaction feedbacks share an operation type and are told apart only by descriptor name and
     * field.
     */
    public static final ListProperty<MyReferencesOperation, ActiveUserProductsData> MY_TRANSACTION_FEEDBACKS = new ListProperty<>(ActiveUserProductsData.class, "myTransactionFeedbacks", MyReferencesOperation.class);
    /**
     * Individual documents are a single flag, not a list.
     */
    public static final Property<Boolean, ActiveUserProductsData> MY_INDIVIDUAL_DOCUMENTS = new Property<>(ActiveUserProductsData.class, "myIndividualDocuments", Boolean.class);
    /**
     * Operator profile fields use ProductOperatorProfileFieldDTO, a different element type from
     * the user profile fields used in the broker entries below.
     */
    public static final ListProperty<ProductOperatorProfileFieldDTO, ActiveUserProductsData> OPERATOR_PROFILE_FIELDS = new ListProperty<>(ActiveUserProductsData.class, "operatorProfileFields", ProductOperatorProfileFieldDTO.class);
    /**
     * Channels and principal types are plain lists of value objects, ChannelVO and
     * PrincipalTypeVO, with no flag pairing.
     */
    public static final ListProperty<ChannelVO, ActiveUserProductsData> CHANNELS = new ListProperty<>(ActiveUserProductsData.class, "channels", ChannelVO.class);
    public static final ListProperty<PrincipalTypeVO, ActiveUserProductsData> PRINCIPAL_TYPES = new ListProperty<>(ActiveUserProductsData.class, "principalTypes", PrincipalTypeVO.class);
    /**
     * Element type is ActiveUserAccountData, the wrapper around one AccountTypeWithCurrencyVO, so
     * each list entry carries one account type with its currency.
     */
    public static final ListProperty<ActiveUserAccountData, ActiveUserProductsData> ACCOUNTS = new ListProperty<>(ActiveUserProductsData.class, "accounts", ActiveUserAccountData.class);
    /**
     * Non-broker registration groups; USER_REGISTRATION_GROUPS_AS_BROKER further down has the same
     * element type, UserGroupVO, but its own field.
     */
    public static final ListProperty<UserGroupVO, ActiveUserProductsData> USER_REGISTRATION_GROUPS = new ListProperty<>(ActiveUserProductsData.class, "userRegistrationGroups", UserGroupVO.class);
    /**
     * AsBroker entries mirror a non-broker counterpart in a separate field, so filling one never
     * fills the other.
     */
    public static final ListProperty<ProductUserProfileFieldDTO, ActiveUserProductsData> USER_PROFILE_FIELDS_AS_BROKER = new ListProperty<>(ActiveUserProductsData.class, "userProfileFieldsAsBroker", ProductUserProfileFieldDTO.class);
    /**
     * The broker variant of the simple search profile fields is a List, so it keeps order and may
     * contain the same ProfileField more than once.
     */
    public static final ListProperty<ProfileField, ActiveUserProductsData> SIMPLE_USER_SEARCH_PROFILE_FIELDS_AS_BROKER = new ListProperty<>(ActiveUserProductsData.class, "simpleUserSearchProfileFieldsAsBroker", ProfileField.class);
    /**
     * The only SetProperty here: the non-broker simple search profile fields are a Set, which by
     * the Set contract holds each ProfileField at most once and does not promise an order, unlike
     * the List used for the broker variant above.
     */
    public static final SetProperty<ProfileField, ActiveUserProductsData> SIMPLE_USER_SEARCH_PROFILE_FIELDS = new SetProperty<>(ActiveUserProductsData.class, "simpleUserSearchProfileFields", ProfileField.class);
    /**
     * Four CustomFieldVO lists follow, for transaction and voucher fields, each with a plain and
     * an AsBroker variant held in separate fields.
     */
    public static final ListProperty<CustomFieldVO, ActiveUserProductsData> VISIBLE_TRANSACTION_FIELDS = new ListProperty<>(ActiveUserProductsData.class, "visibleTransactionFields", CustomFieldVO.class);
    public static final ListProperty<CustomFieldVO, ActiveUserProductsData> VISIBLE_TRANSACTION_FIELDS_AS_BROKER = new ListProperty<>(ActiveUserProductsData.class, "visibleTransactionFieldsAsBroker", CustomFieldVO.class);
    public static final ListProperty<CustomFieldVO, ActiveUserProductsData> VISIBLE_VOUCHER_FIELDS = new ListProperty<>(ActiveUserProductsData.class, "visibleVoucherFields", CustomFieldVO.class);
    public static final ListProperty<CustomFieldVO, ActiveUserProductsData> VISIBLE_VOUCHER_FIELDS_AS_BROKER = new ListProperty<>(ActiveUserProductsData.class, "visibleVoucherFieldsAsBroker", CustomFieldVO.class);
    /**
     * Record type fields use ProductRecordFieldDTO rather than CustomFieldVO, so they are not
     * interchangeable with the visible field lists above.
     */
    public static final ListProperty<ProductRecordFieldDTO, ActiveUserProductsData> USER_RECORD_TYPE_FIELDS = new ListProperty<>(ActiveUserProductsData.class, "userRecordTypeFields", ProductRecordFieldDTO.class);
    public static final ListProperty<UserGroupVO, ActiveUserProductsData> USER_REGISTRATION_GROUPS_AS_BROKER = new ListProperty<>(ActiveUserProductsData.class, "userRegistrationGroupsAsBroker", UserGroupVO.class);
    /**
     * A single-value Property, not a list: one GroupVisibility for the user's own view, null until
     * set.
     */
    public static final Property<GroupVisibility, ActiveUserProductsData> GROUP_VISIBILITY = new Property<>(ActiveUserProductsData.class, "groupVisibility", GroupVisibility.class);
    /**
     * Broker counterpart of GROUP_VISIBILITY, held in its own field and set independently.
     */
    public static final Property<GroupVisibility, ActiveUserProductsData> GROUP_VISIBILITY_AS_BROKER = new Property<>(ActiveUserProductsData.class, "groupVisibilityAsBroker", GroupVisibility.class);

    /**
     * Fields follow the descriptor constants one for one and in the same order; primitive booleans
     * default to false, and every collection or GroupVisibility field defaults to null.
     */
    private boolean allSearchUsersOnGroups;
    /**
     * Null until setGroupsForUserSearch is called, so readers should be ready for null as well as
     * for an empty list.
     */
    private List<BasicGroupVO> groupsForUserSearch;
    private boolean allViewProfileOnGroups;
    private List<BasicGroupVO> groupsForViewProfile;
    private boolean allGroupFilterDefault;
    private List<BasicGroupVO> groupFilterDefault;
    private List<UserProductNotificationDTO> notifications;
    private List<AuthorizedPaymentsOperation> brokerAuthorizedPayments;
    private List<BrokerMessagesOperation> brokerMessages;
    private List<MyOperatorsOperation> myOperators;
    /**
     * Primitive, so unlike the list fields around it this value can never be null.
     */
    private boolean userOperatorsPay;
    private List<ExternalPaymentOperation> myExternalPayments;
    private List<PaymentRequestOperation> myPaymentRequests;
    private List<TicketsOperation> myTickets;
    private List<ScheduledPaymentsOperation> myScheduledPayments;
    private List<AuthorizedPaymentsOperation> myAuthorizedPayments;
    private boolean myImportedPayments;
    private boolean userAdsView;
    private boolean userWebShopView;
    private boolean myAdsEnable;
    private boolean myAdsManage;
    private boolean myAdQuestionsEnable;
    private boolean myWebShopQuestionsEnable;
    private boolean myWebShopEnable;
    private boolean myWebShopManage;
    private boolean adInterests;
    private boolean myFavoriteAdsEnable;
    private List<MyMessagesOperation> myMessages;
    private List<MyReferencesOperation> myReferences;
    private List<MyReferencesOperation> myTransactionFeedbacks;
    private boolean myIndividualDocuments;
    private List<ProductOperatorProfileFieldDTO> operatorProfileFields;
    private List<ChannelVO> channels;
    private List<PrincipalTypeVO> principalTypes;
    /**
     * Each element wraps one account type with currency; the list itself is null until set.
     */
    private List<ActiveUserAccountData> accounts;
    private List<UserGroupVO> userRegistrationGroups;
    private List<ProductUserProfileFieldDTO> userProfileFieldsAsBroker;
    private List<ProfileField> simpleUserSearchProfileFieldsAsBroker;
    /**
     * Declared as Set to match the SetProperty descriptor; the concrete implementation is whatever
     * the setter was given.
     */
    private Set<ProfileField> simpleUserSearchProfileFields;
    private List<CustomFieldVO> visibleTransactionFields;
    private List<CustomFieldVO> visibleTransactionFieldsAsBroker;
    private List<CustomFieldVO> visibleVoucherFields;
    private List<CustomFieldVO> visibleVoucherFieldsAsBroker;
    private List<ProductRecordFieldDTO> userRecordTypeFields;
    private List<UserGroupVO> userRegistrationGroupsAsBroker;
    /**
     * Null until set; the broker variant below is a separate reference.
     */
    private GroupVisibility groupVisibility;
    private GroupVisibility groupVisibilityAsBroker;

    /**
     * Getters are listed alphabetically rather than in field order, and each returns the stored
     * list itself, so changes a caller makes to it are seen by this bean and by anyone else
     * holding the same list.
     */
    public List<ActiveUserAccountData> getAccounts() {
        return accounts;
    }

    /**
     * Returns the broker list only; the same element type under the my-prefixed name is read
     * through getMyAuthorizedPayments.
     */
    public List<AuthorizedPaymentsOperation> getBrokerAuthorizedPayments() {
        return brokerAuthorizedPayments;
    }

    public List<BrokerMessagesOperation> getBrokerMessages() {
        return brokerMessages;
    }

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public List<BasicGroupVO> getGroupFilterDefault() {
        return groupFilterDefault;
    }

    /**
     * May return null when no visibility was set, since the field has no default.
     */
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    public GroupVisibility getGroupVisibilityAsBroker() {
        return groupVisibilityAsBroker;
    }

    public List<BasicGroupVO> getGroupsForUserSearch() {
        return groupsForUserSearch;
    }

    public List<BasicGroupVO> getGroupsForViewProfile() {
        return groupsForViewProfile;
    }

    /**
     * Returns the my-prefixed authorized payments list, separate from getBrokerAuthorizedPayments
     * although both hold AuthorizedPaymentsOperation.
     */
    public List<AuthorizedPaymentsOperation> getMyAuthorizedPayments() {
        return myAuthorizedPayments;
    }

    public List<ExternalPaymentOperation> getMyExternalPayments() {
        return myExternalPayments;
    }

    public List<MyMessagesOperation> getMyMessages() {
        return myMessages;
    }

    public List<MyOperatorsOperation> getMyOperators() {
        return myOperators;
    }

    public List<PaymentRequestOperation> getMyPaymentRequests() {
        return myPaymentRequests;
    }

    /**
     * Holds MyReferencesOperation entries, the same type returned by getMyTransactionFeedbacks,
     * from a different field.
     */
    public List<MyReferencesOperation> getMyReferences() {
        return myReferences;
    }

    public List<ScheduledPaymentsOperation> getMyScheduledPayments() {
        return myScheduledPayments;
    }

    public List<TicketsOperation> getMyTickets() {
        return myTickets;
    }

    public List<MyReferencesOperation> getMyTransactionFeedbacks() {
        return myTransactionFeedbacks;
    }

    public List<UserProductNotificationDTO> getNotifications() {
        return notifications;
    }

    public List<ProductOperatorProfileFieldDTO> getOperatorProfileFields() {
        return operatorProfileFields;
    }

    public List<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    /**
     * Returns the stored Set as is; iteration order is whatever the implementation passed to the
     * setter provides.
     */
    public Set<ProfileField> getSimpleUserSearchProfileFields() {
        return simpleUserSearchProfileFields;
    }

    /**
     * Returns a List, so unlike the non-broker getter above, order and duplicates are kept as
     * stored.
     */
    public List<ProfileField> getSimpleUserSearchProfileFieldsAsBroker() {
        return simpleUserSearchProfileFieldsAsBroker;
    }

    public List<ProductUserProfileFieldDTO> getUserProfileFieldsAsBroker() {
        return userProfileFieldsAsBroker;
    }

    public List<ProductRecordFieldDTO> getUserRecordTypeFields() {
        return userRecordTypeFields;
    }

    public List<UserGroupVO> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    /**
     * Broker registration groups come from their own field, independent of
     * getUserRegistrationGroups.
     */
    public List<UserGroupVO> getUserRegistrationGroupsAsBroker() {
        return userRegistrationGroupsAsBroker;
    }

    public List<CustomFieldVO> getVisibleTransactionFields() {
        return visibleTransactionFields;
    }

    public List<CustomFieldVO> getVisibleTransactionFieldsAsBroker() {
        return visibleTransactionFieldsAsBroker;
    }

    public List<CustomFieldVO> getVisibleVoucherFields() {
        return visibleVoucherFields;
    }

    public List<CustomFieldVO> getVisibleVoucherFieldsAsBroker() {
        return visibleVoucherFieldsAsBroker;
    }

    /**
     * Boolean getters use the is- prefix and return the primitive, so they never return null; an
     * unset flag reads false.
     */
    public boolean isAdInterests() {
        return adInterests;
    }

    /**
     * Reads only the flag; the matching list comes from getGroupFilterDefault and may be null even
     * when this is true.
     */
    public boolean isAllGroupFilterDefault() {
        return allGroupFilterDefault;
    }

    public boolean isAllSearchUsersOnGroups() {
        return allSearchUsersOnGroups;
    }

    public boolean isAllViewProfileOnGroups() {
        return allViewProfileOnGroups;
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
     * Setters store the passed reference as is, without copying or null checks; passing null
     * clears the field, and a list still held by the caller stays shared with this bean.
     */
    public void setAccounts(final List<ActiveUserAccountData> accounts) {
        this.accounts = accounts;
    }

    public void setAdInterests(final boolean adInterests) {
        this.adInterests = adInterests;
    }

    /**
     * Changes only the flag; the groupFilterDefault list keeps whatever it held.
     */
    public void setAllGroupFilterDefault(final boolean allGroupFilterDefault) {
        this.allGroupFilterDefault = allGroupFilterDefault;
    }

    public void setAllSearchUsersOnGroups(final boolean allSearchUsersOnGroups) {
        this.allSearchUsersOnGroups = allSearchUsersOnGroups;
    }

    public void setAllViewProfileOnGroups(final boolean allViewProfileOnGroups) {
        this.allViewProfileOnGroups = allViewProfileOnGroups;
    }

    /**
     * Replaces only the broker list; myAuthorizedPayments is left unchanged.
     */
    public void setBrokerAuthorizedPayments(final List<AuthorizedPaymentsOperation> brokerAuthorizedPayments) {
        this.brokerAuthorizedPayments = brokerAuthorizedPayments;
    }

    public void setBrokerMessages(final List<BrokerMessagesOperation> brokerMessages) {
        this.brokerMessages = brokerMessages;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    /**
     * Replaces only the list, leaving allGroupFilterDefault as it was.
     */
    public void setGroupFilterDefault(final List<BasicGroupVO> groupFilterDefault) {
        this.groupFilterDefault = groupFilterDefault;
    }

    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setGroupVisibility(final GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public void setGroupVisibilityAsBroker(final GroupVisibility groupVisibilityAsBroker) {
        this.groupVisibilityAsBroker = groupVisibilityAsBroker;
    }

    public void setGroupsForUserSearch(final List<BasicGroupVO> groupsForUserSearch) {
        this.groupsForUserSearch = groupsForUserSearch;
    }

    public void setGroupsForViewProfile(final List<BasicGroupVO> groupsForViewProfile) {
        this.groupsForViewProfile = groupsForViewProfile;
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

    /**
     * Replaces only the my-prefixed authorized payments list; the broker list is a separate field.
     */
    public void setMyAuthorizedPayments(final List<AuthorizedPaymentsOperation> myAuthorizedPayments) {
        this.myAuthorizedPayments = myAuthorizedPayments;
    }

    public void setMyExternalPayments(final List<ExternalPaymentOperation> myExternalPayments) {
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

    public void setMyMessages(final List<MyMessagesOperation> myMessages) {
        this.myMessages = myMessages;
    }

    public void setMyOperators(final List<MyOperatorsOperation> myOperators) {
        this.myOperators = myOperators;
    }

    public void setMyPaymentRequests(final List<PaymentRequestOperation> myPaymentRequests) {
        this.myPaymentRequests = myPaymentRequests;
    }

    public void setMyReferences(final List<MyReferencesOperation> myReferences) {
        this.myReferences = myReferences;
    }

    public void setMyScheduledPayments(final List<ScheduledPaymentsOperation> myScheduledPayments) {
        this.myScheduledPayments = myScheduledPayments;
    }

    public void setMyTickets(final List<TicketsOperation> myTickets) {
        this.myTickets = myTickets;
    }

    /**
     * Stores the feedback list in its own field even though its element type matches myReferences.
     */
    public void setMyTransactionFeedbacks(final List<MyReferencesOperation> myTransactionFeedbacks) {
        this.myTransactionFeedbacks = myTransactionFeedbacks;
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

    public void setNotifications(final List<UserProductNotificationDTO> notifications) {
        this.notifications = notifications;
    }

    public void setOperatorProfileFields(final List<ProductOperatorProfileFieldDTO> operatorProfileFields) {
        this.operatorProfileFields = operatorProfileFields;
    }

    public void setPrincipalTypes(final List<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    /**
     * Accepts any Set implementation, and that choice decides ordering and duplicate handling for
     * the search fields.
     */
    public void setSimpleUserSearchProfileFields(final Set<ProfileField> simpleUserSearchProfileFields) {
        this.simpleUserSearchProfileFields = simpleUserSearchProfileFields;
    }

    /**
     * A List is stored here, so the broker variant keeps any order and repeats the caller
     * supplied.
     */
    public void setSimpleUserSearchProfileFieldsAsBroker(final List<ProfileField> simpleUserSearchProfileFieldsAsBroker) {
        this.simpleUserSearchProfileFieldsAsBroker = simpleUserSearchProfileFieldsAsBroker;
    }

    public void setUserAdsView(final boolean userAdsView) {
        this.userAdsView = userAdsView;
    }

    public void setUserOperatorsPay(final boolean userOperatorsPay) {
        this.userOperatorsPay = userOperatorsPay;
    }

    public void setUserProfileFieldsAsBroker(final List<ProductUserProfileFieldDTO> userProfileFieldsAsBroker) {
        this.userProfileFieldsAsBroker = userProfileFieldsAsBroker;
    }

    public void setUserRecordTypeFields(final List<ProductRecordFieldDTO> userRecordTypeFields) {
        this.userRecordTypeFields = userRecordTypeFields;
    }

    /**
     * Non-broker registration groups only; setUserRegistrationGroupsAsBroker writes the other
     * field.
     */
    public void setUserRegistrationGroups(final List<UserGroupVO> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }

    public void setUserRegistrationGroupsAsBroker(final List<UserGroupVO> userRegistrationGroupsAsBroker) {
        this.userRegistrationGroupsAsBroker = userRegistrationGroupsAsBroker;
    }

    public void setUserWebShopView(final boolean userWebShopView) {
        this.userWebShopView = userWebShopView;
    }

    /**
     * The four visible field setters each write one field, so setting the plain list leaves its
     * AsBroker counterpart unchanged and the reverse.
     */
    public void setVisibleTransactionFields(final List<CustomFieldVO> visibleTransactionFields) {
        this.visibleTransactionFields = visibleTransactionFields;
    }

    public void setVisibleTransactionFieldsAsBroker(final List<CustomFieldVO> visibleTransactionFieldsAsBroker) {
        this.visibleTransactionFieldsAsBroker = visibleTransactionFieldsAsBroker;
    }

    public void setVisibleVoucherFields(final List<CustomFieldVO> visibleVoucherFields) {
        this.visibleVoucherFields = visibleVoucherFields;
    }

    /**
     * Like every setter here, the last one replaces the reference with no validation, so an empty
     * list and null are both stored as given.
     */
    public void setVisibleVoucherFieldsAsBroker(final List<CustomFieldVO> visibleVoucherFieldsAsBroker) {
        this.visibleVoucherFieldsAsBroker = visibleVoucherFieldsAsBroker;
    }
}
