/*
 * Carries the editable settings of a product as plain data, extending ConfigurationEntityDTO.
 * These settings are on/off flags for self-service features, numeric limits, two
 * UserGroupAccessibility choices, a nature, a description, and collections of groups, channels,
 * agreements, custom fields, custom operations, web services, principal types and per-field
 * settings. There is no logic: every value goes in through a setter and comes out through a
 * getter. Each of the thirty-nine fields has a static property constant with the same name string,
 * declared in the same order as the fields.
 */
package org.alnovel.model.users.products;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.webservices.CustomWebServiceVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.QuickAccessDTO;

/**
 * Data transfer object of a product.
 */
public class ProductDTO extends ConfigurationEntityDTO {

    /**
     * Explicit serialization version, used by Java serialization in place of one computed from the
     * class shape, so adding settings does not alter it by itself.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant joins this class, a name string equal to its field's name, and a value type.
     * For collections, that type is the element class instead.
     */
    public static final Property<Boolean, ProductDTO> MY_QUICK_ACCESS_SETTINGS_ENABLE = new Property<>(ProductDTO.class, "myQuickAccessSettingsEnable", Boolean.class);
    /**
     * Fields declared as Set are described by SetProperty constants and fields declared as List by
     * ListProperty constants. The shown code keeps that pairing for every collection, so changing
     * a field's collection kind touches its constant too.
     */
    public static final SetProperty<QuickAccessDTO, ProductDTO> DEFAULT_QUICK_ACCESS = new SetProperty<>(ProductDTO.class, "defaultQuickAccess", QuickAccessDTO.class);
    public static final ListProperty<ProductUserProfileFieldDTO, ProductDTO> USER_PROFILE_FIELDS = new ListProperty<>(ProductDTO.class, "userProfileFields", ProductUserProfileFieldDTO.class);
    public static final Property<UserGroupAccessibility, ProductDTO> USER_DIRECTORY_ON_GROUPS = new Property<>(ProductDTO.class, "userDirectoryOnGroups", UserGroupAccessibility.class);
    public static final Property<Boolean, ProductDTO> MY_AGREEMENT_LOG = new Property<>(ProductDTO.class, "myAgreementLog", Boolean.class);
    public static final Property<ViewManageOperation, ProductDTO> MY_PRIVACY_SETTINGS = new Property<>(ProductDTO.class, "myPrivacySettings", ViewManageOperation.class);
    public static final Property<Boolean, ProductDTO> MY_OIDC_AUTHORIZATIONS_ENABLE = new Property<>(ProductDTO.class, "myOidcAuthorizationsEnable", Boolean.class);
    public static final Property<Boolean, ProductDTO> MY_IDENTITY_PROVIDERS_ENABLE = new Property<>(ProductDTO.class, "myIdentityProvidersEnable", Boolean.class);
    public static final Property<Boolean, ProductDTO> MY_CHANNELS_ACCESS_ENABLE = new Property<>(ProductDTO.class, "myChannelsAccessEnable", Boolean.class);
    public static final Property<Boolean, ProductDTO> MY_CONTACTS_ENABLE = new Property<>(ProductDTO.class, "myContactsEnable", Boolean.class);
    public static final Property<Boolean, ProductDTO> USER_INVITE = new Property<>(ProductDTO.class, "userInvite", Boolean.class);
    public static final Property<Boolean, ProductDTO> MY_NOTIFICATION_SETTINGS_ENABLE = new Property<>(ProductDTO.class, "myNotificationSettingsEnable", Boolean.class);
    /**
     * Membership in this set depends on the equals and hashCode that MyProductPasswordActionDTO
     * inherits, since that class declares neither.
     */
    public static final SetProperty<MyProductPasswordActionDTO, ProductDTO> PASSWORD_ACTIONS = new SetProperty<>(ProductDTO.class, "passwordActions", MyProductPasswordActionDTO.class);
    public static final SetProperty<ProfileField, ProductDTO> SIMPLE_USER_SEARCH_PROFILE_FIELDS = new SetProperty<>(ProductDTO.class, "simpleUserSearchProfileFields", ProfileField.class);
    /**
     * Eight limit constants are typed Integer, but only this field and maxInvitationRecipients are
     * Integer; the other six are primitive int. So the constant's type alone does not tell whether
     * the value may be null.
     */
    public static final Property<Integer, ProductDTO> MAX_CUSTOM_IMAGES = new Property<>(ProductDTO.class, "maxCustomImages", Integer.class);
    public static final ListProperty<ProductMyRecordFieldDTO, ProductDTO> MY_RECORD_TYPE_FIELDS = new ListProperty<>(ProductDTO.class, "myRecordTypeFields", ProductMyRecordFieldDTO.class);
    public static final ListProperty<ProductMyProfileFieldDTO, ProductDTO> MY_PROFILE_FIELDS = new ListProperty<>(ProductDTO.class, "myProfileFields", ProductMyProfileFieldDTO.class);
    public static final ListProperty<ProductMyContactFieldDTO, ProductDTO> MY_CONTACT_FIELDS = new ListProperty<>(ProductDTO.class, "myContactFields", ProductMyContactFieldDTO.class);
    public static final ListProperty<ProductMyAccessClientDTO, ProductDTO> MY_ACCESS_CLIENTS = new ListProperty<>(ProductDTO.class, "myAccessClients", ProductMyAccessClientDTO.class);
    public static final ListProperty<ProductTransferStatusFlowDTO, ProductDTO> TRANSFER_STATUS_FLOWS = new ListProperty<>(ProductDTO.class, "transferStatusFlows", ProductTransferStatusFlowDTO.class);
    public static final SetProperty<CustomWebServiceVO, ProductDTO> RUN_CUSTOM_WEB_SERVICES = new SetProperty<>(ProductDTO.class, "runCustomWebServices", CustomWebServiceVO.class);
    public static final SetProperty<CustomFieldVO, ProductDTO> VISIBLE_VOUCHER_FIELDS = new SetProperty<>(ProductDTO.class, "visibleVoucherFields", CustomFieldVO.class);
    public static final SetProperty<CustomFieldVO, ProductDTO> VISIBLE_TRANSACTION_FIELDS = new SetProperty<>(ProductDTO.class, "visibleTransactionFields", CustomFieldVO.class);
    public static final Property<UserGroupAccessibility, ProductDTO> USER_GROUP_ACCESSIBILITY = new Property<>(ProductDTO.class, "userGroupAccessibility", UserGroupAccessibility.class);
    public static final SetProperty<CustomOperationVO, ProductDTO> RUN_TRANSFER_CUSTOM_OPERATIONS = new SetProperty<>(ProductDTO.class, "runTransferCustomOperations", CustomOperationVO.class);
    public static final SetProperty<PrincipalTypeVO, ProductDTO> PRINCIPAL_TYPES = new SetProperty<>(ProductDTO.class, "principalTypes", PrincipalTypeVO.class);
    public static final Property<ProductNature, ProductDTO> NATURE = new Property<>(ProductDTO.class, "nature", ProductNature.class);
    /**
     * Typed Integer while its field is a primitive int. The value behind it therefore always
     * exists, defaulting to 0.
     */
    public static final Property<Integer, ProductDTO> MAX_SMS_PER_MONTH = new Property<>(ProductDTO.class, "maxSmsPerMonth", Integer.class);
    public static final Property<Integer, ProductDTO> MAX_PROFILE_IMAGES = new Property<>(ProductDTO.class, "maxProfileImages", Integer.class);
    public static final Property<Integer, ProductDTO> MAX_MOBILE_PHONES = new Property<>(ProductDTO.class, "maxMobilePhones", Integer.class);
    public static final Property<Integer, ProductDTO> MAX_MESSAGE_RECIPIENTS = new Property<>(ProductDTO.class, "maxMessageRecipients", Integer.class);
    public static final Property<Integer, ProductDTO> MAX_LANDLINE_PHONES = new Property<>(ProductDTO.class, "maxLandlinePhones", Integer.class);
    /**
     * Backed by an Integer field, so unlike most of the limits this one can be null.
     */
    public static final Property<Integer, ProductDTO> MAX_INVITATION_RECIPIENTS = new Property<>(ProductDTO.class, "maxInvitationRecipients", Integer.class);
    public static final Property<Integer, ProductDTO> MAX_ADDRESSES = new Property<>(ProductDTO.class, "maxAddresses", Integer.class);
    public static final SetProperty<BasicGroupVO, ProductDTO> GROUPS_FOR_USER_DIRECTORY = new SetProperty<>(ProductDTO.class, "groupsForUserDirectory", BasicGroupVO.class);
    public static final SetProperty<ChannelVO, ProductDTO> CHANNELS = new SetProperty<>(ProductDTO.class, "channels", ChannelVO.class);
    public static final SetProperty<AgreementVO, ProductDTO> AGREEMENTS = new SetProperty<>(ProductDTO.class, "agreements", AgreementVO.class);
    public static final SetProperty<BasicGroupVO, ProductDTO> ACCESSIBLE_USER_GROUPS = new SetProperty<>(ProductDTO.class, "accessibleUserGroups", BasicGroupVO.class);
    public static final Property<String, ProductDTO> DESCRIPTION = new Property<>(ProductDTO.class, "description", String.class);

