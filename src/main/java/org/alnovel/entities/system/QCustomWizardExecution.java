/*
 * Exposes the CustomWizardExecution entity as a Querydsl path tree, so queries can filter runs of
 * a wizard by their date, key, remote address and notification flag, and by twelve single
 * relations such as wizard, user, token and channel. Only id comes from the networked-entity
 * _super view; the rest are declared here. The constructor builds each relation whose name the
 * init settings cover and passes the matching sub-settings on, so the static root instance reaches
 * two levels, such as wizard and then wizard's own network and script. Any relation left null is
 * built by its accessor on first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomWizardExecution is a Querydsl query type for CustomWizardExecution
 */
public class QCustomWizardExecution extends EntityPathBase<CustomWizardExecution> {

    private static final long serialVersionUID = 77502793L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardExecution customWizardExecution = new QCustomWizardExecution("customWizardExecution");

    /**
     * Networked-entity view over this same path; only id is taken from it, while network is kept
     * as a separate field of this type.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    /**
     * Each protected relation field starts null unless the constructor's init settings name it;
     * the accessor with the same name fills it on demand.
     */
    protected org.alnovel.entities.access.QAccessClient accessClient;

    protected org.alnovel.entities.banking.QUserAccountType accountType;

    protected org.alnovel.entities.access.QChannel channel;

    public final StringPath context = createString("context");

    protected org.alnovel.entities.users.QUserCustomFieldValue customFieldValue;

    /**
     * Date path created directly on the "date" property of this entity.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath key = createString("key");

    protected org.alnovel.entities.users.QBasicUser loggedUser;

    protected org.alnovel.entities.users.QMobilePhone mobilePhone;

    protected QNetwork network;

    public final BooleanPath notified = createBoolean("notified");

    /**
     * Set of one-time-password entries, typed by their query class so any() yields a typed path.
     */
    public final SetPath<org.alnovel.entities.access.Otp, org.alnovel.entities.access.QOtp> otps = this.<org.alnovel.entities.access.Otp, org.alnovel.entities.access.QOtp>createSet("otps", org.alnovel.entities.access.Otp.class, org.alnovel.entities.access.QOtp.class, PathInits.DIRECT2);

    protected org.alnovel.entities.access.QPrincipalType principalType;

    public final StringPath remoteAddress = createString("remoteAddress");

    protected org.alnovel.entities.access.QToken token;

    protected org.alnovel.entities.access.QTrustedDevice trustedDevice;

    protected org.alnovel.entities.users.QUser user;

    /**
     * Relation to the wizard being run; through it a query can reach the wizard's own settings,
     * lists and relations.
     */
    protected QCustomWizard wizard;

    public QCustomWizardExecution(String variable) {
        this(CustomWizardExecution.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizardExecution(Path<? extends CustomWizardExecution> path) {
        // The init depth comes from PathInits.getFor, so when this type is reached as a nested
        // path fewer of its relations are built up front than for a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizardExecution(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizardExecution(PathMetadata metadata, PathInits inits) {
        this(CustomWizardExecution.class, metadata, inits);
    }

    /**
     * The twelve lines below all follow one rule: check inits.isInitialized for the property name,
     * then build the path with inits.get for that name so the depth shrinks by one level per step.
     */
    public QCustomWizardExecution(Class<? extends CustomWizardExecution> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accessClient = inits.isInitialized("accessClient") ? new org.alnovel.entities.access.QAccessClient(forProperty("accessClient"), inits.get("accessClient")) : null;
        this.accountType = inits.isInitialized("accountType") ? new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.channel = inits.isInitialized("channel") ? new org.alnovel.entities.access.QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.customFieldValue = inits.isInitialized("customFieldValue") ? new org.alnovel.entities.users.QUserCustomFieldValue(forProperty("customFieldValue"), inits.get("customFieldValue")) : null;
        this.loggedUser = inits.isInitialized("loggedUser") ? new org.alnovel.entities.users.QBasicUser(forProperty("loggedUser"), inits.get("loggedUser")) : null;
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.principalType = inits.isInitialized("principalType") ? new org.alnovel.entities.access.QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        this.token = inits.isInitialized("token") ? new org.alnovel.entities.access.QToken(forProperty("token"), inits.get("token")) : null;
        this.trustedDevice = inits.isInitialized("trustedDevice") ? new org.alnovel.entities.access.QTrustedDevice(forProperty("trustedDevice"), inits.get("trustedDevice")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QUser(forProperty("user"), inits.get("user")) : null;
        // For the static root, the wizard path gets one level of settings, so its network and
        // script exist at once, while relations one level further down wait for their accessors.
        this.wizard = inits.isInitialized("wizard") ? new QCustomWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Builds the path with default settings on the first call if the constructor skipped it,
     * caches it in the field, and returns that same object afterwards.
     */
    public org.alnovel.entities.access.QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new org.alnovel.entities.access.QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    public org.alnovel.entities.banking.QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public org.alnovel.entities.access.QChannel channel() {
        if (channel == null) {
            channel = new org.alnovel.entities.access.QChannel(forProperty("channel"));
        }
        return channel;
    }

    public org.alnovel.entities.users.QUserCustomFieldValue customFieldValue() {
        if (customFieldValue == null) {
            customFieldValue = new org.alnovel.entities.users.QUserCustomFieldValue(forProperty("customFieldValue"));
        }
        return customFieldValue;
    }

    public org.alnovel.entities.users.QBasicUser loggedUser() {
        if (loggedUser == null) {
            loggedUser = new org.alnovel.entities.users.QBasicUser(forProperty("loggedUser"));
        }
        return loggedUser;
    }

    public org.alnovel.entities.users.QMobilePhone mobilePhone() {
        if (mobilePhone == null) {
            mobilePhone = new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"));
        }
        return mobilePhone;
    }

    /**
     * Refers to this type's own network field, not to any path in the _super view.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public org.alnovel.entities.access.QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new org.alnovel.entities.access.QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    public org.alnovel.entities.access.QToken token() {
        if (token == null) {
            token = new org.alnovel.entities.access.QToken(forProperty("token"));
        }
        return token;
    }

    public org.alnovel.entities.access.QTrustedDevice trustedDevice() {
        if (trustedDevice == null) {
            trustedDevice = new org.alnovel.entities.access.QTrustedDevice(forProperty("trustedDevice"));
        }
        return trustedDevice;
    }

    /**
     * Same lazy build-and-cache pattern as the other accessors; user and loggedUser are separate
     * properties with separate paths.
     */
    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

    /**
     * Builds a wizard path without passed-in settings, so its init depth is then chosen from its
     * metadata.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
