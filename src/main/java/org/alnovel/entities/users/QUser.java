/*
 * Querydsl path model of the User entity: each public field is a typed path that queries use to
 * name a User property, and the static user instance is the default root. Supertype properties are
 * not built here. Instead, the main constructor creates a QBasicUser over the same type, metadata
 * and inits and copies its paths into the fields marked inherited. Single-valued associations sit
 * in protected fields that the constructor fills only when the inits ask for them; otherwise the
 * matching no-argument methods create and cache them on first call. Every other constructor
 * delegates to the three-argument one.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.AgreementLog;
import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.QAgreement;
import org.alnovel.entities.access.QAgreementLog;
import org.alnovel.entities.access.QOtp;
import org.alnovel.entities.access.QPassword;
import org.alnovel.entities.access.QPin;
import org.alnovel.entities.access.QToken;
import org.alnovel.entities.access.QTotpSecret;
import org.alnovel.entities.access.QUserAgent;
import org.alnovel.entities.access.QUserFailedActionLog;
import org.alnovel.entities.access.QUserIdentityProvider;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TotpSecret;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.access.UserFailedActionLog;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.QPendingUserAccount;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.QUserAccountFeeLog;
import org.alnovel.entities.banking.QUserAccountVisibilitySettings;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountFeeLog;
import org.alnovel.entities.banking.UserAccountVisibilitySettings;
import org.alnovel.entities.marketplace.AdQuestion;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QAdQuestion;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.NotificationSettings;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.messaging.QNotification;
import org.alnovel.entities.messaging.QNotificationSettings;
import org.alnovel.entities.messaging.QOutboundSms;
import org.alnovel.entities.messaging.QUserAlert;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.access.SecurityQuestion;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.users.users.UserNature;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserStatus;

/**
 * QUser is a Querydsl query type for User
 */
public class QUser extends EntityPathBase<User> {

    /**
     * EntityPathBase makes path objects serializable, so this constant identifies the class's
     * serialized form.
     */
    private static final long serialVersionUID = 1502807229L;

    /**
     * Default initialization depth for root paths. DIRECT2 asks for direct association paths, and
     * their own direct associations, to be created eagerly. On the static user instance, group and
     * invitedBy therefore exist right after construction, while paths one level deeper stay null
     * until their accessor is called.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root with variable name "user". A query that needs User twice, for example a
     * self-join through brokers, must create a second instance with another variable; otherwise
     * both sides render the same alias.
     */
    public static final QUser user = new QUser("user");

    /**
     * Path view of the supertype, built over this instance's own metadata. The inherited fields
     * below are the very same objects as its paths and render the same property names.
     */
    public final QBasicUser _super;

    /**
     * Plain string property, independent of the acceptedAgreements collection path below.
     * Filtering on it does not touch the agreement elements.
     */
    public final StringPath acceptedAgreementIds = createString("acceptedAgreementIds");

    /**
     * Collection path created with DIRECT2 inits, which it hands on to the element paths it builds
     * for queries over its members.
     */
    public final SetPath<Agreement, QAgreement> acceptedAgreements = this.<Agreement, QAgreement>createSet("acceptedAgreements", Agreement.class, QAgreement.class, PathInits.DIRECT2);

    public final SetPath<UserAccountFeeLog, QUserAccountFeeLog> accountFeeLogs = this.<UserAccountFeeLog, QUserAccountFeeLog>createSet("accountFeeLogs", UserAccountFeeLog.class, QUserAccountFeeLog.class, PathInits.DIRECT2);

    public final SetPath<UserAccount, QUserAccount> accounts = this.<UserAccount, QUserAccount>createSet("accounts", UserAccount.class, QUserAccount.class, PathInits.DIRECT2);

    /**
     * Built straight from forProperty metadata rather than a create helper. The property string
     * must match the entity attribute name, or the rendered query names an attribute User does not
     * have.
     */
    public final QDate activationDate = new QDate(forProperty("activationDate"));

    // inherited
    public final SetPath<UserActivity, QUserActivity> activities;

    public final SetPath<UserAddress, QUserAddress> addresses = this.<UserAddress, QUserAddress>createSet("addresses", UserAddress.class, QUserAddress.class, PathInits.DIRECT2);

    public final SetPath<BasicAd, QBasicAd> ads = this.<BasicAd, QBasicAd>createSet("ads", BasicAd.class, QBasicAd.class, PathInits.DIRECT2);