    /**
     * All eight on/off settings are primitive booleans, so each starts as false and cannot be
     * null, though their constants use the Boolean wrapper.
     */
    private boolean myQuickAccessSettingsEnable;
    /**
     * Every collection field starts as null rather than empty, because nothing here creates the
     * sets or lists.
     */
    private Set<QuickAccessDTO> defaultQuickAccess;
    private List<ProductUserProfileFieldDTO> userProfileFields;
    /**
     * Shares its type with userGroupAccessibility, but the two are separate fields with separate
     * accessors; setting one never changes the other.
     */
    private UserGroupAccessibility userDirectoryOnGroups;
    private boolean myAgreementLog;
    private ViewManageOperation myPrivacySettings;
    private boolean myOidcAuthorizationsEnable;
    private boolean myIdentityProvidersEnable;
    private boolean myChannelsAccessEnable;
    private boolean myContactsEnable;
    private boolean userInvite;
    private boolean myNotificationSettingsEnable;
    private Set<MyProductPasswordActionDTO> passwordActions;
    private Set<ProfileField> simpleUserSearchProfileFields;
    /**
     * Integer rather than int, so "no value" can be stored here as null, which the int limits
     * cannot express.
     */
    private Integer maxCustomImages;
    private List<ProductMyRecordFieldDTO> myRecordTypeFields;
    private List<ProductMyProfileFieldDTO> myProfileFields;
    private List<ProductMyContactFieldDTO> myContactFields;
    private List<ProductMyAccessClientDTO> myAccessClients;
    private List<ProductTransferStatusFlowDTO> transferStatusFlows;
    private Set<CustomWebServiceVO> runCustomWebServices;
    private Set<CustomFieldVO> visibleVoucherFields;
    private Set<CustomFieldVO> visibleTransactionFields;
    private UserGroupAccessibility userGroupAccessibility;
    private Set<CustomOperationVO> runTransferCustomOperations;
    private Set<PrincipalTypeVO> principalTypes;
    private ProductNature nature;
    /**
     * The six int limits default to 0 on a new instance, so a 0 read before any setter call is
     * indistinguishable from an explicit 0.
     */
    private int maxSmsPerMonth;
    private int maxProfileImages;
    private int maxMobilePhones;
    private int maxMessageRecipients;
    private int maxLandlinePhones;
    private Integer maxInvitationRecipients;
    private int maxAddresses;
    private Set<BasicGroupVO> groupsForUserDirectory;
    private Set<ChannelVO> channels;
    private Set<AgreementVO> agreements;
    private Set<BasicGroupVO> accessibleUserGroups;
    private String description;

