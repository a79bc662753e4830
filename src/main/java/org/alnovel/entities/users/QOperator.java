/*
 * Describes an Operator entity as a Querydsl path. Almost all of its property and collection
 * paths, from username and email through passwords, tokens and notification settings, are taken
 * from a QBasicUser built over the same type, metadata and inits, so they address the same alias
 * as the operator path. Declared here are the groupLogs set and five associations. group and user
 * are created in the constructor when the inits cover them. image, network and registeredBy only
 * come into being through their accessor methods, which cache what they build.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.Pin;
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
import org.alnovel.entities.banking.QUserAccountVisibilitySettings;
import org.alnovel.entities.banking.UserAccountVisibilitySettings;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.NotificationSettings;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.messaging.QNotification;
import org.alnovel.entities.messaging.QNotificationSettings;
import org.alnovel.entities.messaging.QOutboundSms;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.access.SecurityQuestion;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.users.users.UserNature;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserStatus;

/**
 * QOperator is a Querydsl query type for Operator
 */
public class QOperator extends EntityPathBase<Operator> {

    /**
     * Fixed version id for Java serialization of this path class.
     */
    private static final long serialVersionUID = -1928562538L;

    /**
     * Init setting for root variables; DIRECT2 reaches two association levels, so group and user
     * are prepared along with their own direct associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default alias. Queries that need operators twice, for example joined against each
     * other, need another instance with a different variable. The variable isn't "operator", which
     * the JPQL parser reserves.
     */
    public static final QOperator operator = new QOperator("operator1");

    /**
     * QBasicUser view of this same operator path, and the source of every field marked inherited.
     */
    public final QBasicUser _super;

    //inherited
    public final SetPath<UserActivity, QUserActivity> activities;

    //inherited
    public final StringPath brokerIds;

    //inherited
    public final QDate creationDate;

    //inherited
    public final SetPath<UserCustomFieldValue, QUserCustomFieldValue> customValues;

    //inherited
    public final StringPath displayForManagers;

    //inherited
    public final StringPath displayForOthers;

    //inherited
    public final StringPath email;

    //inherited
    public final BooleanPath emailVerified;

    //inherited
    public final SetPath<UserFailedActionLog, QUserFailedActionLog> failedActionLogs;

    //inherited
    public final SetPath<BasicAd, QBasicAd> favoriteAds;

    //inherited
    public final SetPath<UserFcmToken, QUserFcmToken> fcmTokens;

    //inherited
    public final EnumPath<Frontend> frontend;

    /**
     * Set by the constructor only when the inits cover group; otherwise null until group() runs.
     */
    protected QOperatorGroup group;

    /**
     * Own collection of OperatorGroupLog paths, with element paths initialized DIRECT2.
     */
    public final SetPath<OperatorGroupLog, QOperatorGroupLog> groupLogs = this.<OperatorGroupLog, QOperatorGroupLog>createSet("groupLogs", OperatorGroupLog.class, QOperatorGroupLog.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final SetPath<UserIdentityProvider, QUserIdentityProvider> identityProviders;

    /**
     * No constructor assignment; image() is the only place this is filled.
     */
    protected QUserImage image;

    //inherited
    public final StringPath locale;

    //inherited
    public final SetPath<AccessLog, QAccessLog> loginHistory;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<UserNature> nature;

    /**
     * Filled only by network(), like image and registeredBy.
     */
    protected QNetwork network;

    //inherited
    public final StringPath newEmail;

    //inherited
    public final SetPath<NotificationSettings, QNotificationSettings> notificationSettings;

    //inherited
    public final NumberPath<Long> operatorUserId;

    //inherited
    public final SetPath<Otp, QOtp> otps;

    //inherited
    public final SetPath<OutboundSms, QOutboundSms> outboundSms;

    //inherited
    public final SetPath<Password, QPassword> passwords;

    //inherited
    public final StringPath passwordStatuses;

    //inherited
    public final SetPath<Phone, QPhone> phones;

    //inherited
    public final SetPath<Pin, QPin> pins;

    /**
     * Typed as QBasicUser, so paths through it expose only basic-user properties.
     */
    protected QBasicUser registeredBy;

    //inherited
    public final QDate registrationConfirmationDate;

    //inherited
    public final EnumPath<UserRegistration> registrationType;

    //inherited
    public final StringPath securityAnswer;

    //inherited
    public final EnumPath<SecurityQuestion> securityQuestion;

    //inherited
    public final BooleanPath sendActivationEmail;

    //inherited
    public final EnumPath<UserStatus> status;

    //inherited
    public final SetPath<UserStatusLog, QUserStatusLog> statusLogs;

    //inherited
    public final SetPath<Token, QToken> tokens;

    //inherited
    public final SetPath<TotpSecret, QTotpSecret> totpSecrets;

    /**
     * Path to a QUser association, built eagerly or by user() in the same way as group.
     */
    protected QUser user;

    //inherited
    public final SetPath<UserAgent, QUserAgent> userAgents;

    //inherited
    public final StringPath username;

    //inherited
    public final SetPath<Notification, QNotification> userNotifications;

    //inherited
    public final StringPath validationKey;

    //inherited
    public final QDate validationKeyDate;

    //inherited
    public final EnumPath<ValidationKeyType> validationKeyType;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final SetPath<UserAccountVisibilitySettings, QUserAccountVisibilitySettings> visibilitySettings;

    /**
     * Root constructor; the variable given here becomes the alias in rendered queries, as with the
     * shared operator1 instance.
     */
    public QOperator(String variable) {
        this(Operator.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses an existing path's type and metadata and lets PathInits.getFor pick inits from that
     * metadata, with INITS as the root default.
     */
    public QOperator(Path<? extends Operator> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOperator(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Fixes the type to Operator for callers that supply their own PathInits, for example to widen
     * or narrow which associations are built.
     */
    public QOperator(PathMetadata metadata, PathInits inits) {
        this(Operator.class, metadata, inits);
    }

    /**
     * Every other constructor ends here; super stores type and metadata before anything below
     * calls forProperty.
     */
    public QOperator(Class<? extends Operator> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before all the inherited assignments below, which read final fields of this
        // QBasicUser. It receives the same inits as the operator path itself.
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
        // inits.get("group") passes the sub-setting for group to the nested QOperatorGroup, so it
        // knows which of its own associations to build.
        this.group = inits.isInitialized("group") ? new QOperatorGroup(forProperty("group"), inits.get("group")) : null;
        this.id = _super.id;
        this.identityProviders = _super.identityProviders;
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
        // Same choice as for group: build the QUser path now when the inits cover user, else leave
        // it null for user().
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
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
     * Returns group as set by the constructor. If that is null, it builds group from
     * forProperty("group") and keeps it, so every call yields the same instance.
     */
    public QOperatorGroup group() {
        if (group == null) {
            group = new QOperatorGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Always lazy, since the constructor leaves image unset; the first call fixes the instance
     * that later calls return.
     */
    public QUserImage image() {
        if (image == null) {
            image = new QUserImage(forProperty("image"));
        }
        return image;
    }

    /**
     * Lazy network path. A QNetwork created here gets no explicit inits, so its nested
     * associations follow what PathInits.getFor gives that nested metadata.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Lazy path to the registering user, typed as QBasicUser like _super.
     */
    public QBasicUser registeredBy() {
        if (registeredBy == null) {
            registeredBy = new QBasicUser(forProperty("registeredBy"));
        }
        return registeredBy;
    }

    /**
     * Returns the user path, whether it was built eagerly or is built now on first use.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