    public final SetPath<AgreementLog, QAgreementLog> agreementLogs = this.<AgreementLog, QAgreementLog>createSet("agreementLogs", AgreementLog.class, QAgreementLog.class, PathInits.DIRECT2);

    public final SetPath<UserAlert, QUserAlert> alerts = this.<UserAlert, QUserAlert>createSet("alerts", UserAlert.class, QUserAlert.class, PathInits.DIRECT2);

    /**
     * Self-referencing collection. Its element QUser is only built when a query asks for one, so
     * declaring it here does not recurse into another QUser during construction.
     */
    public final SetPath<User, QUser> brokeredUsers = this.<User, QUser>createSet("brokeredUsers", User.class, QUser.class, PathInits.DIRECT2);

    // inherited
    public final StringPath brokerIds;

    public final SetPath<BrokeringLog, QBrokeringLog> brokeringLogs = this.<BrokeringLog, QBrokeringLog>createSet("brokeringLogs", BrokeringLog.class, QBrokeringLog.class, PathInits.DIRECT2);

    public final SetPath<Brokering, QBrokering> brokerings = this.<Brokering, QBrokering>createSet("brokerings", Brokering.class, QBrokering.class, PathInits.DIRECT2);

    public final SetPath<Brokering, QBrokering> brokeringsAsUser = this.<Brokering, QBrokering>createSet("brokeringsAsUser", Brokering.class, QBrokering.class, PathInits.DIRECT2);

    public final SetPath<User, QUser> brokers = this.<User, QUser>createSet("brokers", User.class, QUser.class, PathInits.DIRECT2);

    public final SetPath<BulkActionUser, QBulkActionUser> bulkActionUsers = this.<BulkActionUser, QBulkActionUser>createSet("bulkActionUsers", BulkActionUser.class, QBulkActionUser.class, PathInits.DIRECT2);

    public final SetPath<UserChannel, QUserChannel> channels = this.<UserChannel, QUserChannel>createSet("channels", UserChannel.class, QUserChannel.class, PathInits.DIRECT2);

    public final SetPath<ContactInfo, QContactInfo> contactInfos = this.<ContactInfo, QContactInfo>createSet("contactInfos", ContactInfo.class, QContactInfo.class, PathInits.DIRECT2);

    public final SetPath<Contact, QContact> contacts = this.<Contact, QContact>createSet("contacts", Contact.class, QContact.class, PathInits.DIRECT2);

    // inherited
    public final QDate creationDate;

    // inherited
    public final SetPath<UserCustomFieldValue, QUserCustomFieldValue> customValues;

    public final SetPath<UserQuickAccess, QUserQuickAccess> dashboardActions = this.<UserQuickAccess, QUserQuickAccess>createSet("dashboardActions", UserQuickAccess.class, QUserQuickAccess.class, PathInits.DIRECT2);

    // inherited
    public final StringPath displayForManagers;

    // inherited
    public final StringPath displayForOthers;

    // inherited
    public final StringPath email;

    // inherited
    public final BooleanPath emailVerified;

    public final BooleanPath enablePrivacyControl = createBoolean("enablePrivacyControl");

    // inherited
    public final SetPath<UserFailedActionLog, QUserFailedActionLog> failedActionLogs;

    // inherited
    public final SetPath<BasicAd, QBasicAd> favoriteAds;

    // inherited
    public final SetPath<UserFcmToken, QUserFcmToken> fcmTokens;

    // inherited
    public final EnumPath<Frontend> frontend;

    /**
     * Not final and possibly null. The constructor sets it only when the inits request group;
     * otherwise group() creates it. Subclasses should read it through group(), not directly.
     */
    protected QGroup group;

    public final SetPath<UserGroupLog, QUserGroupLog> groupHistory = this.<UserGroupLog, QUserGroupLog>createSet("groupHistory", UserGroupLog.class, QUserGroupLog.class, PathInits.DIRECT2);

    public final BooleanPath hideEmail = createBoolean("hideEmail");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final SetPath<UserIdentityProvider, QUserIdentityProvider> identityProviders;

    public final SetPath<User, QUser> ignoreFeedback = this.<User, QUser>createSet("ignoreFeedback", User.class, QUser.class, PathInits.DIRECT2);

    /**
     * The constructor never assigns this field, so it stays null until image() runs.
     */
    protected QUserImage image;