    /**
     * Getters return the stored object itself, with no copy and no null handling. Editing a
     * returned set or list edits this DTO's settings.
     */
    public Set<BasicGroupVO> getAccessibleUserGroups() {
        return accessibleUserGroups;
    }

    public Set<AgreementVO> getAgreements() {
        return agreements;
    }

    public Set<ChannelVO> getChannels() {
        return channels;
    }

    public Set<QuickAccessDTO> getDefaultQuickAccess() {
        return defaultQuickAccess;
    }

    public String getDescription() {
        return description;
    }

    public Set<BasicGroupVO> getGroupsForUserDirectory() {
        return groupsForUserDirectory;
    }

    /**
     * Primitive return, so it never yields null; an unset value reads as 0.
     */
    public int getMaxAddresses() {
        return maxAddresses;
    }

    /**
     * May return null. Assigning the result straight to an int throws NullPointerException on
     * unboxing when nothing was set.
     */
    public Integer getMaxCustomImages() {
        return maxCustomImages;
    }

    public Integer getMaxInvitationRecipients() {
        return maxInvitationRecipients;
    }

    public int getMaxLandlinePhones() {
        return maxLandlinePhones;
    }

    public int getMaxMessageRecipients() {
        return maxMessageRecipients;
    }

    public int getMaxMobilePhones() {
        return maxMobilePhones;
    }

    public int getMaxProfileImages() {
        return maxProfileImages;
    }

    public int getMaxSmsPerMonth() {
        return maxSmsPerMonth;
    }

