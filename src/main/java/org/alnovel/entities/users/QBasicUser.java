/*
 * Describes BasicUser as a Querydsl path. Most columns, and every collection such as passwords,
 * tokens, phones, logs and notifications, are declared directly, while id and version are taken
 * from a QBaseEntity view of this same path. Three associations, image, network and the
 * self-reference registeredBy, are created in the constructor when the inits include them, and
 * otherwise on the first call of their accessors. Because registeredBy is itself a QBasicUser, the
 * inits handed down are all that limit how deep the eager chain of user paths goes.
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

import org.alnovel.entities.QBaseEntity;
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
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.NotificationSettings;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.messaging.QNotification;
import org.alnovel.entities.messaging.QNotificationSettings;
import org.alnovel.entities.messaging.QOutboundSms;

/**
 * QBasicUser is a Querydsl query type for BasicUser
 */
public class QBasicUser extends EntityPathBase<BasicUser> {

    private static final long serialVersionUID = 1277238119L;

    /**
     * DIRECT2 allows eager creation two association levels below the root. For registeredBy this
     * gives basicUser.registeredBy and basicUser.registeredBy.registeredBy, and stops there.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the variable name "basicUser". A query needing a second, unrelated
     * user must create another instance with its own variable name. The registering user can
     * instead be reached through registeredBy() on this one.
     */
    public static final QBasicUser basicUser = new QBasicUser("basicUser");

    /**
     * Field initializer, so it runs before the constructor body, which reads _super.id and
     * _super.version.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Each set path here hands out element paths built with DIRECT2 inits, so the associations of
     * an element are ready when it is reached through the set.
     */
    public final SetPath<UserActivity, QUserActivity> activities = this.<UserActivity, QUserActivity>createSet("activities", UserActivity.class, QUserActivity.class, PathInits.DIRECT2);

    public final StringPath brokerIds = createString("brokerIds");

    /**
     * Built from the project's ext.java.util.QDate around the property metadata instead of a
     * createDate call. registrationConfirmationDate and validationKeyDate are built the same way.
     */
    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    public final SetPath<UserCustomFieldValue, QUserCustomFieldValue> customValues = this.<UserCustomFieldValue, QUserCustomFieldValue>createSet("customValues", UserCustomFieldValue.class, QUserCustomFieldValue.class, PathInits.DIRECT2);

    public final StringPath displayForManagers = createString("displayForManagers");

    public final StringPath displayForOthers = createString("displayForOthers");

    public final StringPath email = createString("email");

    public final BooleanPath emailVerified = createBoolean("emailVerified");

    public final SetPath<UserFailedActionLog, QUserFailedActionLog> failedActionLogs = this.<UserFailedActionLog, QUserFailedActionLog>createSet("failedActionLogs", UserFailedActionLog.class, QUserFailedActionLog.class, PathInits.DIRECT2);

    public final SetPath<BasicAd, QBasicAd> favoriteAds = this.<BasicAd, QBasicAd>createSet("favoriteAds", BasicAd.class, QBasicAd.class, PathInits.DIRECT2);

    public final SetPath<UserFcmToken, QUserFcmToken> fcmTokens = this.<UserFcmToken, QUserFcmToken>createSet("fcmTokens", UserFcmToken.class, QUserFcmToken.class, PathInits.DIRECT2);

    public final EnumPath<org.alnovel.model.system.configurations.Frontend> frontend = createEnum("frontend", org.alnovel.model.system.configurations.Frontend.class);

    // inherited
    public final NumberPath<Long> id;

    public final SetPath<UserIdentityProvider, QUserIdentityProvider> identityProviders = this.<UserIdentityProvider, QUserIdentityProvider>createSet("identityProviders", UserIdentityProvider.class, QUserIdentityProvider.class, PathInits.DIRECT2);

    protected QUserImage image;

    public final StringPath locale = createString("locale");

    public final SetPath<AccessLog, QAccessLog> loginHistory = this.<AccessLog, QAccessLog>createSet("loginHistory", AccessLog.class, QAccessLog.class, PathInits.DIRECT2);

    public final StringPath name = createString("name");

    public final EnumPath<org.alnovel.model.users.users.UserNature> nature = createEnum("nature", org.alnovel.model.users.users.UserNature.class);

    protected org.alnovel.entities.system.QNetwork network;

    public final StringPath newEmail = createString("newEmail");

    public final SetPath<NotificationSettings, QNotificationSettings> notificationSettings = this.<NotificationSettings, QNotificationSettings>createSet("notificationSettings", NotificationSettings.class, QNotificationSettings.class, PathInits.DIRECT2);

    /**
     * A plain numeric column path, compared directly in filters. No association path is declared
     * for it in this class.
     */
    public final NumberPath<Long> operatorUserId = createNumber("operatorUserId", Long.class);

    public final SetPath<Otp, QOtp> otps = this.<Otp, QOtp>createSet("otps", Otp.class, QOtp.class, PathInits.DIRECT2);

    public final SetPath<OutboundSms, QOutboundSms> outboundSms = this.<OutboundSms, QOutboundSms>createSet("outboundSms", OutboundSms.class, QOutboundSms.class, PathInits.DIRECT2);

