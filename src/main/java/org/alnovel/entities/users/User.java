/*
 * Maps a platform account to the database as the USER row of the BasicUser hierarchy, holding its
 * group, brokering links, ads, bank accounts, agreements, images and many dependent collections.
 * Nearly all one-to-many collections are mapped by a back-reference on the child and cascade
 * removal, so deleting the user deletes those children too. The assigned Group decides the user's
 * kind: the admin, broker and member checks test its concrete subclass, and getMainRole and
 * getNextLevelProductOwner delegate to it. Agreement, broker and product ids are also stored as
 * comma-joined text that the matching setters write and the id getters parse back.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.AgreementLog;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountFeeLog;
import org.alnovel.entities.marketplace.AdQuestion;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.TempImage;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.users.UserNature;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;

/**
 * Represents an user in the system.
 *
 * @see BasicUser
 * @see UserGroup
 * @see BrokerGroup
 * @see AdminGroup
 * @see Operator
 */
@Entity
@DiscriminatorValue("USER")
public class User extends BasicUser implements ProductOwner, ImageOwner<User, UserImage> {

    /**
     * The user who invited this user
     */
    @ManyToOne
    @JoinColumn(name = "invited_by_id")
    private BasicUser invitedBy;

    /**
     * Loaded lazily; every role and kind check below reads this field, so with a null group those
     * checks return false and getMainRole fails.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_group_id")
    private Group group;

    /**
     * History rows point back through their user field, and removing the user removes them.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserGroupLog> groupHistory = new HashSet<UserGroupLog>();

    /**
     * Dashboard actions of this user, deleted together with the user.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserDashboardAction> dashboardActions = new HashSet<UserDashboardAction>();

    /**
     * Addresses are owned by UserAddress.user; getDefaultAddress searches this set.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAddress> addresses = new HashSet<UserAddress>();

    /**
     * User accounts
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAccount> accounts = new HashSet<UserAccount>();

    /**
     * When the user last viewed the messages
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "messages_last_view_date")
    private Date messagesLastViewDate;

    /**
     * The date the user was activated
     */
    @Basic
    @Column(name = "user_activation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date activationDate;

    /**
     * Whether to hide the user email
     */
    @Basic
    @Column(name = "user_hide_email")
    private boolean hideEmail;

    /**
     * The user images list
     */
    @OneToMany(mappedBy = "user")
    @OrderBy("order")
    private List<UserImage> images = new ArrayList<UserImage>();

    /**
     * User advertisements
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Set<BasicAd> ads = new HashSet<BasicAd>();

    /**
     * The brokers of this user
     */
    @ManyToMany
    @JoinTable(name = "users_brokers", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "broker_id"))
    private Set<User> brokers = new HashSet<User>();

    /**
     * The users that are being represented by this user
     */
    @ManyToMany
    @JoinTable(name = "users_brokers", joinColumns = @JoinColumn(name = "broker_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> brokeredUsers = new HashSet<User>();

    /**
     * The main broker of this user
     */
    @ManyToMany
    @JoinTable(name = "user_main_broker", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "broker_id"))
    private Set<User> mainBrokers;

    /**
     * Whether privacy control is enabled for this user
     */
    @Basic
    @Column(name = "enable_privacy_control")
    private Boolean enablePrivacyControl;

    /**
     * Brokerings where this user is the broker
     */
    @OneToMany(mappedBy = "broker", cascade = CascadeType.REMOVE)
    private Set<Brokering> brokerings = new HashSet<Brokering>();

    /**
     * Brokerings where this user is the brokered user
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<Brokering> brokeringsAsUser = new HashSet<Brokering>();

    /**
     * The references that this user gave.
     */
    @OneToMany(mappedBy = "from")
    private Set<Reference> referencesFrom = new HashSet<Reference>();

    /**
     * The references this user received.
     */
    @OneToMany(mappedBy = "to")
    private Set<Reference> referencesTo = new HashSet<Reference>();

    /**
     * User custom alerts
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAlert> alerts = new HashSet<UserAlert>();

    /**
     * The privacy controls of this user
     */
    @ManyToMany
    @JoinTable(name = "users_privacy_controls", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "control_id"))
    private Set<PrivacyControl> privacyControls = new HashSet<PrivacyControl>();

    /**
     * Users that this should ignore when giving feedbacks
     */
    @ManyToMany
    @JoinTable(name = "users_ignore_feedbacks", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> ignoreFeedback = new HashSet<User>();

    /**
     * The user channels
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserChannel> channels = new HashSet<UserChannel>();

    /**
     * The agreements logs
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL)
    private Set<AgreementLog> agreementLogs = new HashSet<AgreementLog>();

    /**
     * The brokering logs
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL)
    private Set<BrokeringLog> brokeringLogs = new HashSet<BrokeringLog>();

    /**
     * The advertisement questions
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Set<AdQuestion> questions = new HashSet<AdQuestion>();

    /**
     * The agreements accepted by this user
     */
    @ManyToMany
    @JoinTable(name = "accepted_agreements", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "agreement_id"))
    private Set<Agreement> acceptedAgreements = new HashSet<Agreement>();