    public List<ProductMyAccessClientDTO> getMyAccessClients() {
        return myAccessClients;
    }

    public List<ProductMyContactFieldDTO> getMyContactFields() {
        return myContactFields;
    }

    public ViewManageOperation getMyPrivacySettings() {
        return myPrivacySettings;
    }

    public List<ProductMyProfileFieldDTO> getMyProfileFields() {
        return myProfileFields;
    }

    public List<ProductMyRecordFieldDTO> getMyRecordTypeFields() {
        return myRecordTypeFields;
    }

    public ProductNature getNature() {
        return nature;
    }

    public Set<MyProductPasswordActionDTO> getPasswordActions() {
        return passwordActions;
    }

    public Set<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    public Set<CustomWebServiceVO> getRunCustomWebServices() {
        return runCustomWebServices;
    }

    public Set<CustomOperationVO> getRunTransferCustomOperations() {
        return runTransferCustomOperations;
    }

    public Set<ProfileField> getSimpleUserSearchProfileFields() {
        return simpleUserSearchProfileFields;
    }

    public List<ProductTransferStatusFlowDTO> getTransferStatusFlows() {
        return transferStatusFlows;
    }

    /**
     * Reads only the user directory setting; the other accessibility value is returned by
     * getUserGroupAccessibility.
     */
    public UserGroupAccessibility getUserDirectoryOnGroups() {
        return userDirectoryOnGroups;
    }

    public UserGroupAccessibility getUserGroupAccessibility() {
        return userGroupAccessibility;
    }

    public List<ProductUserProfileFieldDTO> getUserProfileFields() {
        return userProfileFields;
    }

    public Set<CustomFieldVO> getVisibleTransactionFields() {
        return visibleTransactionFields;
    }

    public Set<CustomFieldVO> getVisibleVoucherFields() {
        return visibleVoucherFields;
    }

    /**
     * Boolean settings use is-getters, and each returns false until the matching setter stores
     * true.
     */
    public boolean isMyAgreementLog() {
        return myAgreementLog;
    }

    public boolean isMyChannelsAccessEnable() {
        return myChannelsAccessEnable;
    }

    public boolean isMyContactsEnable() {
        return myContactsEnable;
    }

    public boolean isMyIdentityProvidersEnable() {
        return myIdentityProvidersEnable;
    }

    public boolean isMyNotificationSettingsEnable() {
        return myNotificationSettingsEnable;
    }

    public boolean isMyOidcAuthorizationsEnable() {
        return myOidcAuthorizationsEnable;
    }

    public boolean isMyQuickAccessSettingsEnable() {
        return myQuickAccessSettingsEnable;
    }

    public boolean isUserInvite() {
        return userInvite;
    }

    /**
     * Setters store the given reference as is, with no copy or validation. Null collections and a
     * null description are kept, and later edits the caller makes to a passed set or list show up
     * here.
     */
    public void setAccessibleUserGroups(final Set<BasicGroupVO> accessibleUserGroups) {
        this.accessibleUserGroups = accessibleUserGroups;
    }