    public final SetPath<Password, QPassword> passwords = this.<Password, QPassword>createSet("passwords", Password.class, QPassword.class, PathInits.DIRECT2);

    public final StringPath passwordStatuses = createString("passwordStatuses");

    public final SetPath<Phone, QPhone> phones = this.<Phone, QPhone>createSet("phones", Phone.class, QPhone.class, PathInits.DIRECT2);

    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    /**
     * Protected and non-final, so registeredBy() can fill it when the constructor left it null.
     */
    protected QBasicUser registeredBy;

    public final ext.java.util.QDate registrationConfirmationDate = new ext.java.util.QDate(forProperty("registrationConfirmationDate"));

    public final EnumPath<org.alnovel.model.users.users.UserRegistration> registrationType = createEnum("registrationType", org.alnovel.model.users.users.UserRegistration.class);

    public final StringPath securityAnswer = createString("securityAnswer");

    public final EnumPath<org.alnovel.model.access.SecurityQuestion> securityQuestion = createEnum("securityQuestion", org.alnovel.model.access.SecurityQuestion.class);

    public final BooleanPath sendActivationEmail = createBoolean("sendActivationEmail");

    public final EnumPath<org.alnovel.model.users.users.UserStatus> status = createEnum("status", org.alnovel.model.users.users.UserStatus.class);

    public final SetPath<UserStatusLog, QUserStatusLog> statusLogs = this.<UserStatusLog, QUserStatusLog>createSet("statusLogs", UserStatusLog.class, QUserStatusLog.class, PathInits.DIRECT2);

    public final SetPath<Token, QToken> tokens = this.<Token, QToken>createSet("tokens", Token.class, QToken.class, PathInits.DIRECT2);

    public final SetPath<TotpSecret, QTotpSecret> totpSecrets = this.<TotpSecret, QTotpSecret>createSet("totpSecrets", TotpSecret.class, QTotpSecret.class, PathInits.DIRECT2);

    public final SetPath<UserAgent, QUserAgent> userAgents = this.<UserAgent, QUserAgent>createSet("userAgents", UserAgent.class, QUserAgent.class, PathInits.DIRECT2);

    public final StringPath username = createString("username");

    public final SetPath<Notification, QNotification> userNotifications = this.<Notification, QNotification>createSet("userNotifications", Notification.class, QNotification.class, PathInits.DIRECT2);

    public final StringPath validationKey = createString("validationKey");

    public final ext.java.util.QDate validationKeyDate = new ext.java.util.QDate(forProperty("validationKeyDate"));

    public final EnumPath<ValidationKeyType> validationKeyType = createEnum("validationKeyType", ValidationKeyType.class);

    // inherited
    public final ext.java.lang.QInteger version;

    public final SetPath<org.alnovel.entities.banking.UserAccountVisibilitySettings, org.alnovel.entities.banking.QUserAccountVisibilitySettings> visibilitySettings = this.<org.alnovel.entities.banking.UserAccountVisibilitySettings, org.alnovel.entities.banking.QUserAccountVisibilitySettings>createSet("visibilitySettings", org.alnovel.entities.banking.UserAccountVisibilitySettings.class, org.alnovel.entities.banking.QUserAccountVisibilitySettings.class, PathInits.DIRECT2);

    public QBasicUser(String variable) {
        this(BasicUser.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBasicUser(Path<? extends BasicUser> path) {
        // The inits come from the given path's metadata, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBasicUser(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBasicUser(PathMetadata metadata, PathInits inits) {
        this(BasicUser.class, metadata, inits);
    }

    /**
     * Only this constructor assigns the final fields id and version, so every other constructor
     * reaches it through this(...).
     */
    public QBasicUser(Class<? extends BasicUser> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // version is wrapped in a new ext.java.lang.QInteger around the parent's path, while id is
        // shared as the same object.
        this.version = new ext.java.lang.QInteger(_super.version);
        this.image = inits.isInitialized("image") ? new QUserImage(forProperty("image"), inits.get("image")) : null;
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        // Trace: the root instance holds INITS "*.*", which matches registeredBy and passes the
        // narrower "*" to the nested QBasicUser. That instance matches again and passes inits with
        // nothing left, so the third level finds isInitialized false and keeps registeredBy null.
        // This narrowing is what stops the self-reference from recursing without end.
        this.registeredBy = inits.isInitialized("registeredBy") ? new QBasicUser(forProperty("registeredBy"), inits.get("registeredBy")) : null;
    }

    public QUserImage image() {
        // When the inits did not include image, the first call builds it from the "image" property
        // and caches it for later calls.
        if (image == null) {
            image = new QUserImage(forProperty("image"));
        }
        return image;
    }

    public org.alnovel.entities.system.QNetwork network() {
        // Built once from the "network" property when the constructor left the field null, then
        // reused.
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    public QBasicUser registeredBy() {
        // The first call on a level the constructor left null builds one more level. For example,
        // basicUser.registeredBy().registeredBy().registeredBy() creates the third level here, and
        // each further call on that instance returns the cached one.
        if (registeredBy == null) {
            registeredBy = new QBasicUser(forProperty("registeredBy"));
        }
        return registeredBy;
    }

}
