/*
 * Carries the data of one user profile view. This covers permission flags such as whether the
 * profile can be edited or managed, the id and display text, group and status, and images with
 * their limit. It also covers addresses, contact details, products, brokers, accounts, activities,
 * pending agreements and the security answer status. Every item is a private field with a plain
 * getter and setter, named by a public constant pairing this class with the field's name and type.
 * Nothing is computed: a caller fills the object through the setters and readers get the values
 * back unchanged, so unset flags read false, the image limit 0 and everything else null.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.addresses.UserAddressListData;
import org.alnovel.model.users.brokering.BrokeringVO;
import org.alnovel.model.users.contactinfos.ContactInfoListData;
import org.alnovel.model.users.contacts.ContactData;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.products.ProductLevelData;
import org.alnovel.utils.DateTime;

/**
 * Data for a view profile.
 */
public class ViewProfileData extends AbstractViewProfileData {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant below pairs this class with the name of one field and its value type; the name
     * strings match the private fields declared after them.
     */
    public static final Property<Boolean, ViewProfileData> CAN_EDIT_PROFILE = new Property<>(ViewProfileData.class, "canEditProfile", Boolean.class);
    public static final Property<ProfileActionsData, ViewProfileData> ACTIONS = new Property<>(ViewProfileData.class, "actions", ProfileActionsData.class);
    public static final Property<BasicUserVO, ViewProfileData> INVITED_BY = new Property<>(ViewProfileData.class, "invitedBy", BasicUserVO.class);
    public static final Property<Boolean, ViewProfileData> MANAGE_USER_IMAGES = new Property<>(ViewProfileData.class, "manageUserImages", Boolean.class);
    /**
     * List-valued fields such as images use ListProperty, whose type argument is the element type,
     * ImageVO, rather than List.
     */
    public static final ListProperty<ImageVO, ViewProfileData> IMAGES = new ListProperty<>(ViewProfileData.class, "images", ImageVO.class);
    /**
     * MAX_USER_IMAGES declares Integer as its value type while the field is a primitive int, so
     * the field itself never holds null.
     */
    public static final Property<Integer, ViewProfileData> MAX_USER_IMAGES = new Property<>(ViewProfileData.class, "maxUserImages", Integer.class);
    public static final Property<Boolean, ViewProfileData> PROFILE_IMAGE_REQUIRED = new Property<>(ViewProfileData.class, "profileImageRequired", Boolean.class);
    /**
     * Address data is split into two separate fields: the address list data and the address
     * configuration.
     */
    public static final Property<UserAddressListData, ViewProfileData> ADDRESS_LIST_DATA = new Property<>(ViewProfileData.class, "addressListData", UserAddressListData.class);
    public static final Property<AddressConfigurationData, ViewProfileData> ADDRESS_CONFIGURATION = new Property<>(ViewProfileData.class, "addressConfiguration", AddressConfigurationData.class);
    public static final Property<String, ViewProfileData> NAME_LABEL = new Property<>(ViewProfileData.class, "nameLabel", String.class);
    public static final Property<String, ViewProfileData> DISPLAY = new Property<>(ViewProfileData.class, "display", String.class);
    /**
     * ID names this class's own id field, declared below, with its own getter and setter.
     */
    public static final Property<Long, ViewProfileData> ID = new Property<>(ViewProfileData.class, "id", Long.class);
    public static final Property<Boolean, ViewProfileData> ADMIN = new Property<>(ViewProfileData.class, "admin", Boolean.class);
    public static final Property<Boolean, ViewProfileData> BROKER = new Property<>(ViewProfileData.class, "broker", Boolean.class);
    public static final ListProperty<ProfileField, ViewProfileData> ENABLED_PROFILE_FIELDS = new ListProperty<>(ViewProfileData.class, "enabledProfileFields", ProfileField.class);
    public static final Property<UserRelationship, ViewProfileData> RELATIONSHIP = new Property<>(ViewProfileData.class, "relationship", UserRelationship.class);
    public static final Property<ContactData, ViewProfileData> CONTACT_DATA = new Property<>(ViewProfileData.class, "contactData", ContactData.class);
    public static final Property<Boolean, ViewProfileData> CAN_PHYSICALLY_REMOVE = new Property<>(ViewProfileData.class, "canPhysicallyRemove", Boolean.class);
    public static final Property<GroupVO, ViewProfileData> GROUP = new Property<>(ViewProfileData.class, "group", GroupVO.class);
    public static final Property<GroupSetVO, ViewProfileData> GROUP_SET = new Property<>(ViewProfileData.class, "groupSet", GroupSetVO.class);
    /**
     * STATUS is typed with UserStatus, so the status field holds that type rather than a string;
     * RELATIONSHIP does the same with UserRelationship.
     */
    public static final Property<UserStatus, ViewProfileData> STATUS = new Property<>(ViewProfileData.class, "status", UserStatus.class);
    public static final Property<ContactInfoListData, ViewProfileData> CONTACT_INFO_LIST_DATA = new Property<>(ViewProfileData.class, "contactInfoListData", ContactInfoListData.class);
    public static final Property<ProductLevelData, ViewProfileData> PRODUCTS = new Property<>(ViewProfileData.class, "products", ProductLevelData.class);
    public static final Property<Boolean, ViewProfileData> CAN_MANAGE = new Property<>(ViewProfileData.class, "canManage", Boolean.class);
    public static final Property<Boolean, ViewProfileData> HAS_VISIBLE_DOCUMENTS = new Property<>(ViewProfileData.class, "hasVisibleDocuments", Boolean.class);
    /**
     * CONFIGURATION_HIERARCHY, PENDING_AGREEMENTS and ACCOUNTS_DATA are list properties, each
     * naming its element type.
     */
    public static final ListProperty<ConfigurationVO, ViewProfileData> CONFIGURATION_HIERARCHY = new ListProperty<>(ViewProfileData.class, "configurationHierarchy", ConfigurationVO.class);
    public static final Property<DateTime, ViewProfileData> USER_CREATION_DATE = new Property<>(ViewProfileData.class, "userCreationDate", DateTime.class);
    public static final ListProperty<AgreementVO, ViewProfileData> PENDING_AGREEMENTS = new ListProperty<>(ViewProfileData.class, "pendingAgreements", AgreementVO.class);
    public static final Property<SecurityAnswerStatus, ViewProfileData> SECURITY_ANSWER_STATUS = new Property<>(ViewProfileData.class, "securityAnswerStatus", SecurityAnswerStatus.class);
    public static final ListProperty<UserAccountData, ViewProfileData> ACCOUNTS_DATA = new ListProperty<>(ViewProfileData.class, "accountsData", UserAccountData.class);
    public static final Property<ActivitiesData, ViewProfileData> ACTIVITIES = new Property<>(ViewProfileData.class, "activities", ActivitiesData.class);
    /**
     * MAIN_BROKER holds a single BrokeringVO, while OTHER_BROKERS is a list of the same element
     * type.
     */
    public static final Property<BrokeringVO, ViewProfileData> MAIN_BROKER = new Property<>(ViewProfileData.class, "mainBroker", BrokeringVO.class);
    public static final ListProperty<BrokeringVO, ViewProfileData> OTHER_BROKERS = new ListProperty<>(ViewProfileData.class, "otherBrokers", BrokeringVO.class);
    public static final Property<Boolean, ViewProfileData> CAN_HAVE_IMAGES = new Property<>(ViewProfileData.class, "canHaveImages", Boolean.class);