    public void setAgreements(final Set<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setChannels(final Set<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setDefaultQuickAccess(final Set<QuickAccessDTO> defaultQuickAccess) {
        this.defaultQuickAccess = defaultQuickAccess;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setGroupsForUserDirectory(final Set<BasicGroupVO> groupsForUserDirectory) {
        this.groupsForUserDirectory = groupsForUserDirectory;
    }

    /**
     * Takes a primitive int. A caller passing an Integer that is null gets a NullPointerException
     * at unboxing before this method runs.
     */
    public void setMaxAddresses(final int maxAddresses) {
        this.maxAddresses = maxAddresses;
    }

    /**
     * Accepts null, which clears the limit back to the same state a new instance starts in.
     */
    public void setMaxCustomImages(final Integer maxCustomImages) {
        this.maxCustomImages = maxCustomImages;
    }

    /**
     * Like setMaxCustomImages, takes an Integer, so null is a valid argument and is stored
     * unchanged.
     */
    public void setMaxInvitationRecipients(final Integer maxInvitationRecipients) {
        this.maxInvitationRecipients = maxInvitationRecipients;
    }

    public void setMaxLandlinePhones(final int maxLandlinePhones) {
        this.maxLandlinePhones = maxLandlinePhones;
    }

    public void setMaxMessageRecipients(final int maxMessageRecipients) {
        this.maxMessageRecipients = maxMessageRecipients;
    }

    public void setMaxMobilePhones(final int maxMobilePhones) {
        this.maxMobilePhones = maxMobilePhones;
    }

    public void setMaxProfileImages(final int maxProfileImages) {
        this.maxProfileImages = maxProfileImages;
    }

    public void setMaxSmsPerMonth(final int maxSmsPerMonth) {
        this.maxSmsPerMonth = maxSmsPerMonth;
    }

    public void setMyAccessClients(final List<ProductMyAccessClientDTO> myAccessClients) {
        this.myAccessClients = myAccessClients;
    }

    public void setMyAgreementLog(final boolean myAgreementLog) {
        this.myAgreementLog = myAgreementLog;
    }

    public void setMyChannelsAccessEnable(final boolean myChannelsAccessEnable) {
        this.myChannelsAccessEnable = myChannelsAccessEnable;
    }

    public void setMyContactFields(final List<ProductMyContactFieldDTO> myContactFields) {
        this.myContactFields = myContactFields;
    }

    public void setMyContactsEnable(final boolean myContactsEnable) {
        this.myContactsEnable = myContactsEnable;
    }

    public void setMyIdentityProvidersEnable(final boolean myIdentityProvidersEnable) {
        this.myIdentityProvidersEnable = myIdentityProvidersEnable;
    }

    public void setMyNotificationSettingsEnable(final boolean myNotificationSettingsEnable) {
        this.myNotificationSettingsEnable = myNotificationSettingsEnable;
    }

    public void setMyOidcAuthorizationsEnable(final boolean myOidcAuthorizationsEnable) {
        this.myOidcAuthorizationsEnable = myOidcAuthorizationsEnable;
    }

    public void setMyPrivacySettings(final ViewManageOperation myPrivacySettings) {
        this.myPrivacySettings = myPrivacySettings;
    }

    public void setMyProfileFields(final List<ProductMyProfileFieldDTO> myProfileFields) {
        this.myProfileFields = myProfileFields;
    }

    public void setMyQuickAccessSettingsEnable(final boolean myQuickAccessSettingsEnable) {
        this.myQuickAccessSettingsEnable = myQuickAccessSettingsEnable;
    }

    public void setMyRecordTypeFields(final List<ProductMyRecordFieldDTO> myRecordTypeFields) {
        this.myRecordTypeFields = myRecordTypeFields;
    }

    public void setNature(final ProductNature nature) {
        this.nature = nature;
    }

    /**
     * Stores the set itself. Adding an action to it afterwards relies on that element class's
     * inherited equality to detect duplicates.
     */
    public void setPasswordActions(final Set<MyProductPasswordActionDTO> passwordActions) {
        this.passwordActions = passwordActions;
    }

    public void setPrincipalTypes(final Set<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setRunCustomWebServices(final Set<CustomWebServiceVO> runCustomWebServices) {
        this.runCustomWebServices = runCustomWebServices;
    }

    public void setRunTransferCustomOperations(final Set<CustomOperationVO> runTransferCustomOperations) {
        this.runTransferCustomOperations = runTransferCustomOperations;
    }

    public void setSimpleUserSearchProfileFields(final Set<ProfileField> simpleUserSearchProfileFields) {
        this.simpleUserSearchProfileFields = simpleUserSearchProfileFields;
    }

    public void setTransferStatusFlows(final List<ProductTransferStatusFlowDTO> transferStatusFlows) {
        this.transferStatusFlows = transferStatusFlows;
    }

    /**
     * Changes only the user directory setting and leaves userGroupAccessibility untouched, even
     * when both hold the same value.
     */
    public void setUserDirectoryOnGroups(final UserGroupAccessibility userDirectoryOnGroups) {
        this.userDirectoryOnGroups = userDirectoryOnGroups;
    }

    public void setUserGroupAccessibility(final UserGroupAccessibility userGroupAccessibility) {
        this.userGroupAccessibility = userGroupAccessibility;
    }

    public void setUserInvite(final boolean userInvite) {
        this.userInvite = userInvite;
    }

    public void setUserProfileFields(final List<ProductUserProfileFieldDTO> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }

    public void setVisibleTransactionFields(final Set<CustomFieldVO> visibleTransactionFields) {
        this.visibleTransactionFields = visibleTransactionFields;
    }

    /**
     * As with the other collection setters, the set is kept by reference, and null is stored
     * without complaint.
     */
    public void setVisibleVoucherFields(final Set<CustomFieldVO> visibleVoucherFields) {
        this.visibleVoucherFields = visibleVoucherFields;
    }
}