    /**
     * List with the accepted agreements IDs, separated by commas
     */
    @Basic
    @Lob
    @Column(name = "accepted_agreement_ids")
    private String acceptedAgreementIds;

    /**
     * The individual product IDs, separated by commas
     */
    @Basic
    @Lob
    @Column(name = "product_ids")
    private String productIds;

    /**
     * Temporary images uploaded for this user
     */
    @Transient
    private List<TempImage> uploadedImages;

    /**
     * The invitation token
     */
    @Transient
    private String inviteToken;

    /**
     * An external payment associated with this user, not persisted
     */
    @Transient
    private ExternalPayment externalPayment;

    /**
     * Not persisted; a flag other code can set while the entity is being deleted outright, read
     * back through isPhysicallyRemoving.
     */
    @Transient
    private boolean physicallyRemoving;

    /**
     * Products assigned directly to this user, as opposed to those reached through the group via
     * getNextLevelProductOwner.
     */
    @ManyToMany
    @JoinTable(name = "users_products", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "product_id"))
    private Set<Product> products = new HashSet<Product>();

    /**
     * Bulk action entries that reference this user, removed with it.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<BulkActionUser> bulkActionUsers = new HashSet<BulkActionUser>();

    /**
     * Notifications whose relatedUser is this user are deleted together with the user.
     */
    @OneToMany(mappedBy = "relatedUser", cascade = CascadeType.REMOVE)
    private Set<Notification> relatedUserNotifications = new HashSet<Notification>();

    /**
     * The operators for this user.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<Operator> operators = new HashSet<Operator>();

    /**
     * Contacts owned by this user.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Set<Contact> contacts = new HashSet<Contact>();

    /**
     * Has no initializer, unlike the other sets, so it is null on a new instance until the
     * persistence provider fills it.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAccountFeeLog> accountFeeLogs;

    /**
     * Contact info entries belonging to this user, cascaded on removal.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<ContactInfo> contactInfos = new HashSet<ContactInfo>();

    /**
     * Pending accounts linked to this user, cascaded on removal.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<PendingUserAccount> pendingAccounts = new HashSet<PendingUserAccount>();

    /**
     * Read-only mapping of the image_id column
     */
    @Column(name = "image_id", updatable = false, insertable = false)
    private Long imageId;

    /**
     * Fixed serialization id for this serializable entity class.
     */
    static final long serialVersionUID = 3200036630901051177L;

    /**
     * Kept for the persistence provider, which needs a no-argument constructor; application code
     * should pass a group.
     */
    @Deprecated
    public User() {
    }

    /**
     * Builds a user for the given group and, when the group is not null, also takes the group's
     * network, so a user created this way starts in the same network as its group.
     */
    public User(final Group group) {
        setGroup(group);
        if (group != null) {
            setNetwork(group.getNetwork());
        }
    }

    /**
     * Sets the back-reference before adding, because the log's user field owns the mapping; the
     * collection cascades ALL, so saving the user also saves the new log.
     */
    public void addAgreementLog(final AgreementLog log) {
        log.setUser(this);
        getAgreementLogs().add(log);
    }

    /**
     * Same set as getProducts and getPhysicalProducts: the directly assigned products only.
     */
    public Set<Product> doGetProducts() {
        return getProducts();
    }

    /**
     * Raw comma-joined text written by setAcceptedAgreements; it is not recomputed when the set
     * returned by getAcceptedAgreements is changed in place.
     */
    public String getAcceptedAgreementIds() {
        return acceptedAgreementIds;
    }

    public Set<Agreement> getAcceptedAgreements() {
        return acceptedAgreements;
    }

    public Set<UserAccount> getAccounts() {
        return accounts;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public Set<UserAddress> getAddresses() {
        return addresses;
    }

    public Set<BasicAd> getAds() {
        return ads;
    }

    public Set<AgreementLog> getAgreementLogs() {
        return agreementLogs;
    }

    public Set<UserAlert> getAlerts() {
        return alerts;
    }

    public Set<User> getBrokeredUsers() {
        return brokeredUsers;
    }

    /**
     * Parses the stored brokerIds text into a set of longs with StringHelper.toLongSet; the text
     * is written by setBrokerIds in the same comma format.
     */
    public Set<Long> getBrokerIds() {
        return StringHelper.toLongSet(brokerIds);
    }

    public Set<BrokeringLog> getBrokeringLogs() {
        return brokeringLogs;
    }

    public Set<Brokering> getBrokerings() {
        return brokerings;
    }

    public Set<Brokering> getBrokeringsAsUser() {
        return brokeringsAsUser;
    }

    public Set<User> getBrokers() {
        return brokers;
    }

    /**
     * Returns the first UserChannel whose channel equals the argument, or null when the channels
     * set is null or nothing matches.
     */
    public UserChannel getChannel(final Channel channel) {
        return getChannels() == null ? null : getChannels().stream()
                .filter(userChannel -> userChannel.getChannel().equals(channel)).findFirst().orElse(null);
    }

    public Set<UserChannel> getChannels() {
        return channels;
    }

    public Set<ContactInfo> getContactInfos() {
        return contactInfos;
    }

    public Set<UserDashboardAction> getDashboardActions() {
        return dashboardActions;
    }

    /**
     * Returns null for a missing or empty address set; otherwise the first address flagged as
     * default, and since the set is unordered, any one of several flagged addresses may be
     * returned.
     */
    public UserAddress getDefaultAddress() {
        return CollectionHelper.isEmpty(getAddresses()) ? null : getAddresses().stream().filter(UserAddress::isDefaultAddress).findFirst().orElse(null);
    }

    public ExternalPayment getExternalPayment() {
        return externalPayment;
    }

    public Group getGroup() {
        return group;
    }

    public Set<UserGroupLog> getGroupHistory() {
        return groupHistory;
    }

    /**
     * Only a UserGroup carries a group set; for admin or broker groups, or no group, this returns
     * null.
     */
    public GroupSet getGroupSet() {
        return group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
    }

    public Set<User> getIgnoreFeedback() {
        return ignoreFeedback;
    }

    /**
     * Returns the single image reference used by ImageOwner; the ordered list lives in images.
     */
    @Override
    public UserImage getImage() {
        return image;
    }

    public Long getImageId() {
        return imageId;
    }

    @Override
    public List<UserImage> getImages() {
        return images;
    }

    /**
     * Raw comma-joined product id text, as written by updateProductIds.
     */
    public String getIndividualProductIds() {
        return productIds;
    }

    public BasicUser getInvitedBy() {
        return invitedBy;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    /**
     * The main broker is mapped as a set with no declared order; CollectionHelper.first picks
     * whichever element comes first when iterating.
     */
    public User getMainBroker() {
        // just get the first one
        return CollectionHelper.first(mainBrokers);
    }

    /**
     * Delegates to the group's role, so the group must be set before this is called.
     */
    @Override
    public Role getMainRole() {
        return getGroup().getRole();
    }

    public Date getMessagesLastViewDate() {
        return messagesLastViewDate;
    }

    @Override
    public UserNature getNature() {
        return UserNature.USER;
    }

    /**
     * Product lookup moves up one level from this user to its group.
     */
    @Override
    public ProductOwner getNextLevelProductOwner() {
        return getGroup();
    }

    @Override
    public Set<Product> getPhysicalProducts() {
        return getProducts();
    }

    public Set<PrivacyControl> getPrivacyControls() {
        return privacyControls;
    }

    /**
     * Parses the product id text into a sorted set, the inverse of updateProductIds.
     */
    @Override
    public SortedSet<Long> getProductIds() {
        return StringHelper.toLongSet(getIndividualProductIds());
    }

    @Override
    public Set<Product> getProducts() {
        return products;
    }

    public Set<AdQuestion> getQuestions() {
        return questions;
    }

    public Set<Reference> getReferencesFrom() {
        return referencesFrom;
    }

    public Set<Reference> getReferencesTo() {
        return referencesTo;
    }

    public List<TempImage> getUploadedImages() {
        return uploadedImages;
    }

    /**
     * A user is its own product owner user, so this returns the instance itself.
     */
    @Override
    public User getUser() {
        return this;
    }

    /**
     * True only when the group is an AdminGroup; a null group gives false here and in the other
     * kind checks.
     */
    @Override
    public boolean isAdmin() {
        return group instanceof AdminGroup;
    }

    @Override
    public boolean isBroker() {
        return group instanceof BrokerGroup;
    }

    /**
     * The column is a nullable Boolean, so a null stored value counts as disabled.
     */
    public boolean isEnablePrivacyControl() {
        return Boolean.TRUE.equals(this.enablePrivacyControl);
    }

    /**
     * Requires both an admin group and the GLOBAL admin type; a network admin group returns false
     * here and true from isNetworkAdmin.
     */
    @Override
    public boolean isGlobalAdmin() {
        return group instanceof AdminGroup && ((AdminGroup) group).getAdminType() == AdminGroupType.GLOBAL;
    }

    public boolean isHideEmail() {
        return hideEmail;
    }

    /**
     * Members are users whose group is a UserGroup; admins and brokers are not members.
     */
    @Override
    public boolean isMember() {
        return group instanceof UserGroup;
    }

    @Override
    public boolean isNetworkAdmin() {
        return group instanceof AdminGroup && ((AdminGroup) group).getAdminType() == AdminGroupType.NETWORK;
    }

    public boolean isPhysicallyRemoving() {
        return physicallyRemoving;
    }

    /**
     * Stores the set and rebuilds acceptedAgreementIds from it: ids are sorted as Long values
     * before being turned into text, so ids 12, 3 and 7 become "3,7,12", not "12,3,7" as sorting
     * the strings would give. A null or empty set clears the text to null.
     */
    public void setAcceptedAgreements(final Set<Agreement> acceptedAgreements) {
        this.acceptedAgreements = acceptedAgreements;
        if (CollectionHelper.isEmpty(acceptedAgreements)) {
            this.acceptedAgreementIds = null;
        } else {
            this.acceptedAgreementIds = acceptedAgreements.stream().map(SimpleEntity::getId).sorted().map(id -> id.toString()).collect(Collectors.joining(","));
        }
    }

    public void setActivationDate(final Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setAddresses(final Set<UserAddress> addresses) {
        this.addresses = addresses;
    }

    public void setAds(final Set<BasicAd> ads) {
        this.ads = ads;
    }

    public void setAgreementLogs(final Set<AgreementLog> agreementLogs) {
        this.agreementLogs = agreementLogs;
    }

    public void setAlerts(final Set<UserAlert> alerts) {
        this.alerts = alerts;
    }

    public void setBrokeredUsers(final Set<User> brokeredUsers) {
        this.brokeredUsers = brokeredUsers;
    }

    /**
     * Sorts the ids with CollectionHelper.sort, joins them with commas and passes the result
     * through StringHelper.trimToNull before storing it in brokerIds; getBrokerIds parses it back.
     * The brokers association set is not touched.
     */
    public void setBrokerIds(final Set<Long> brokers) {
        this.brokerIds = StringHelper.trimToNull(CollectionHelper.join(CollectionHelper.sort(brokers), ","));
    }

    public void setBrokeringLogs(final Set<BrokeringLog> brokeringLogs) {
        this.brokeringLogs = brokeringLogs;
    }

    public void setBrokers(final Set<User> brokers) {
        this.brokers = brokers;
    }

    public void setChannels(final Set<UserChannel> channels) {
        this.channels = channels;
    }

    public void setContactInfos(final Set<ContactInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setDashboardActions(final Set<UserDashboardAction> dashboardActions) {
        this.dashboardActions = dashboardActions;
    }

    /**
     * Stores a definite true or false, replacing any null read from the database.
     */
    public void setEnablePrivacyControl(final boolean enablePrivacyControl) {
        this.enablePrivacyControl = enablePrivacyControl;
    }

    public void setExternalPayment(final ExternalPayment externalPayment) {
        this.externalPayment = externalPayment;
    }

    /**
     * Changes only the association; no UserGroupLog entry is added to groupHistory here.
     */
    public void setGroup(final Group group) {
        this.group = group;
    }

    public void setGroupHistory(final Set<UserGroupLog> groupHistory) {
        this.groupHistory = groupHistory;
    }

    public void setHideEmail(final boolean hideEmail) {
        this.hideEmail = hideEmail;
    }

    public void setIgnoreFeedback(final Set<User> ignoreFeedback) {
        this.ignoreFeedback = ignoreFeedback;
    }

    /**
     * Sets the single image reference required by ImageOwner; the images list is left as it is.
     */
    @Override
    public void setImage(final UserImage image) {
        this.image = image;
    }

    @Override
    public void setImages(final List<UserImage> images) {
        this.images = images;
    }

    public void setInvitedBy(final BasicUser invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setInviteToken(final String inviteToken) {
        this.inviteToken = inviteToken;
    }

    /**
     * Transient flag only; nothing here acts on it.
     */
    public void setPhysicallyRemoving(final boolean physicallyRemoving) {
        this.physicallyRemoving = physicallyRemoving;
    }

    public void setPrivacyControls(final Set<PrivacyControl> privacyControls) {
        this.privacyControls = privacyControls;
    }

    public void setQuestions(final Set<AdQuestion> questions) {
        this.questions = questions;
    }

    public void setReferencesFrom(final Set<Reference> referencesFrom) {
        this.referencesFrom = referencesFrom;
    }

    public void setReferencesTo(final Set<Reference> referencesTo) {
        this.referencesTo = referencesTo;
    }

    public void setUploadedImages(final List<TempImage> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }

    /**
     * Joins the ids with commas in the sorted set's own iteration order; unlike setBrokerIds the
     * result is not passed through trimToNull, so an empty set is stored exactly as
     * CollectionHelper.join returns it.
     */
    @Override
    public void updateProductIds(final SortedSet<Long> productIds) {
        this.productIds = CollectionHelper.join(productIds, ",");
    }
}
