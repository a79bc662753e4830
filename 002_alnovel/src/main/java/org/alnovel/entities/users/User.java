/*
 * Persists a member account as a JPA entity with discriminator USER, and keeps derived state
 * beside its associations: comma-separated id strings that mirror the products, the accepted
 * agreements and the brokers, plus role checks based on the runtime type of the assigned group.
 * Every public getter and setter goes through a matching _persistence_get_x or _persistence_set_x
 * accessor. That accessor runs the fetch check and, on writes, reports the old and new value
 * before touching the field, so the change tracker sees each write. The group association is lazy
 * and is read and written through a value holder that is kept in step with the plain field.
 * Individual products are resolved from their stored id string through the entity manager of the
 * current invocation context when there is one, and come from the mapped collection otherwise.
 */
package org.alnovel.entities.users;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toSet;
import static org.alnovel.utils.CollectionHelper.asStream;
import static org.alnovel.utils.CollectionHelper.first;
import static org.alnovel.utils.CollectionHelper.isEmpty;
import static org.alnovel.utils.CollectionHelper.sort;
import static org.alnovel.utils.StringHelper.trimToNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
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
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.AgreementLog;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserRegistrationAccountConfiguration;
import org.alnovel.entities.marketplace.AdQuestion;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.users.UserNature;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Implements the EclipseLink weaving interfaces itself, so the persistence provider works through
 * the accessor, clone, factory and by-name get and set methods below for lazy loading, fetch
 * groups and change tracking.
 */