    /**
     * Separate numeric property; nothing in this class ties it to the image path.
     */
    public final NumberPath<Long> imageId = createNumber("imageId", Long.class);

    /**
     * List path, so unlike the set paths it also allows positional access to elements by index.
     */
    public final ListPath<UserImage, QUserImage> images = this.<UserImage, QUserImage>createList("images", UserImage.class, QUserImage.class, PathInits.DIRECT2);

    /**
     * Typed as QBasicUser, so paths reached through invitedBy expose only supertype properties,
     * not those declared in this class.
     */
    protected QBasicUser invitedBy;

    // inherited
    public final StringPath locale;

    // inherited
    public final SetPath<AccessLog, QAccessLog> loginHistory;

    public final SetPath<User, QUser> mainBrokers = this.<User, QUser>createSet("mainBrokers", User.class, QUser.class, PathInits.DIRECT2);

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<UserNature> nature;

    /**
     * Like image, the constructor never sets this field; only network() creates it.
     */
    protected QNetwork network;

    // inherited
    public final StringPath newEmail;

    // inherited
    public final SetPath<NotificationSettings, QNotificationSettings> notificationSettings;

    public final SetPath<Operator, QOperator> operators = this.<Operator, QOperator>createSet("operators", Operator.class, QOperator.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> operatorUserId;

    // inherited
    public final SetPath<Otp, QOtp> otps;

    // inherited
    public final SetPath<OutboundSms, QOutboundSms> outboundSms;

    // inherited
    public final SetPath<Password, QPassword> passwords;

    // inherited
    public final StringPath passwordStatuses;

    public final SetPath<PendingUserAccount, QPendingUserAccount> pendingAccounts = this.<PendingUserAccount, QPendingUserAccount>createSet("pendingAccounts", PendingUserAccount.class, QPendingUserAccount.class, PathInits.DIRECT2);

    // inherited
    public final SetPath<Phone, QPhone> phones;

    // inherited
    public final SetPath<Pin, QPin> pins;

    public final SetPath<PrivacyControl, QPrivacyControl> privacyControls = this.<PrivacyControl, QPrivacyControl>createSet("privacyControls", PrivacyControl.class, QPrivacyControl.class, PathInits.DIRECT2);

    public final StringPath productIds = createString("productIds");

    public final SetPath<Product, QProduct> products = this.<Product, QProduct>createSet("products", Product.class, QProduct.class, PathInits.DIRECT2);

    public final SetPath<AdQuestion, QAdQuestion> questions = this.<AdQuestion, QAdQuestion>createSet("questions", AdQuestion.class, QAdQuestion.class, PathInits.DIRECT2);

    public final SetPath<Reference, QReference> referencesFrom = this.<Reference, QReference>createSet("referencesFrom", Reference.class, QReference.class, PathInits.DIRECT2);

    public final SetPath<Reference, QReference> referencesTo = this.<Reference, QReference>createSet("referencesTo", Reference.class, QReference.class, PathInits.DIRECT2);

    /**
     * Only registeredBy() creates this, unlike invitedBy, which has the same type but may be built
     * eagerly.
     */
    protected QBasicUser registeredBy;

    // inherited
    public final QDate registrationConfirmationDate;

    // inherited
    public final EnumPath<UserRegistration> registrationType;

    public final SetPath<Notification, QNotification> relatedUserNotifications = this.<Notification, QNotification>createSet("relatedUserNotifications", Notification.class, QNotification.class, PathInits.DIRECT2);

    // inherited
    public final StringPath securityAnswer;

    // inherited
    public final EnumPath<SecurityQuestion> securityQuestion;

    // inherited
    public final BooleanPath sendActivationEmail;

    // inherited
    public final EnumPath<UserStatus> status;

    // inherited
    public final SetPath<UserStatusLog, QUserStatusLog> statusLogs;

    // inherited
    public final SetPath<Token, QToken> tokens;

    // inherited
    public final SetPath<TotpSecret, QTotpSecret> totpSecrets;

    // inherited
    public final SetPath<UserAgent, QUserAgent> userAgents;

    // inherited
    public final StringPath username;

    // inherited
    public final SetPath<Notification, QNotification> userNotifications;

    // inherited
    public final StringPath validationKey;

    // inherited
    public final QDate validationKeyDate;

    // inherited
    public final EnumPath<ValidationKeyType> validationKeyType;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final SetPath<UserAccountVisibilitySettings, QUserAccountVisibilitySettings> visibilitySettings;

    /**
     * Root path for a named query variable, using the full INITS depth. With another name such as
     * "broker", it serves as a second User alias in the same query.
     */
    public QUser(String variable) {
        this(User.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path, so the result renders exactly like that path.
     * PathInits.getFor returns INITS for root metadata and a shallower setting for nested paths.
     */
    public QUser(Path<? extends User> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Fixes the type to User; use the Class overload when the path denotes a User subclass.
     */
    public QUser(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUser(PathMetadata metadata, PathInits inits) {
        this(User.class, metadata, inits);
    }

    /**
     * All other constructors end here. The create-based field initializers run right after
     * super(...), and then the body fills the final inherited fields from _super. Java requires
     * each of them to be assigned on this path.
     */
    public QUser(Class<? extends User> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the assignments below, because each of them dereferences _super.
        this._super = new QBasicUser(type, metadata, inits);
        this.activities = _super.activities;
        this.brokerIds = _super.brokerIds;
        this.creationDate = _super.creationDate;
        this.customValues = _super.customValues;
        this.displayForManagers = _super.displayForManagers;
        this.displayForOthers = _super.displayForOthers;
        this.email = _super.email;
        this.emailVerified = _super.emailVerified;
        this.failedActionLogs = _super.failedActionLogs;
        this.favoriteAds = _super.favoriteAds;
        this.fcmTokens = _super.fcmTokens;
        this.frontend = _super.frontend;
        // Created only when requested. Under DIRECT2, isInitialized("group") is true and
        // inits.get("group") passes one remaining level to QGroup. Under a shallower setting, the
        // field stays null and group() builds it later.
        this.group = inits.isInitialized("group") ? new QGroup(forProperty("group"), inits.get("group")) : null;
        this.id = _super.id;
        this.identityProviders = _super.identityProviders;
        // Same rule as group. The nested QBasicUser receives only the remaining depth, which keeps
        // eager construction of user-to-user links bounded.
        this.invitedBy = inits.isInitialized("invitedBy") ? new QBasicUser(forProperty("invitedBy"), inits.get("invitedBy")) : null;
        this.locale = _super.locale;
        this.loginHistory = _super.loginHistory;
        this.name = _super.name;
        this.nature = _super.nature;
        this.newEmail = _super.newEmail;
        this.notificationSettings = _super.notificationSettings;
        this.operatorUserId = _super.operatorUserId;
        this.otps = _super.otps;
        this.outboundSms = _super.outboundSms;
        this.passwords = _super.passwords;
        this.passwordStatuses = _super.passwordStatuses;
        this.phones = _super.phones;
        this.pins = _super.pins;
        this.registrationConfirmationDate = _super.registrationConfirmationDate;
        this.registrationType = _super.registrationType;
        this.securityAnswer = _super.securityAnswer;
        this.securityQuestion = _super.securityQuestion;
        this.sendActivationEmail = _super.sendActivationEmail;
        this.status = _super.status;
        this.statusLogs = _super.statusLogs;
        this.tokens = _super.tokens;
        this.totpSecrets = _super.totpSecrets;
        this.userAgents = _super.userAgents;
        this.username = _super.username;
        this.userNotifications = _super.userNotifications;
        this.validationKey = _super.validationKey;
        this.validationKeyDate = _super.validationKeyDate;
        this.validationKeyType = _super.validationKeyType;
        this.version = _super.version;
        this.visibilitySettings = _super.visibilitySettings;
    }

    /**
     * Returns the eager path if the constructor built one. Otherwise it creates a QGroup with
     * default inits for the group metadata and caches it, so later calls return the same object
     * and it renders the same path as an eager one would.
     */
    public QGroup group() {
        if (group == null) {
            group = new QGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Creates the image path on first call and caches it in the protected field.
     */
    public QUserImage image() {
        if (image == null) {
            image = new QUserImage(forProperty("image"));
        }
        return image;
    }

    public QBasicUser invitedBy() {
        if (invitedBy == null) {
            invitedBy = new QBasicUser(forProperty("invitedBy"));
        }
        return invitedBy;
    }

    /**
     * Built on demand like image; the path type comes from the system entities package.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Creates registeredBy on first call. Like invitedBy(), the result is a QBasicUser limited to
     * supertype properties.
     */
    public QBasicUser registeredBy() {
        if (registeredBy == null) {
            registeredBy = new QBasicUser(forProperty("registeredBy"));
        }
        return registeredBy;
    }

}