    /**
     * The boolean flags are primitives, so any flag not set reads false; a caller filling this
     * object must set each flag that should be true.
     */
    private boolean canEditProfile;
    private ProfileActionsData actions;
    /**
     * The inviter is kept as a BasicUserVO, the base user type, so it lacks the image and short
     * display that UserVO adds.
     */
    private BasicUserVO invitedBy;
    private boolean manageUserImages;
    private List<ImageVO> images;
    /**
     * Defaults to 0 when unset; nothing here bounds it or checks it against the size of images.
     */
    private int maxUserImages;
    private boolean profileImageRequired;
    private UserAddressListData addressListData;
    private AddressConfigurationData addressConfiguration;
    private String nameLabel;
    private String display;
    /**
     * A boxed Long, so unlike the flags it can be null until set.
     */
    private Long id;
    private boolean admin;
    private boolean broker;
    /**
     * Lists are held by reference and start out null, not empty.
     */
    private List<ProfileField> enabledProfileFields;
    private UserRelationship relationship;
    /**
     * Contact data and the contact info list are separate fields with separate types, ContactData
     * and ContactInfoListData.
     */
    private ContactData contactData;
    private boolean canPhysicallyRemove;
    private GroupVO group;
    private GroupSetVO groupSet;
    private UserStatus status;
    private ContactInfoListData contactInfoListData;
    private ProductLevelData products;
    private boolean canManage;
    private boolean hasVisibleDocuments;
    private List<ConfigurationVO> configurationHierarchy;
    /**
     * Held as the project's DateTime type rather than java.util.Date.
     */
    private DateTime userCreationDate;
    private List<AgreementVO> pendingAgreements;
    private SecurityAnswerStatus securityAnswerStatus;
    private List<UserAccountData> accountsData;
    private ActivitiesData activities;
    /**
     * A single BrokeringVO, kept apart from the otherBrokers list below; nothing here checks the
     * two for overlap or duplicates.
     */
    private BrokeringVO mainBroker;
    private List<BrokeringVO> otherBrokers;
    private boolean canHaveImages;