@Entity
@DiscriminatorValue("USER")
public class User extends BasicUser implements ProductOwner, ImageOwner<User, UserImage>, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Nullable user who invited this one; typed as BasicUser, so the inviter can be any subtype of
     * that class.
     */
    @ManyToOne
    @JoinColumn(name = "invited_by_id")
    private BasicUser invitedBy;

    /**
     * Lazily loaded, so do not read this field directly: its value can be stale until
     * _persistence_get_group refreshes it from _persistence_group_vh.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_group_id")
    private Group group;

    /**
     * Child collections mapped with cascade REMOVE are deleted together with this user. Persist
     * and merge are not cascaded to them, so new children must be saved on their own.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserGroupLog> groupHistory = new HashSet<UserGroupLog>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserDashboardAction> dashboardActions = new HashSet<UserDashboardAction>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAddress> addresses = new HashSet<UserAddress>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAccount> accounts = new HashSet<UserAccount>();

    @Basic
    @Column(name = "user_activation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date activationDate;

    @Basic
    @Column(name = "user_hide_email")
    private boolean hideEmail;

    /**
     * Loaded as a list ordered by the images' order attribute. There is no cascade, so removing a
     * user does not remove its images through this mapping.
     */
    @OneToMany(mappedBy = "user")
    @OrderBy("order")
    private List<UserImage> images = new ArrayList<UserImage>();

    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Set<BasicAd> ads = new HashSet<BasicAd>();

    /**
     * Both brokers and brokeredUsers map the users_brokers table with the join columns swapped, so
     * a row (user_id, broker_id) shows up in the user's brokers and in the broker's brokeredUsers.
     * Updating only one in-memory set leaves the other stale until it is reloaded.
     */
    @ManyToMany
    @JoinTable(name = "users_brokers", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "broker_id"))
    private Set<User> brokers = new HashSet<User>();

    @ManyToMany
    @JoinTable(name = "users_brokers", joinColumns = @JoinColumn(name = "broker_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> brokeredUsers = new HashSet<User>();

    /**
     * Uses its own table, user_main_broker. It has no initializer, so the set is null on a new
     * User until it is assigned or loaded.
     */
    @ManyToMany
    @JoinTable(name = "user_main_broker", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "broker_id"))
    private Set<User> mainBrokers;

    /**
     * Boxed so that the column may hold null; isEnablePrivacyControl reads null as false.
     */
    @Basic
    @Column(name = "enable_privacy_control")
    private Boolean enablePrivacyControl;

    @OneToMany(mappedBy = "broker", cascade = CascadeType.REMOVE)
    private Set<Brokering> brokerings = new HashSet<Brokering>();

    /**
     * brokerings holds Brokering rows in which this user is the broker, and brokeringsAsUser those
     * in which it is the brokered user; both are removed with the user.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<Brokering> brokeringsAsUser = new HashSet<Brokering>();

    /**
     * Neither reference collection has a cascade, so deleting a user does not cascade to the
     * references it gave or received.
     */
    @OneToMany(mappedBy = "from")
    private Set<Reference> referencesFrom = new HashSet<Reference>();

    @OneToMany(mappedBy = "to")
    private Set<Reference> referencesTo = new HashSet<Reference>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserAlert> alerts = new HashSet<UserAlert>();

    @ManyToMany
    @JoinTable(name = "users_privacy_controls", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "control_id"))
    private Set<PrivacyControl> privacyControls = new HashSet<PrivacyControl>();

    /**
     * The owner_id column is this user and user_id is the user whose feedback is ignored.
     */
    @ManyToMany
    @JoinTable(name = "users_ignore_feedbacks", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> ignoreFeedback = new HashSet<User>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserChannel> channels = new HashSet<UserChannel>();

    /**
     * CascadeType.ALL: unlike the REMOVE-only mappings, new log entries added here are also
     * persisted and merged together with the user.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL)
    private Set<AgreementLog> agreementLogs = new HashSet<AgreementLog>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL)
    private Set<BrokeringLog> brokeringLogs = new HashSet<BrokeringLog>();

    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Set<AdQuestion> questions = new HashSet<AdQuestion>();

    /**
     * Mapped through a join table; acceptedAgreementIds keeps a sorted, comma-separated copy of
     * the same ids.
     */
    @ManyToMany
    @JoinTable(name = "accepted_agreements", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "agreement_id"))
    private Set<Agreement> acceptedAgreements = new HashSet<Agreement>();

    /**
     * Sorted, comma-separated id string mirroring acceptedAgreements. setAcceptedAgreements
     * rewrites it each time the set is replaced.
     */
    @Basic
    @Lob
    @Column(name = "accepted_agreement_ids")
    private String acceptedAgreementIds;

    /**
     * Comma-separated product ids. getProducts parses this string, and addProduct and
     * removeProduct rebuild it, so it must hold only numeric ids separated by commas with no
     * spaces.
     */
    @Basic
    @Lob
    @Column(name = "individual_product_ids")
    private String individualProductIds;

    /**
     * Not persisted; only carries TempImage values between setUploadedImages and
     * getUploadedImages.
     */
    @Transient
    private List<TempImage> uploadedImages;

    /**
     * Not persisted; it never reaches the database and is not covered by _persistence_get or
     * _persistence_set.
     */
    @Transient
    private String inviteToken;

    /**
     * The mapped products collection. getProducts returns it as is only when no entity manager is
     * available.
     */
    @ManyToMany
    @JoinTable(name = "users_products", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "product_id"))
    private Set<Product> products = new HashSet<Product>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<BulkActionUser> bulkActionUsers = new HashSet<BulkActionUser>();

    /**
     * Notifications whose relatedUser is this user are deleted with it.
     */
    @OneToMany(mappedBy = "relatedUser", cascade = CascadeType.REMOVE)
    private Set<Notification> notifications = new HashSet<Notification>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<Operator> operators = new HashSet<Operator>();

    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Set<Contact> contacts = new HashSet<Contact>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<ContactInfo> contactInfos = new HashSet<ContactInfo>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private Set<UserRegistrationAccountConfiguration> accountConfigurations = new HashSet<UserRegistrationAccountConfiguration>();

    static final long serialVersionUID = 5227264419184233636L;

    /**
     * Value holder behind the lazy group association. It is transient and excluded from XML, so
     * only the group field is mapped. It is created on first use by
     * _persistence_initialize_group_vh and cloned in _persistence_post_clone.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_group_vh;

    public User() {
        super();
    }

    /**
     * Copies the group's network onto the user. A null group leaves the group null and does not
     * set the network.
     */
    public User(final Group group) {
        super();
        setGroup(group);
        if (group != null) {
            setNetwork(group.getNetwork());
        }
    }

    /**
     * Recomputes individualProductIds only when the set actually changed, so adding a product that
     * is already present returns false and leaves the stored string as it was.
     */
    @Override
    public boolean addProduct(final Product product) {
        final boolean added = _persistence_get_products().add(product);
        if (added) {
            adjustIndividualProductIds();
        }
        return added;
    }

    /**
     * Returns the mapped collection directly, skipping the id-string lookup done by getProducts.
     */
    public Set<Product> doGetProducts() {
        return _persistence_get_products();
    }

    public String getAcceptedAgreementIds() {
        return _persistence_get_acceptedAgreementIds();
    }

    public Set<Agreement> getAcceptedAgreements() {
        return _persistence_get_acceptedAgreements();
    }

    public Set<UserAccount> getAccounts() {
        return _persistence_get_accounts();
    }

    public Date getActivationDate() {
        return _persistence_get_activationDate();
    }

    public Set<UserAddress> getAddresses() {
        return _persistence_get_addresses();
    }

    public Set<BasicAd> getAds() {
        return _persistence_get_ads();
    }

    public Set<AgreementLog> getAgreementLogs() {
        return _persistence_get_agreementLogs();
    }

    public Set<UserAlert> getAlerts() {
        return _persistence_get_alerts();
    }

    /**
     * Union of the individual products and the group's products; the HashSet keeps one copy of a
     * product found in both. With no group, or a null set from the group, only the individual
     * products are returned.
     */
    @Override
    public Set<Product> getAllProducts() {
        final Set<Product> allProducts = new HashSet<Product>();
        allProducts.addAll(getProducts());
        if (_persistence_get_group() != null) {
            final Set<Product> groupProducts = _persistence_get_group().getAllProducts();
            if (groupProducts != null) {
                allProducts.addAll(groupProducts);
            }
        }
        return allProducts;
    }

    public Set<User> getBrokeredUsers() {
        return _persistence_get_brokeredUsers();
    }

    /**
     * Reverses setBrokerIds: it splits the stored string on commas with splitTrimming and parses
     * each part with Long.valueOf, so "2,9" gives {2, 9}. A non-numeric part throws
     * NumberFormatException.
     */
    public Set<Long> getBrokerIds() {
        return StringHelper.splitTrimming(_persistence_get_brokerIds(), ",").stream().map(Long::valueOf).collect(toSet());
    }

    public Set<BrokeringLog> getBrokeringLogs() {
        return _persistence_get_brokeringLogs();
    }

    public Set<Brokering> getBrokerings() {
        return _persistence_get_brokerings();
    }

    public Set<Brokering> getBrokeringsAsUser() {
        return _persistence_get_brokeringsAsUser();
    }

    public Set<User> getBrokers() {
        return _persistence_get_brokers();
    }

    /**
     * Linear search of the user's channel links for the one whose channel equals the argument.
     * Returns null when channels is null or no link matches.
     */
    public UserChannel getChannel(final Channel channel) {
        return _persistence_get_channels() == null ? null : _persistence_get_channels().stream().filter(uc -> uc.getChannel().equals(channel)).findFirst().orElse(null);
    }

    public Set<UserChannel> getChannels() {
        return _persistence_get_channels();
    }

    public Set<ContactInfo> getContactInfos() {
        return _persistence_get_contactInfos();
    }

    public Set<UserDashboardAction> getDashboardActions() {
        return _persistence_get_dashboardActions();
    }

    /**
     * Returns the first address flagged as default, or null when there is none. If several are
     * flagged, the set's iteration order decides which one is returned.
     */
    public UserAddress getDefaultAddress() {
        return isEmpty(_persistence_get_addresses()) ? null : _persistence_get_addresses().stream().filter(a -> a.isDefaultAddress()).findFirst().orElse(null);
    }

    public Group getGroup() {
        return _persistence_get_group();
    }

    public Set<UserGroupLog> getGroupHistory() {
        return _persistence_get_groupHistory();
    }

    /**
     * Returns the group set when the user's group is a user group, or <code>null</code> otherwise
     */
    public GroupSet getGroupSet() {
        if (_persistence_get_group() instanceof UserGroup) {
            return ((UserGroup) _persistence_get_group()).getGroupSet();
        } else {
            return null;
        }
    }

    public Set<User> getIgnoreFeedback() {
        return _persistence_get_ignoreFeedback();
    }

    @Override
    public UserImage getImage() {
        return _persistence_get_image();
    }

    @Override
    public List<UserImage> getImages() {
        return _persistence_get_images();
    }

    public String getIndividualProductIds() {
        return _persistence_get_individualProductIds();
    }

    public BasicUser getInvitedBy() {
        return _persistence_get_invitedBy();
    }

    public String getInviteToken() {
        return inviteToken;
    }

    /**
     * Takes the first element of mainBrokers through CollectionHelper.first, read from
     * user_main_broker rather than from users_brokers.
     */
    public User getMainBroker() {
        return first(_persistence_get_mainBrokers());
    }

    /**
     * Requires a group, because the role is read from it; with a null group this call throws
     * NullPointerException.
     */
    @Override
    public Role getMainRole() {
        return _persistence_get_group().getRole();
    }

    /**
     * Fixed value for this subtype, whatever group is assigned.
     */
    @Override
    public UserNature getNature() {
        return UserNature.USER;
    }

    public Set<PrivacyControl> getPrivacyControls() {
        return _persistence_get_privacyControls();
    }

    /**
     * Resolves the individual products from their stored ids when an entity manager is available
     */
    @Override
    public Set<Product> getProducts() {

        // A blank id string yields an immutable empty set even when the products collection holds
        // entries, so here the string decides which products the user has.
        if (StringHelper.isBlank(_persistence_get_individualProductIds())) {
            return Collections.emptySet();
        }

        // The entity manager comes from the current invocation context. Outside a context, or when
        // the context has no entity manager, the mapped collection is returned as is.
        final InvocationContext ic = InvocationContext.get();
        final EntityManager em = ic == null ? null : ic.getEntityManager();
        if (em == null) {
            return _persistence_get_products();
        } else {
            // Each id is looked up separately with em.find, so "3,7" becomes two finds, for ids 3
            // and 7, collected into a new Set. The split does not trim, so a part such as " 7" or
            // any non-numeric part makes Long.parseLong throw NumberFormatException.
            return asStream(_persistence_get_individualProductIds().split(",")).map(id -> em.find(Product.class, Long.parseLong(id))).collect(toSet());
        }
    }

    public Set<AdQuestion> getQuestions() {
        return _persistence_get_questions();
    }

    public Set<Reference> getReferencesFrom() {
        return _persistence_get_referencesFrom();
    }

    public Set<Reference> getReferencesTo() {
        return _persistence_get_referencesTo();
    }

    public List<TempImage> getUploadedImages() {
        return uploadedImages;
    }

    @Override
    public User getUser() {
        return this;
    }

    /**
     * Role checks go by the runtime class of the group: AdminGroup, BrokerGroup or UserGroup. With
     * no group every instanceof test is false, so each check returns false.
     */
    @Override
    public boolean isAdmin() {
        return _persistence_get_group() instanceof AdminGroup;
    }

    @Override
    public boolean isBroker() {
        return _persistence_get_group() instanceof BrokerGroup;
    }

    /**
     * A null column value counts as disabled.
     */
    public boolean isEnablePrivacyControl() {
        return Boolean.TRUE.equals(_persistence_get_enablePrivacyControl());
    }

    @Override
    public boolean isGlobalAdmin() {
        // A global admin needs both an AdminGroup and the admin type GLOBAL; isNetworkAdmin
        // differs only in requiring NETWORK.
        return _persistence_get_group() instanceof AdminGroup && ((AdminGroup) _persistence_get_group()).getAdminType() == AdminGroupType.GLOBAL;
    }

    public boolean isHideEmail() {
        return _persistence_get_hideEmail();
    }

    @Override
    public boolean isMember() {
        return _persistence_get_group() instanceof UserGroup;
    }

    @Override
    public boolean isNetworkAdmin() {
        return _persistence_get_group() instanceof AdminGroup && ((AdminGroup) _persistence_get_group()).getAdminType() == AdminGroupType.NETWORK;
    }

    /**
     * Mirrors addProduct: the id string is rebuilt only when the product was present and has been
     * removed.
     */
    @Override
    public boolean removeProduct(final Product product) {
        final boolean removed = _persistence_get_products().remove(product);
        if (removed) {
            adjustIndividualProductIds();
        }
        return removed;
    }

    /**
     * Replaces the set and rewrites acceptedAgreementIds in the same call, so the two stay
     * aligned.
     */
    public void setAcceptedAgreements(final Set<Agreement> acceptedAgreements) {
        _persistence_set_acceptedAgreements(acceptedAgreements);
        // When isEmpty reports the set empty, the id string is cleared to null instead of being
        // written as an empty join.
        if (isEmpty(acceptedAgreements)) {
            _persistence_set_acceptedAgreementIds(null);
        } else {
            // Ids are sorted before joining, so numeric ids 12 and 5 are stored as "5,12" whatever
            // order the set iterates in; equal sets therefore produce equal strings.
            _persistence_set_acceptedAgreementIds(acceptedAgreements.stream().map(a -> a.getId()).sorted().map(id -> id.toString()).collect(joining(",")));
        }
    }

    public void setAccounts(final Set<UserAccount> accounts) {
        _persistence_set_accounts(accounts);
    }

    public void setActivationDate(final Date activationDate) {
        _persistence_set_activationDate(activationDate);
    }

    public void setAddresses(final Set<UserAddress> addresses) {
        _persistence_set_addresses(addresses);
    }

    public void setAds(final Set<BasicAd> ads) {
        _persistence_set_ads(ads);
    }

    public void setAgreementLogs(final Set<AgreementLog> agreementLogs) {
        _persistence_set_agreementLogs(agreementLogs);
    }

    public void setAlerts(final Set<UserAlert> alerts) {
        _persistence_set_alerts(alerts);
    }

    public void setBrokeredUsers(final Set<User> brokeredUsers) {
        _persistence_set_brokeredUsers(brokeredUsers);
    }

    /**
     * Stores the ids after CollectionHelper.sort and a comma join, so {9, 2} becomes "2,9".
     * trimToNull is applied to the joined string before it is stored.
     */
    public void setBrokerIds(final Set<Long> brokerIds) {
        _persistence_set_brokerIds(trimToNull(CollectionHelper.join(sort(brokerIds), ",")));
    }

    public void setBrokeringLogs(final Set<BrokeringLog> brokeringLogs) {
        _persistence_set_brokeringLogs(brokeringLogs);
    }

    public void setBrokers(final Set<User> brokers) {
        _persistence_set_brokers(brokers);
    }

    public void setChannels(final Set<UserChannel> channels) {
        _persistence_set_channels(channels);
    }

    public void setContactInfos(final Set<ContactInfo> contactInfos) {
        _persistence_set_contactInfos(contactInfos);
    }

    public void setDashboardActions(final Set<UserDashboardAction> dashboardActions) {
        _persistence_set_dashboardActions(dashboardActions);
    }

    /**
     * Takes a primitive, so a value written here is never null; the column holds null only when it
     * was loaded that way or never set.
     */
    public void setEnablePrivacyControl(final boolean enablePrivacyControl) {
        _persistence_set_enablePrivacyControl(enablePrivacyControl);
    }

    /**
     * Goes through the value-holder accessor, so the lazy holder, the field and the change event
     * stay consistent.
     */
    public void setGroup(final Group group) {
        _persistence_set_group(group);
    }

    public void setGroupHistory(final Set<UserGroupLog> groupHistory) {
        _persistence_set_groupHistory(groupHistory);
    }

    public void setHideEmail(final boolean hideEmail) {
        _persistence_set_hideEmail(hideEmail);
    }

    public void setIgnoreFeedback(final Set<User> ignoreFeedback) {
        _persistence_set_ignoreFeedback(ignoreFeedback);
    }

    @Override
    public void setImage(final UserImage image) {
        _persistence_set_image(image);
    }

    @Override
    public void setImages(final List<UserImage> images) {
        _persistence_set_images(images);
    }

    public void setIndividualProductIds(final String individualProductIds) {
        _persistence_set_individualProductIds(individualProductIds);
    }

    public void setInvitedBy(final BasicUser invitedBy) {
        _persistence_set_invitedBy(invitedBy);
    }

    /**
     * Transient field: it is lost when the entity is reloaded from the database.
     */
    public void setInviteToken(final String inviteToken) {
        this.inviteToken = inviteToken;
    }

    public void setPrivacyControls(final Set<PrivacyControl> privacyControls) {
        _persistence_set_privacyControls(privacyControls);
    }

    public void setQuestions(final Set<AdQuestion> questions) {
        _persistence_set_questions(questions);
    }

    public void setReferencesFrom(final Set<Reference> referencesFrom) {
        _persistence_set_referencesFrom(referencesFrom);
    }

    public void setReferencesTo(final Set<Reference> referencesTo) {
        _persistence_set_referencesTo(referencesTo);
    }

    public void setUploadedImages(final List<TempImage> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }

    /**
     * Keeps the stored individual product ids in sync with the products collection
     */
    private void adjustIndividualProductIds() {
        // Rebuilds the id string from every product in the mapped collection using
        // SimpleEntity.getUniqueIds, comma-separated. It runs after each successful add or remove.
        // setIndividualProductIds and _persistence_set_products do not call it, so writes through
        // those leave the string and the collection unsynchronized.
        _persistence_set_individualProductIds(StringHelper.join(SimpleEntity.getUniqueIds(_persistence_get_products()), ","));
    }

    // EclipseLink weaving support: attribute access by name, lazy loading and change tracking

    @Override
    public Object _persistence_post_clone() {
        // Runs the superclass clone hook first, then gives the copy its own value holder, so
        // loading or setting the group on one object does not affect the other.
        super._persistence_post_clone();
        if (_persistence_group_vh != null) {
            _persistence_group_vh = (WeavedAttributeValueHolderInterface) _persistence_group_vh.clone();
        }
        // The copy starts without the original's change listener, fetch group, session and primary
        // key, so none of them is shared with the original.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Factory for blank instances; the argument is ignored.
        return new User();
    }

    @Override
    public Object _persistence_get(final String s) {
        // By-name read of the attributes declared in this class. Names are compared with ==, which
        // matches only the same String instance, such as the interned literals used here.
        if (s == "addresses") {
            return addresses;
        }
        if (s == "invitedBy") {
            return invitedBy;
        }
        if (s == "brokers") {
            return brokers;
        }
        if (s == "privacyControls") {
            return privacyControls;
        }
        if (s == "questions") {
            return questions;
        }
        if (s == "hideEmail") {
            return hideEmail;
        }
        if (s == "acceptedAgreementIds") {
            return acceptedAgreementIds;
        }
        if (s == "products") {
            return products;
        }
        if (s == "operators") {
            return operators;
        }
        if (s == "enablePrivacyControl") {
            return enablePrivacyControl;
        }
        if (s == "referencesFrom") {
            return referencesFrom;
        }
        if (s == "individualProductIds") {
            return individualProductIds;
        }
        if (s == "group") {
            return group;
        }
        if (s == "brokeringLogs") {
            return brokeringLogs;
        }
        if (s == "images") {
            return images;
        }
        if (s == "bulkActionUsers") {
            return bulkActionUsers;
        }
        if (s == "ignoreFeedback") {
            return ignoreFeedback;
        }
        if (s == "acceptedAgreements") {
            return acceptedAgreements;
        }
        if (s == "accountConfigurations") {
            return accountConfigurations;
        }
        if (s == "dashboardActions") {
            return dashboardActions;
        }
        if (s == "brokerings") {
            return brokerings;
        }
        if (s == "referencesTo") {
            return referencesTo;
        }
        if (s == "alerts") {
            return alerts;
        }
        if (s == "ads") {
            return ads;
        }
        if (s == "brokeredUsers") {
            return brokeredUsers;
        }
        if (s == "channels") {
            return channels;
        }
        if (s == "contactInfos") {
            return contactInfos;
        }
        if (s == "agreementLogs") {
            return agreementLogs;
        }
        if (s == "mainBrokers") {
            return mainBrokers;
        }
        if (s == "groupHistory") {
            return groupHistory;
        }
        if (s == "accounts") {
            return accounts;
        }
        if (s == "brokeringsAsUser") {
            return brokeringsAsUser;
        }
        if (s == "activationDate") {
            return activationDate;
        }
        if (s == "contacts") {
            return contacts;
        }
        // Names not listed above are resolved by the superclass.
        return super._persistence_get(s);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void _persistence_set(final String s, final Object o) {
        // Assigns the field directly, with no fetch check or change event, unlike the
        // _persistence_set_x accessors. The casts are unchecked, so a collection with the wrong
        // element type is accepted without error.
        if (s == "addresses") {
            addresses = (Set) o;
            return;
        }
        if (s == "invitedBy") {
            invitedBy = (BasicUser) o;
            return;
        }
        if (s == "brokers") {
            brokers = (Set) o;
            return;
        }
        if (s == "privacyControls") {
            privacyControls = (Set) o;
            return;
        }
        if (s == "questions") {
            questions = (Set) o;
            return;
        }
        if (s == "hideEmail") {
            // Unboxing: passing null for hideEmail throws NullPointerException.
            hideEmail = (Boolean) o;
            return;
        }
        if (s == "acceptedAgreementIds") {
            acceptedAgreementIds = (String) o;
            return;
        }
        if (s == "products") {
            products = (Set) o;
            return;
        }
        if (s == "operators") {
            operators = (Set) o;
            return;
        }
        if (s == "enablePrivacyControl") {
            enablePrivacyControl = (Boolean) o;
            return;
        }
        if (s == "referencesFrom") {
            referencesFrom = (Set) o;
            return;
        }
        if (s == "individualProductIds") {
            individualProductIds = (String) o;
            return;
        }
        if (s == "group") {
            group = (Group) o;
            return;
        }
        if (s == "brokeringLogs") {
            brokeringLogs = (Set) o;
            return;
        }
        if (s == "images") {
            images = (List) o;
            return;
        }
        if (s == "bulkActionUsers") {
            bulkActionUsers = (Set) o;
            return;
        }
        if (s == "ignoreFeedback") {
            ignoreFeedback = (Set) o;
            return;
        }
        if (s == "acceptedAgreements") {
            acceptedAgreements = (Set) o;
            return;
        }
        if (s == "accountConfigurations") {
            accountConfigurations = (Set) o;
            return;
        }
        if (s == "dashboardActions") {
            dashboardActions = (Set) o;
            return;
        }
        if (s == "brokerings") {
            brokerings = (Set) o;
            return;
        }
        if (s == "referencesTo") {
            referencesTo = (Set) o;
            return;
        }
        if (s == "alerts") {
            alerts = (Set) o;
            return;
        }
        if (s == "ads") {
            ads = (Set) o;
            return;
        }
        if (s == "brokeredUsers") {
            brokeredUsers = (Set) o;
            return;
        }
        if (s == "channels") {
            channels = (Set) o;
            return;
        }
        if (s == "contactInfos") {
            contactInfos = (Set) o;
            return;
        }
        if (s == "agreementLogs") {
            agreementLogs = (Set) o;
            return;
        }
        if (s == "mainBrokers") {
            mainBrokers = (Set) o;
            return;
        }
        if (s == "groupHistory") {
            groupHistory = (Set) o;
            return;
        }
        if (s == "accounts") {
            accounts = (Set) o;
            return;
        }
        if (s == "brokeringsAsUser") {
            brokeringsAsUser = (Set) o;
            return;
        }
        if (s == "activationDate") {
            activationDate = (Date) o;
            return;
        }
        if (s == "contacts") {
            contacts = (Set) o;
            return;
        }
        // Names not listed above are handed to the superclass setter.
        super._persistence_set(s, o);
    }

    public Set<UserAddress> _persistence_get_addresses() {
        // Every accessor pair follows this pattern. The getter calls _persistence_checkFetched for
        // the attribute before returning the field. The setter calls
        // _persistence_checkFetchedForSet, then _persistence_propertyChange with the old and new
        // values, and only then assigns the field, so the change tracker records each write.
        _persistence_checkFetched("addresses");
        return addresses;
    }

    public void _persistence_set_addresses(final Set<UserAddress> addresses) {
        _persistence_checkFetchedForSet("addresses");
        _persistence_propertyChange("addresses", this.addresses, addresses);
        this.addresses = addresses;
    }

    public BasicUser _persistence_get_invitedBy() {
        _persistence_checkFetched("invitedBy");
        return invitedBy;
    }

    public void _persistence_set_invitedBy(final BasicUser invitedBy) {
        _persistence_checkFetchedForSet("invitedBy");
        _persistence_propertyChange("invitedBy", this.invitedBy, invitedBy);
        this.invitedBy = invitedBy;
    }

    public Set<User> _persistence_get_brokers() {
        _persistence_checkFetched("brokers");
        return brokers;
    }

    public void _persistence_set_brokers(final Set<User> brokers) {
        _persistence_checkFetchedForSet("brokers");
        _persistence_propertyChange("brokers", this.brokers, brokers);
        this.brokers = brokers;
    }

    public Set<PrivacyControl> _persistence_get_privacyControls() {
        _persistence_checkFetched("privacyControls");
        return privacyControls;
    }

    public void _persistence_set_privacyControls(final Set<PrivacyControl> privacyControls) {
        _persistence_checkFetchedForSet("privacyControls");
        _persistence_propertyChange("privacyControls", this.privacyControls, privacyControls);
        this.privacyControls = privacyControls;
    }

    public Set<AdQuestion> _persistence_get_questions() {
        _persistence_checkFetched("questions");
        return questions;
    }

    public void _persistence_set_questions(final Set<AdQuestion> questions) {
        _persistence_checkFetchedForSet("questions");
        _persistence_propertyChange("questions", this.questions, questions);
        this.questions = questions;
    }

    public boolean _persistence_get_hideEmail() {
        _persistence_checkFetched("hideEmail");
        return hideEmail;
    }

    public void _persistence_set_hideEmail(final boolean hideEmail) {
        _persistence_checkFetchedForSet("hideEmail");
        // The primitive values are boxed so that the change event can carry them as objects.
        _persistence_propertyChange("hideEmail", new Boolean(this.hideEmail), new Boolean(hideEmail));
        this.hideEmail = hideEmail;
    }

    public String _persistence_get_acceptedAgreementIds() {
        _persistence_checkFetched("acceptedAgreementIds");
        return acceptedAgreementIds;
    }

    public void _persistence_set_acceptedAgreementIds(final String acceptedAgreementIds) {
        _persistence_checkFetchedForSet("acceptedAgreementIds");
        _persistence_propertyChange("acceptedAgreementIds", this.acceptedAgreementIds, acceptedAgreementIds);
        this.acceptedAgreementIds = acceptedAgreementIds;
    }

    /**
     * Changing the returned set directly, rather than through addProduct or removeProduct, does
     * not update individualProductIds.
     */
    public Set<Product> _persistence_get_products() {
        _persistence_checkFetched("products");
        return products;
    }

    public void _persistence_set_products(final Set<Product> products) {
        _persistence_checkFetchedForSet("products");
        _persistence_propertyChange("products", this.products, products);
        this.products = products;
    }

    public Set<Operator> _persistence_get_operators() {
        _persistence_checkFetched("operators");
        return operators;
    }

    public void _persistence_set_operators(final Set<Operator> operators) {
        _persistence_checkFetchedForSet("operators");
        _persistence_propertyChange("operators", this.operators, operators);
        this.operators = operators;
    }

    public Boolean _persistence_get_enablePrivacyControl() {
        _persistence_checkFetched("enablePrivacyControl");
        return enablePrivacyControl;
    }

    /**
     * Accepts null, unlike setEnablePrivacyControl, which can only pass true or false.
     */
    public void _persistence_set_enablePrivacyControl(final Boolean enablePrivacyControl) {
        _persistence_checkFetchedForSet("enablePrivacyControl");
        _persistence_propertyChange("enablePrivacyControl", this.enablePrivacyControl, enablePrivacyControl);
        this.enablePrivacyControl = enablePrivacyControl;
    }

    public Set<Reference> _persistence_get_referencesFrom() {
        _persistence_checkFetched("referencesFrom");
        return referencesFrom;
    }

    public void _persistence_set_referencesFrom(final Set<Reference> referencesFrom) {
        _persistence_checkFetchedForSet("referencesFrom");
        _persistence_propertyChange("referencesFrom", this.referencesFrom, referencesFrom);
        this.referencesFrom = referencesFrom;
    }

    public String _persistence_get_individualProductIds() {
        _persistence_checkFetched("individualProductIds");
        return individualProductIds;
    }

    /**
     * getProducts reads this string, so writing it changes what getProducts returns even when the
     * products collection is unchanged.
     */
    public void _persistence_set_individualProductIds(final String individualProductIds) {
        _persistence_checkFetchedForSet("individualProductIds");
        _persistence_propertyChange("individualProductIds", this.individualProductIds, individualProductIds);
        this.individualProductIds = individualProductIds;
    }

    /**
     * Created on first use, wrapping the current field value. Marking it newly weaved makes the
     * next call to _persistence_get_group_vh compare it with the group and write back any
     * difference.
     */
    protected void _persistence_initialize_group_vh() {
        if (_persistence_group_vh == null) {
            _persistence_group_vh = new ValueHolder(group);
            _persistence_group_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_group_vh() {
        _persistence_initialize_group_vh();
        // Only when the holder is coordinated with the property, or newly created, does it compare
        // the group with the holder's value and write back a difference through
        // _persistence_set_group.
        if (_persistence_group_vh.isCoordinatedWithProperty() || _persistence_group_vh.isNewlyWeavedValueHolder()) {
            final Group group = _persistence_get_group();
            if (group != _persistence_group_vh.getValue()) {
                _persistence_set_group(group);
            }
        }
        return _persistence_group_vh;
    }

    public void _persistence_set_group_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_group_vh = valueHolder;
        // An instantiated holder already has the group, so the field is brought in line with it,
        // with a change event if they differ. An uninstantiated holder means the group is not
        // loaded yet, so the field is cleared and the next _persistence_get_group loads it through
        // the holder.
        if (valueHolder.isInstantiated()) {
            final Group group = _persistence_get_group();
            final Object value = valueHolder.getValue();
            if (group != value) {
                _persistence_set_group((Group) value);
            }
        } else {
            this.group = null;
        }
    }

    public Group _persistence_get_group() {
        _persistence_checkFetched("group");
        _persistence_initialize_group_vh();
        // The holder's value wins: each read overwrites the field with it, and reading the holder
        // is what loads the lazy group the first time.
        group = (Group) _persistence_group_vh.getValue();
        return group;
    }

    public void _persistence_set_group(final Group group) {
        _persistence_checkFetchedForSet("group");
        _persistence_initialize_group_vh();
        // Refreshes the field from the holder first, so the change event carries the real previous
        // group rather than a stale field value; then the field and the holder both take the new
        // group.
        this.group = (Group) _persistence_group_vh.getValue();
        _persistence_propertyChange("group", this.group, group);
        this.group = group;
        _persistence_group_vh.setValue(group);
    }

    public Set<BrokeringLog> _persistence_get_brokeringLogs() {
        _persistence_checkFetched("brokeringLogs");
        return brokeringLogs;
    }

    public void _persistence_set_brokeringLogs(final Set<BrokeringLog> brokeringLogs) {
        _persistence_checkFetchedForSet("brokeringLogs");
        _persistence_propertyChange("brokeringLogs", this.brokeringLogs, brokeringLogs);
        this.brokeringLogs = brokeringLogs;
    }

    public List<UserImage> _persistence_get_images() {
        _persistence_checkFetched("images");
        return images;
    }

    public void _persistence_set_images(final List<UserImage> images) {
        _persistence_checkFetchedForSet("images");
        _persistence_propertyChange("images", this.images, images);
        this.images = images;
    }

    public Set<BulkActionUser> _persistence_get_bulkActionUsers() {
        _persistence_checkFetched("bulkActionUsers");
        return bulkActionUsers;
    }

    public void _persistence_set_bulkActionUsers(final Set<BulkActionUser> bulkActionUsers) {
        _persistence_checkFetchedForSet("bulkActionUsers");
        _persistence_propertyChange("bulkActionUsers", this.bulkActionUsers, bulkActionUsers);
        this.bulkActionUsers = bulkActionUsers;
    }

    public Set<User> _persistence_get_ignoreFeedback() {
        _persistence_checkFetched("ignoreFeedback");
        return ignoreFeedback;
    }

    public void _persistence_set_ignoreFeedback(final Set<User> ignoreFeedback) {
        _persistence_checkFetchedForSet("ignoreFeedback");
        _persistence_propertyChange("ignoreFeedback", this.ignoreFeedback, ignoreFeedback);
        this.ignoreFeedback = ignoreFeedback;
    }

    public Set<Agreement> _persistence_get_acceptedAgreements() {
        _persistence_checkFetched("acceptedAgreements");
        return acceptedAgreements;
    }

    /**
     * Raw setter: unlike setAcceptedAgreements, it does not rewrite acceptedAgreementIds.
     */
    public void _persistence_set_acceptedAgreements(final Set<Agreement> acceptedAgreements) {
        _persistence_checkFetchedForSet("acceptedAgreements");
        _persistence_propertyChange("acceptedAgreements", this.acceptedAgreements, acceptedAgreements);
        this.acceptedAgreements = acceptedAgreements;
    }

    public Set<UserRegistrationAccountConfiguration> _persistence_get_accountConfigurations() {
        _persistence_checkFetched("accountConfigurations");
        return accountConfigurations;
    }

    public void _persistence_set_accountConfigurations(final Set<UserRegistrationAccountConfiguration> accountConfigurations) {
        _persistence_checkFetchedForSet("accountConfigurations");
        _persistence_propertyChange("accountConfigurations", this.accountConfigurations, accountConfigurations);
        this.accountConfigurations = accountConfigurations;
    }

    public Set<UserDashboardAction> _persistence_get_dashboardActions() {
        _persistence_checkFetched("dashboardActions");
        return dashboardActions;
    }

    public void _persistence_set_dashboardActions(final Set<UserDashboardAction> dashboardActions) {
        _persistence_checkFetchedForSet("dashboardActions");
        _persistence_propertyChange("dashboardActions", this.dashboardActions, dashboardActions);
        this.dashboardActions = dashboardActions;
    }

    public Set<Brokering> _persistence_get_brokerings() {
        _persistence_checkFetched("brokerings");
        return brokerings;
    }

    public void _persistence_set_brokerings(final Set<Brokering> brokerings) {
        _persistence_checkFetchedForSet("brokerings");
        _persistence_propertyChange("brokerings", this.brokerings, brokerings);
        this.brokerings = brokerings;
    }

    public Set<Reference> _persistence_get_referencesTo() {
        _persistence_checkFetched("referencesTo");
        return referencesTo;
    }

    public void _persistence_set_referencesTo(final Set<Reference> referencesTo) {
        _persistence_checkFetchedForSet("referencesTo");
        _persistence_propertyChange("referencesTo", this.referencesTo, referencesTo);
        this.referencesTo = referencesTo;
    }

    public Set<UserAlert> _persistence_get_alerts() {
        _persistence_checkFetched("alerts");
        return alerts;
    }

    public void _persistence_set_alerts(final Set<UserAlert> alerts) {
        _persistence_checkFetchedForSet("alerts");
        _persistence_propertyChange("alerts", this.alerts, alerts);
        this.alerts = alerts;
    }

    public Set<BasicAd> _persistence_get_ads() {
        _persistence_checkFetched("ads");
        return ads;
    }

    public void _persistence_set_ads(final Set<BasicAd> ads) {
        _persistence_checkFetchedForSet("ads");
        _persistence_propertyChange("ads", this.ads, ads);
        this.ads = ads;
    }

    public Set<User> _persistence_get_brokeredUsers() {
        _persistence_checkFetched("brokeredUsers");
        return brokeredUsers;
    }

    public void _persistence_set_brokeredUsers(final Set<User> brokeredUsers) {
        _persistence_checkFetchedForSet("brokeredUsers");
        _persistence_propertyChange("brokeredUsers", this.brokeredUsers, brokeredUsers);
        this.brokeredUsers = brokeredUsers;
    }

    public Set<UserChannel> _persistence_get_channels() {
        _persistence_checkFetched("channels");
        return channels;
    }

    /**
     * getChannel searches this set, so storing null here makes it return null for every channel.
     */
    public void _persistence_set_channels(final Set<UserChannel> channels) {
        _persistence_checkFetchedForSet("channels");
        _persistence_propertyChange("channels", this.channels, channels);
        this.channels = channels;
    }

    public Set<ContactInfo> _persistence_get_contactInfos() {
        _persistence_checkFetched("contactInfos");
        return contactInfos;
    }

    public void _persistence_set_contactInfos(final Set<ContactInfo> contactInfos) {
        _persistence_checkFetchedForSet("contactInfos");
        _persistence_propertyChange("contactInfos", this.contactInfos, contactInfos);
        this.contactInfos = contactInfos;
    }

    public Set<AgreementLog> _persistence_get_agreementLogs() {
        _persistence_checkFetched("agreementLogs");
        return agreementLogs;
    }

    public void _persistence_set_agreementLogs(final Set<AgreementLog> agreementLogs) {
        _persistence_checkFetchedForSet("agreementLogs");
        _persistence_propertyChange("agreementLogs", this.agreementLogs, agreementLogs);
        this.agreementLogs = agreementLogs;
    }

    /**
     * Unlike most collections here, mainBrokers has no initial value, so this returns null on a
     * new User until a set is assigned or loaded.
     */
    public Set<User> _persistence_get_mainBrokers() {
        _persistence_checkFetched("mainBrokers");
        return mainBrokers;
    }

    public void _persistence_set_mainBrokers(final Set<User> mainBrokers) {
        _persistence_checkFetchedForSet("mainBrokers");
        _persistence_propertyChange("mainBrokers", this.mainBrokers, mainBrokers);
        this.mainBrokers = mainBrokers;
    }

    public Set<UserGroupLog> _persistence_get_groupHistory() {
        _persistence_checkFetched("groupHistory");
        return groupHistory;
    }

    public void _persistence_set_groupHistory(final Set<UserGroupLog> groupHistory) {
        _persistence_checkFetchedForSet("groupHistory");
        _persistence_propertyChange("groupHistory", this.groupHistory, groupHistory);
        this.groupHistory = groupHistory;
    }

    public Set<UserAccount> _persistence_get_accounts() {
        _persistence_checkFetched("accounts");
        return accounts;
    }

    public void _persistence_set_accounts(final Set<UserAccount> accounts) {
        _persistence_checkFetchedForSet("accounts");
        _persistence_propertyChange("accounts", this.accounts, accounts);
        this.accounts = accounts;
    }

    public Set<Brokering> _persistence_get_brokeringsAsUser() {
        _persistence_checkFetched("brokeringsAsUser");
        return brokeringsAsUser;
    }

    public void _persistence_set_brokeringsAsUser(final Set<Brokering> brokeringsAsUser) {
        _persistence_checkFetchedForSet("brokeringsAsUser");
        _persistence_propertyChange("brokeringsAsUser", this.brokeringsAsUser, brokeringsAsUser);
        this.brokeringsAsUser = brokeringsAsUser;
    }

    public Date _persistence_get_activationDate() {
        _persistence_checkFetched("activationDate");
        return activationDate;
    }

    /**
     * The Date is stored by reference; changing it in place after setting it does not go through
     * _persistence_propertyChange.
     */
    public void _persistence_set_activationDate(final Date activationDate) {
        _persistence_checkFetchedForSet("activationDate");
        _persistence_propertyChange("activationDate", this.activationDate, activationDate);
        this.activationDate = activationDate;
    }

    public Set<Contact> _persistence_get_contacts() {
        _persistence_checkFetched("contacts");
        return contacts;
    }

    /**
     * Replacing the set does not delete the old contacts, because the mapping only cascades REMOVE
     * of the user; it changes only what this side holds.
     */
    public void _persistence_set_contacts(final Set<Contact> contacts) {
        _persistence_checkFetchedForSet("contacts");
        _persistence_propertyChange("contacts", this.contacts, contacts);
        this.contacts = contacts;
    }
}