    /**
     * Every getter returns the stored value or reference directly; list getters give the list
     * itself, so changes through it change this object.
     */
    public List<UserAccountData> getAccountsData() {
        return accountsData;
    }

    public ProfileActionsData getActions() {
        return actions;
    }

    public ActivitiesData getActivities() {
        return activities;
    }

    public AddressConfigurationData getAddressConfiguration() {
        return addressConfiguration;
    }

    public UserAddressListData getAddressListData() {
        return addressListData;
    }

    /**
     * Returns the hierarchy list exactly as set, or null.
     */
    public List<ConfigurationVO> getConfigurationHierarchy() {
        return configurationHierarchy;
    }

    public ContactData getContactData() {
        return contactData;
    }

    public ContactInfoListData getContactInfoListData() {
        return contactInfoListData;
    }

    public String getDisplay() {
        return display;
    }

    public List<ProfileField> getEnabledProfileFields() {
        return enabledProfileFields;
    }

    public GroupVO getGroup() {
        return group;
    }

    public GroupSetVO getGroupSet() {
        return groupSet;
    }

    /**
     * Returns the id kept in this class's own field, as written by setId.
     */
    public Long getId() {
        return id;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public BasicUserVO getInvitedBy() {
        return invitedBy;
    }

    public BrokeringVO getMainBroker() {
        return mainBroker;
    }

    public int getMaxUserImages() {
        return maxUserImages;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public List<BrokeringVO> getOtherBrokers() {
        return otherBrokers;
    }

    /**
     * Returns null, not an empty list, when no pending agreements were set.
     */
    public List<AgreementVO> getPendingAgreements() {
        return pendingAgreements;
    }

    public ProductLevelData getProducts() {
        return products;
    }

    public UserRelationship getRelationship() {
        return relationship;
    }

    public SecurityAnswerStatus getSecurityAnswerStatus() {
        return securityAnswerStatus;
    }

    public UserStatus getStatus() {
        return status;
    }

    public DateTime getUserCreationDate() {
        return userCreationDate;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isBroker() {
        return broker;
    }

    /**
     * Boolean getters use the is prefix followed by the field name, so isCanEditProfile reads
     * canEditProfile.
     */
    public boolean isCanEditProfile() {
        return canEditProfile;
    }

    public boolean isCanHaveImages() {
        return canHaveImages;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isCanPhysicallyRemove() {
        return canPhysicallyRemove;
    }

    public boolean isHasVisibleDocuments() {
        return hasVisibleDocuments;
    }

    /**
     * Reads manageUserImages, which is separate from canHaveImages and profileImageRequired;
     * nothing here makes one depend on another.
     */
    public boolean isManageUserImages() {
        return manageUserImages;
    }

    public boolean isProfileImageRequired() {
        return profileImageRequired;
    }

    /**
     * Every setter stores its argument as given: no null checks, no copies of lists and no
     * validation.
     */
    public void setAccountsData(final List<UserAccountData> accountsData) {
        this.accountsData = accountsData;
    }

    public void setActions(final ProfileActionsData actions) {
        this.actions = actions;
    }

    public void setActivities(final ActivitiesData activities) {
        this.activities = activities;
    }

    public void setAddressConfiguration(final AddressConfigurationData addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setAddressListData(final UserAddressListData addressListData) {
        this.addressListData = addressListData;
    }

    public void setAdmin(final boolean admin) {
        this.admin = admin;
    }

    public void setBroker(final boolean broker) {
        this.broker = broker;
    }

    public void setCanEditProfile(final boolean canEditProfile) {
        this.canEditProfile = canEditProfile;
    }

    public void setCanHaveImages(final boolean canHaveImages) {
        this.canHaveImages = canHaveImages;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setCanPhysicallyRemove(final boolean canPhysicallyRemove) {
        this.canPhysicallyRemove = canPhysicallyRemove;
    }

    /**
     * Keeps the caller's list as the hierarchy; its order is whatever the caller supplied, since
     * nothing here sorts it.
     */
    public void setConfigurationHierarchy(final List<ConfigurationVO> configurationHierarchy) {
        this.configurationHierarchy = configurationHierarchy;
    }

    public void setContactData(final ContactData contactData) {
        this.contactData = contactData;
    }

    public void setContactInfoListData(final ContactInfoListData contactInfoListData) {
        this.contactInfoListData = contactInfoListData;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    /**
     * Keeps the given list of enabled profile fields by reference; duplicates are not removed.
     */
    public void setEnabledProfileFields(final List<ProfileField> enabledProfileFields) {
        this.enabledProfileFields = enabledProfileFields;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setGroupSet(final GroupSetVO groupSet) {
        this.groupSet = groupSet;
    }

    public void setHasVisibleDocuments(final boolean hasVisibleDocuments) {
        this.hasVisibleDocuments = hasVisibleDocuments;
    }

    /**
     * Writes this class's own id field, which getId reads and the ID constant names.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Stores the image list by reference; its size is not compared with maxUserImages.
     */
    public void setImages(final List<ImageVO> images) {
        this.images = images;
    }

    public void setInvitedBy(final BasicUserVO invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setMainBroker(final BrokeringVO mainBroker) {
        this.mainBroker = mainBroker;
    }

    public void setManageUserImages(final boolean manageUserImages) {
        this.manageUserImages = manageUserImages;
    }

    /**
     * Accepts any int, including zero or negative values; no range is enforced.
     */
    public void setMaxUserImages(final int maxUserImages) {
        this.maxUserImages = maxUserImages;
    }

    public void setNameLabel(final String nameLabel) {
        this.nameLabel = nameLabel;
    }

    /**
     * Stores the list reference; null and an empty list are kept as given, and nothing checks the
     * list against mainBroker.
     */
    public void setOtherBrokers(final List<BrokeringVO> otherBrokers) {
        this.otherBrokers = otherBrokers;
    }

    public void setPendingAgreements(final List<AgreementVO> pendingAgreements) {
        this.pendingAgreements = pendingAgreements;
    }

    public void setProducts(final ProductLevelData products) {
        this.products = products;
    }

    /**
     * Sets the flag read by isProfileImageRequired; it does not depend on whether images is empty.
     */
    public void setProfileImageRequired(final boolean profileImageRequired) {
        this.profileImageRequired = profileImageRequired;
    }

    public void setRelationship(final UserRelationship relationship) {
        this.relationship = relationship;
    }

    public void setSecurityAnswerStatus(final SecurityAnswerStatus securityAnswerStatus) {
        this.securityAnswerStatus = securityAnswerStatus;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    /**
     * Stores the DateTime reference as given, without conversion.
     */
    public void setUserCreationDate(final DateTime userCreationDate) {
        this.userCreationDate = userCreationDate;
    }
}
